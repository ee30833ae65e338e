/*
 * Behaves differently depending on whether delete controls are shown. If they are, it leaves edit
 * view, opens the clean-plan screen with the map text and 2, and resets the home map on the UI
 * thread. If they are not, it shows loading, posts a timeout message after 10000 ms and asks the
 * native layer to select a plan for the current map id.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ToggleMapPlanClickListener implements View.OnClickListener {

    final ActivityHome2 home;
    final LinearLayout visibleLayout;
    final LinearLayout hiddenLayout;

    ToggleMapPlanClickListener(ActivityHome2 home, LinearLayout visibleLayout, LinearLayout hiddenLayout) {
        this.home = home;
        this.visibleLayout = visibleLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onClick(View v) {
        if (home.roomListAdapter.isDeleteVisible()) {
            home.roomListAdapter.setDeleteVisible(false);
            visibleLayout.setVisibility(View.VISIBLE);
            hiddenLayout.setVisibility(View.GONE);
            home.startCleanPlanActivity(home.mapText.getText().toString(), 2);
            home.runOnUiThread(new HomeMapResetRunnable(home));
        } else {
            home.showLoadingDialog();
            home.commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
            NativeCaller.UserSelectMapPlan(home.mapController.getMapId(), 1, 1);
        }
    }
}
