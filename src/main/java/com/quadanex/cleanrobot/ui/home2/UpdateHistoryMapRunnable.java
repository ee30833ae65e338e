/*
 * Replaces the history map list with the received entries, then shows the map list when it has any
 * entries or the empty view otherwise.
 */
package com.quadanex.cleanrobot.ui.home2;

import java.util.List;

class UpdateHistoryMapRunnable implements Runnable {
    final ActivityHistoryMap map;
    final List list;

    UpdateHistoryMapRunnable(ActivityHistoryMap present, List list) {
        this.map = present;
        this.list = list;
    }

    @Override
    public void run() {
        map.historyMapList.clear();
        map.historyMapList.addAll(this.list);
        if (map.historyMapList != null && map.historyMapList.size() > 0) {
            map.showMapList();
        } else {
            map.showEmptyView();
        }

    }
}
