package com.obvivik.mobile.safe;

import android.view.View;

class OpenMenuListener implements View.OnClickListener {

    final MainActivity activity;

    OpenMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // There is no navigating guard here, so every tap opens the options menu.
        activity.openOptionsMenu();
    }


}
