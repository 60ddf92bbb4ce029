// Stand-in for the circle menu library's CircleMenuLayout: the items, laid on an arc around the
// menu button (angles in degrees, counter-clockwise, 0 pointing right). A tap on the menu button
// opens them, the next closes them.
package com.circlemenu.library.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rate.prompt.widget.RatePrompt;

import java.util.List;

public class CircleMenuLayout implements RatePrompt, View.OnClickListener {

    private final List<CircleMenuItem> items;
    private boolean open = false;

    CircleMenuLayout(CircleMenu menu, List<CircleMenuItem> items, int startAngle, int endAngle,
                     int radius) {
        this.items = items;
        ViewGroup parent = (ViewGroup) menu.getParent();
        int gravity = ((FrameLayout.LayoutParams) menu.getLayoutParams()).gravity;
        for (int i = 0; i < items.size(); i++) {
            CircleMenuItem item = items.get(i);
            double angle = Math.toRadians(items.size() == 1 ? startAngle
                    : startAngle + (endAngle - startAngle) * i / (double) (items.size() - 1));
            item.setTranslationX((float) (radius * Math.cos(angle)));
            item.setTranslationY((float) (-radius * Math.sin(angle)));
            item.setVisibility(View.GONE);
            ViewGroup.LayoutParams size = item.getLayoutParams();
            parent.addView(item, new FrameLayout.LayoutParams(
                    size != null ? size.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    size != null ? size.height : ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setVisible(!open);
    }

    @Override
    public void setVisible(boolean visible) {
        open = visible;
        for (CircleMenuItem item : items) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
