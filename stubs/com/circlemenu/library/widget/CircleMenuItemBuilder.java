// Stand-in for the circle menu library's CircleMenuItemBuilder: each build takes the content view
// set just before it.
package com.circlemenu.library.widget;

import android.app.Activity;
import android.view.View;

public class CircleMenuItemBuilder {

    private final Activity activity;
    private View contentView;

    public CircleMenuItemBuilder(Activity activity) {
        this.activity = activity;
    }

    public CircleMenuItemBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public CircleMenuItem build() {
        CircleMenuItem item = new CircleMenuItem(activity);
        item.addView(contentView);
        return item;
    }
}
