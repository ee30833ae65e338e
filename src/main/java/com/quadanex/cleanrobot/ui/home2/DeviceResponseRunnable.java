/*
 * Handles a device reply on the home screen: it hides the loading dialog and, only on result 0,
 * cancels the timeout, resets and refreshes the map UI, and starts the timer.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.util.Log;

import com.quadanex.cleanrobot.utils.CacheFileUtil;

class DeviceResponseRunnable implements Runnable {
    final ActivityHome2 home;

    DeviceResponseRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        this.home.dismissLoadingDialog();
        if (this.home.response.getResult() == 0) {
            this.home.commandTimeoutHandler.removeMessages(0);
            this.home.runOnUiThread(new HomeMapResetRunnable(this.home));
            this.home.updateMapPlanUi();
            this.home.dismissMapManageUi();

            try {
                // ctrl_type 2 with no room plan: the selected map was deleted
                if (this.home.response.getInfo().get("ctrl_type").getAsInt() == 2
                        && this.home.response.getInfo().get("clean_plan_id").getAsInt() == 0) {
                    // mapInfoList and memoryMapList both lose the entry at mMapIndex, so the two
                    // lists must stay aligned index by index.
                    this.home.mapInfoList.remove(this.home.mMapIndex);
                    this.home.memoryMapList.remove(this.home.mMapIndex);
                    this.home.mapManageAdapter.refresh();
                    // Once the last map is gone, the cached memory map file is deleted.
                    if (this.home.mapInfoList.size() < 1) {
                        CacheFileUtil.deleteCacheFile(this.home.context, "memoryMap");
                    }
                }
                this.home.startTimer(2048);
                this.home.dismissLoadingDialog();
            } catch (Exception e) {
                Log.e("Robot/ActivityHome2", "DeviceRsp.MapIdSelectMapPlan : Exception " + e);
            }
        }
    }
}
