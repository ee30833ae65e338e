/*
 * Forwards clicks on SecurityDialog's positive button to the caller's listener and never closes
 * the dialog. The caller must dismiss it, and a null listener makes the click do nothing.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class SecurityPlainListener implements View.OnClickListener {
    final SecurityDialog      textDialog;
    final View.OnClickListener listener;

    SecurityPlainListener(SecurityDialog textDialog,
                          View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
