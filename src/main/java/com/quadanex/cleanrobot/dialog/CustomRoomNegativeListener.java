package com.quadanex.cleanrobot.dialog;

import android.view.View;

/**
 * Negative button of the custom room dialog: only dismisses it.
 */
class CustomRoomNegativeListener implements View.OnClickListener {
    final CustomRoomDialog dialog;

    CustomRoomNegativeListener(CustomRoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
