// Stand-in for the circle menu library's CircleMenuLayoutBuilder: gathers the items, the arc and
// the menu they open from.
package com.circlemenu.library.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CircleMenuLayoutBuilder {

    private final List<CircleMenuItem> items = new ArrayList<CircleMenuItem>();
    private int startAngle = 0;
    private int endAngle = 90;
    private int radius = 0;
    private CircleMenu menu;

    public CircleMenuLayoutBuilder(Activity activity) {
    }

    public CircleMenuLayoutBuilder addItem(CircleMenuItem item) {
        items.add(item);
        return this;
    }

    public CircleMenuLayoutBuilder setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public CircleMenuLayoutBuilder setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }

    public CircleMenuLayoutBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleMenuLayoutBuilder attachTo(CircleMenu menu) {
        this.menu = menu;
        return this;
    }

    public CircleMenuLayout build() {
        return new CircleMenuLayout(menu, items, startAngle, endAngle, radius);
    }
}
