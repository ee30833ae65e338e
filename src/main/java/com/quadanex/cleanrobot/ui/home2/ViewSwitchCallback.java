/*
 * Handles a delete request from the plan list adapter. It shows the first layout, hides the
 * second, keeps the adapter's delete controls on and refreshes the rows. It then resets the home
 * map on the UI thread and asks the user to confirm deleting the plan at that index.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.CleanPlanListAdapter;

class ViewSwitchCallback implements CleanPlanListAdapter.CleanPlanDeleteListener {

    final ActivityHome2 home;
    final LinearLayout visibleLayout;
    final LinearLayout hiddenLayout;

    ViewSwitchCallback(ActivityHome2 home, LinearLayout visibleLayout, LinearLayout hiddenLayout) {
        this.home = home;
        this.visibleLayout = visibleLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onDelete(int selectIndex) {
        visibleLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        home.roomListAdapter.setDeleteVisible(true);
        home.roomListAdapter.notifyDataSetChanged();
        home.runOnUiThread(new HomeMapResetRunnable(home));
        home.showDeletePlanDialog(selectIndex);
    }
}
