/*
 * Routes map room events into the clean-plan screen: updates go to handleRoomUpdate and selections
 * go to setSelect. In mode 23 a selection also starts a split on that room and swaps the complete
 * and back icons to their split versions.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.util.Log;

import com.quadanex.cleanrobot.R;
import base.core.callback.MapEventCallbacks;

class RoomSelectListener implements MapEventCallbacks.OnRoomSelectListener {

    final ActivityCleanPlan plan;

    RoomSelectListener(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onRoomUpdate(int[] ids, byte index, int type) {
        plan.handleRoomUpdate(ids, index, type);
    }

    @Override
    public void onRoomSelect(byte index, boolean isSelect) {
        plan.setSelect(index, isSelect);
        Log.e("Robot/ActCleanPlan", "setSelect:  roomId " + (int) index + " , select；" + isSelect);
        if (plan.mMode == 23) {
            plan.mapDrawer.setMode(23, false);
            plan.startSplit(index);
            plan.completeImage.setImageResource(R.drawable.ic_split_complete);
            plan.backImage.setImageResource(R.drawable.ic_split_back);
        }
    }
}
