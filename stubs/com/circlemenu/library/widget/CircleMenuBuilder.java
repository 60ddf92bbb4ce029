// Stand-in for the circle menu library's CircleMenuBuilder: puts the menu button in a corner of
// the activity's content (position 0 top left, 1 top right, 2 bottom right, 3 bottom left).
package com.circlemenu.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CircleMenuBuilder {

    static final int[] GRAVITIES = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT};

    private final Activity activity;
    private int position = 0;
    private View contentView;

    public CircleMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public CircleMenuBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public CircleMenuBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public CircleMenu build() {
        CircleMenu menu = new CircleMenu(activity);
        menu.addView(contentView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                GRAVITIES[position]);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(menu, params);
        return menu;
    }
}
