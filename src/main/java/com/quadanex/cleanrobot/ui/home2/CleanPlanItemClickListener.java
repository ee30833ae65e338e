/*
 * Handles a tap on a room clean plan row in one of two ways, chosen by the adapter's delete
 * visibility. With delete visibility on, the tap turns it off, restores the layouts, opens the
 * room plan screen for the tapped plan and resets the home map view. Otherwise it selects that
 * plan through the native layer: it shows a loading dialog, arms a timeout on
 * commandTimeoutHandler and calls NativeCaller.UserSelectMapPlan with the map id and the plan's
 * id.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivevo.log.Logger;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.CleanPlanInfo;

class CleanPlanItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome2 home;
    final LinearLayout showLayout;
    final LinearLayout hideLayout;

    CleanPlanItemClickListener(ActivityHome2 activityHome2, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.home = activityHome2;
        this.showLayout = linearLayout;
        this.hideLayout = linearLayout2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Logger.log("Robot/ActivityHome2", "onItemClick : " + position);
        if (this.home.roomListAdapter.isDeleteVisible()) {
            this.home.roomListAdapter.setDeleteVisible(false);
            this.showLayout.setVisibility(View.VISIBLE);
            this.hideLayout.setVisibility(View.GONE);
            // position indexes getPlans() directly, so the adapter's list must line up with the
            // rows shown; the plan goes to startRoomPlanActivity with mapText's current text.
            CleanPlanInfo.RoomCleanPlan roomCleanPlan = (CleanPlanInfo.RoomCleanPlan) this.home.roomListAdapter.getPlans().get(position);
            this.home.startRoomPlanActivity(this.home.mapText.getText().toString(), roomCleanPlan);
            this.home.runOnUiThread(new HomeMapResetRunnable(this.home));
            return;
        }
        this.home.showLoadingDialog();
        // Queues message 0 for 10000 ms (10 s) later, before the native call, so the timeout is
        // armed even if that call returns at once.
        this.home.commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
        NativeCaller.UserSelectMapPlan(this.home.mapController.getMapId(), ((CleanPlanInfo.RoomCleanPlan) this.home.roomListAdapter.getPlans().get(position)).getRoomCleanPlanId(), 1);
    }
}
