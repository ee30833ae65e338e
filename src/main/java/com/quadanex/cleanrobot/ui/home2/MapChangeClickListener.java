/*
 * Switches to another map: it saves the memory map list marked MapChange, sets map manage mode 2,
 * shows loading with a timeout, then asks the device to select the map and resend all global maps.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.MemoryMapCache;

class MapChangeClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final int mapId;

    MapChangeClickListener(ActivityHome2 activity, int mapId) {
        this.home = activity;
        this.mapId = mapId;
    }

    @Override
    public void onClick(View view) {
        MemoryMapListCache cache = new MemoryMapListCache();
        cache.setList(this.home.memoryMapList);
        cache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
        MemoryMapCache.getInstance().saveCache(this.home, cache);
        this.home.mMapManageMode = 2;
        this.home.showLoadingDialog();
        // Message 0 after 10000 ms is the timeout that closes the loading dialog if no reply
        // cancels it first.
        this.home.commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
        NativeCaller.UserSelectMapPlan(this.mapId, 0, 2);
        NativeCaller.DeviceGetAllGlobalMap();
    }
}
