/*
 * Negative-button handler for WifiListDialog. It closes the dialog first, when the activity is
 * alive and not finishing, and then runs the caller's listener if one was given.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class WifiDismissBeforeListener implements View.OnClickListener {
    final WifiListDialog      textDialog;
    final View.OnClickListener listener;

    WifiDismissBeforeListener(WifiListDialog textDialog, View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
