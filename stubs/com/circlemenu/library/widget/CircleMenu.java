// Stand-in for the circle menu library's CircleMenu: a button in a corner of the activity's
// content. CircleMenuLayoutBuilder makes a tap on it open or close the items.
package com.circlemenu.library.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CircleMenu extends FrameLayout {

    CircleMenu(Context context) {
        super(context);
    }
}
