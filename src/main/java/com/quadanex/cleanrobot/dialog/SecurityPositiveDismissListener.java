/*
 * Click handler that SecurityDialog installs on its third button. When the flag is set and the
 * activity is alive and not finishing, it closes the dialog first. It then runs the caller's
 * listener if one was given.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class SecurityPositiveDismissListener implements View.OnClickListener {
    final SecurityDialog      textDialog;
    final View.OnClickListener listener;

    /**
     * False keeps the dialog open after the click; the listener still runs.
     */
    final boolean onClick;

    SecurityPositiveDismissListener(SecurityDialog textDialog, boolean onClick,
                                    View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.onClick = onClick;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onClick && textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
