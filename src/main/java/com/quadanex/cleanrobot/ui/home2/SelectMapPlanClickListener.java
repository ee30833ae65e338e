package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.CleanPlanInfo;

class SelectMapPlanClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    SelectMapPlanClickListener(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onClick(View view) {
        this.home.stopClean(this.home);
        // The running task is stopped first. mMapIndex must be a valid index into mapInfoList
        // here, or get throws before the work below runs.
        int mapId = ((CleanPlanInfo.MapInfo) this.home.mapInfoList.get(this.home.mMapIndex)).getMapHeadId();
        this.home.showLoadingDialog();
        NativeCaller.UserSelectMapPlan(mapId, 0, 1);
    }
}
