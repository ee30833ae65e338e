/*
 * Runs when the dialog is cancelled: turns off the room list adapter's delete visibility, shows
 * showLayout, hides hideLayout and resets the home map view through HomeMapResetRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

class CleanPlanCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome2 home;
    final LinearLayout showLayout;
    final LinearLayout hideLayout;

    CleanPlanCancelListener(ActivityHome2 activityHome2, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.home = activityHome2;
        this.showLayout = linearLayout;
        this.hideLayout = linearLayout2;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.home.roomListAdapter.setDeleteVisible(false);
        this.showLayout.setVisibility(View.VISIBLE);
        this.hideLayout.setVisibility(View.GONE);
        // Unlike the click path, the list is not refreshed here. runOnUiThread runs the reset at
        // once when called on the UI thread and posts it otherwise.
        this.home.runOnUiThread(new HomeMapResetRunnable(this.home));
    }
}
