/*
 * Click handler for the history delete dialog's negative button; it closes the reused dialog
 * without sending any request.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    private final ActivityHistory history;

    CancelDeleteClickListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        if (history.deleteDialog != null) history.deleteDialog.dismiss();
    }
}
