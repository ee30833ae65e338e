/*
 * Replaces the home screen's memory map list with a received list, caches it as MapUnChange, then
 * swaps in the result of parseMemoryMapList and refreshes the adapter and the map view.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.utils.MemoryMapCache;
import com.mivevo2.bean.MemoryMap;

import java.util.ArrayList;
import java.util.List;

class MapListUpdateRunnable implements Runnable {
    final ActivityHome2 home;
    final ArrayList mapList;

    MapListUpdateRunnable(ActivityHome2 activity, ArrayList list) {
        this.home = activity;
        this.mapList = list;
    }

    @Override
    public void run() {
        this.home.memoryMapList.clear();
        this.home.memoryMapList.addAll(this.mapList);
        // The cache is saved from the incoming entries, before they are replaced by the parsed
        // ones.
        MemoryMapCache.getInstance().saveCache(this.home,
            new MemoryMapListCache(this.home.memoryMapList, MemoryMapListCache.MapStatus.MapUnChange));
        List<MemoryMap> result = MemoryMapCache.getInstance().parseMemoryMapList(
            this.home, this.home.memoryMapList, this.home.mapController
        );
        this.home.memoryMapList.clear();
        this.home.memoryMapList.addAll(result);
        this.home.mapManageAdapter.refresh();
        this.home.updateMapView(new Integer[0]);
    }
}
