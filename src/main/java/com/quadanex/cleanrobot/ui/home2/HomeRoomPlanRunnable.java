/*
 * Fills the room plan list on the home screen from the plans and mode given at construction, and
 * colours the select-all text by mode.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.ArrayList;
import java.util.List;

class HomeRoomPlanRunnable implements Runnable {
    final ActivityHome2 home;
    final List roomPlans;
    final int mode;

    HomeRoomPlanRunnable(ActivityHome2 activityhome2, List list, int i) {
        home = activityhome2;
        roomPlans = list;
        mode = i;
    }

    @Override
    public void run() {
        List<CleanPlanInfo.RoomCleanPlan> list = new ArrayList<>();
        // Plans with id 1 are left out of the shown list
        for (CleanPlanInfo.RoomCleanPlan roomcleanplan : (List<CleanPlanInfo.RoomCleanPlan>) roomPlans) {
            int i = roomcleanplan.getRoomCleanPlanId();
            int j = mode;
            if (i != 1) {
                list.add(roomcleanplan);
            }
        }
        if (home.allSelectText != null) {
            // Mode 1 uses the theme colour; any other mode uses black.
            if (mode == 1)
                home.allSelectText.setTextColor(home.getResources().getColor(R.color.text_theme));
            else
                home.allSelectText.setTextColor(home.getResources().getColor(R.color.text_black));
        }
        home.roomListAdapter.setPlans(list, mode);
        home.roomListAdapter.notifyDataSetChanged();
    }
}
