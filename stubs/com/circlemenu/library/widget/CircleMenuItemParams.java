// Stand-in for the circle menu library's CircleMenuItemParams: an item's size.
package com.circlemenu.library.widget;

import android.widget.FrameLayout;

public class CircleMenuItemParams extends FrameLayout.LayoutParams {

    public CircleMenuItemParams(int width, int height) {
        super(width, height);
    }
}
