/*
 * Negative-button handler for SecurityDialog. It runs the caller's listener first, while the
 * dialog is still up, and then closes the dialog if the activity is alive and not finishing. A
 * null listener just closes it.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class SecurityDismissAfterListener implements View.OnClickListener {
    final SecurityDialog      textDialog;
    final View.OnClickListener listener;

    SecurityDismissAfterListener(SecurityDialog textDialog, View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }
        if (textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

    }
}
