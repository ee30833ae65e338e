package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

/**
 * Takes the robot's list of memory maps: fills the map list, shows the name of the map in use and
 * asks for the clean records, whose images become the maps' thumbnails.
 */
class CleanPlanListRunnable implements Runnable {
    final ActivityHome2 home;
    final List<CleanPlanInfo.MapInfo> mapList;

    CleanPlanListRunnable(ActivityHome2 home, List<CleanPlanInfo.MapInfo> mapList) {
        this.home = home;
        this.mapList = mapList;
    }

    @Override
    public void run() {
        home.mapInfoList = mapList;
        home.mapListAdapter.setList(mapList);
        home.mapListAdapter.notifyDataSetChanged();

        CleanPlanInfo planInfo = home.mapController.getCleanPlanInfo();
        if (planInfo != null && mapList != null) {
            for (CleanPlanInfo.MapInfo mapInfo : mapList) {
                if (mapInfo.getMapHeadId() == planInfo.getMapHeadId()) {
                    home.mMapId = mapInfo.getMapHeadId();
                    home.mCurrentMapName = mapInfo.getMapName();
                }
            }
        }
        if (TextUtils.isEmpty(home.mCurrentMapName)) {
            home.mapText.setText(home.getString(R.string.home_map_name));
        } else {
            home.mapText.setText(home.mCurrentMapName);
        }

        home.requestHistoryInfo();
    }
}
