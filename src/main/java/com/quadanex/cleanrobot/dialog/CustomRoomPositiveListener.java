package com.quadanex.cleanrobot.dialog;

import android.view.View;

/**
 * Positive button of the custom room dialog: hands the click to the caller's listener, which reads
 * the text and dismisses the dialog itself once the name is accepted.
 */
class CustomRoomPositiveListener implements View.OnClickListener {
    final CustomRoomDialog dialog;
    final View.OnClickListener listener;

    CustomRoomPositiveListener(CustomRoomDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
