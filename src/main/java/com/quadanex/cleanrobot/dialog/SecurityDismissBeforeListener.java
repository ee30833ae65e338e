/*
 * Handler for SecurityDialog's sound-close text. It closes the dialog first, when the activity is
 * alive and not finishing, and only then runs the caller's listener. A null listener means the
 * click just closes the dialog.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class SecurityDismissBeforeListener implements View.OnClickListener {
    final SecurityDialog      textDialog;
    final View.OnClickListener listener;

    SecurityDismissBeforeListener(SecurityDialog textDialog, View.OnClickListener listener) {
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
