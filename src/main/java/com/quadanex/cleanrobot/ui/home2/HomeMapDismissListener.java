/*
 * Whenever the map dialog is dismissed, clears the map list request flag and turns the map icon
 * grey. This is the same reset done by HomeMapIconClickListener and HomeDismissMapDialogRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;

import com.quadanex.cleanrobot.R;

class HomeMapDismissListener implements DialogInterface.OnDismissListener {
    final ActivityHome2 home;

    HomeMapDismissListener(ActivityHome2 activityhome2) {
        home = activityhome2;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        home.mRequestMapList = false;
        home.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
