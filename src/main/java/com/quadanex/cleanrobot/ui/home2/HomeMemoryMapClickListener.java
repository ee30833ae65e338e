/*
 * Opens map management after stopping the current clean. An unchanged cached map list is shown
 * right away in the map dialog. A changed, missing or empty cache instead sets mRequestMapList,
 * requests every global map from the device and shows loading with a 20000 timeout.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.MemoryMap;

import java.util.List;

class HomeMemoryMapClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final MemoryMapListCache cache;

    HomeMemoryMapClickListener(ActivityHome2 activityhome2, MemoryMapListCache memorymaplistcache) {
        home = activityhome2;
        cache = memorymaplistcache;
    }

    @Override
    public void onClick(View view) {
        home.stopClean(home);
        // An unchanged cached map list is shown directly, otherwise the maps are requested again
        if (cache != null && cache.getMapChange() == MemoryMapListCache.MapStatus.MapUnChange) {
            List<MemoryMap> list = cache.getList();
            if (list != null && list.size() > 0) {
                // The cache replaces the activity's list rather than adding to it. The dialog is
                // shown only if it exists and is not already showing.
                home.memoryMapList.clear();
                home.memoryMapList.addAll(list);
                home.mapManageAdapter.refresh();
                if (home.mapManageDialog != null && !home.mapManageDialog.isShowing())
                    home.mapManageDialog.show();
                return;
            }
        }
        home.mRequestMapList = true;
        NativeCaller.DeviceGetAllGlobalMap();
        home.showLoadingWithTimeout(20000);
    }
}
