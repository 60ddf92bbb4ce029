/*
 * Handles the rate dialog's cancel button by closing the dialog and hiding the parent's layout,
 * leaving the rated flag unset.
 */
package com.obvivik.mobile.safe;

import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class HideLayoutListener implements SweetAlertDialog.OnSweetClickListener {

    final RateDialogListener parent;

    HideLayoutListener(RateDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.cancel();
        parent.layout.setVisibility(View.GONE);
    }
}
