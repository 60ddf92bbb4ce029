// Stand-in for the circle menu library's CircleMenuItem: one item holding its content view.
package com.circlemenu.library.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CircleMenuItem extends FrameLayout {

    CircleMenuItem(Context context) {
        super(context);
    }
}
