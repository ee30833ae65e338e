/*
 * Handles a tap on a history map entry. It reads the map id and task id of the chosen entry,
 * starts a loading indicator with a 20000 timeout and asks the native layer to set that history
 * map on the device.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo.log.Logger;

import com.quadanex.cleanrobot.adapter.HistoryMapAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class HistoryMapItemListener implements HistoryMapAdapter.HistoryMapSelectCallback {
    final ActivityHistoryMap historyMap;

    HistoryMapItemListener(ActivityHistoryMap activityhistorymap) {
        historyMap = activityhistorymap;
    }

    @Override
    public void onHistoryMapSelected(int i) {
        // An empty list, or an index at or past the end, returns with no request and no loading
        // indicator.
        if (historyMap.historyList.isEmpty() || i >= historyMap.historyList.size())
            return;
        HistoryInfo historyInfo = (HistoryInfo) historyMap.historyList.get(i);
        int k = historyInfo.getMapId();
        // The task id is cast to int before it is logged and sent.
        int l = (int) historyInfo.getTaskId();
        historyMap.showLoadingWithTimeout(20000);
        Logger.info("ActivityHistoryMap", (new StringBuilder()).append("DeviceSetHistoryMap -> mapId: ").append(k).append(", taskId : ").append(l).toString());
        NativeCaller.DeviceSetHistoryMap(k, l);
    }
}
