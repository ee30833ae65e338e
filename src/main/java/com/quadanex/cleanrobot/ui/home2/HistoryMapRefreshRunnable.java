/*
 * Redraws the history map list when run, by telling its adapter that historyList changed.
 */
package com.quadanex.cleanrobot.ui.home2;

class HistoryMapRefreshRunnable implements Runnable {
    final ActivityHistoryMap historyMap;

    HistoryMapRefreshRunnable(ActivityHistoryMap activityhistorymap) {
        historyMap = activityhistorymap;
    }

    @Override
    public void run() {
        historyMap.historyAdapter.notifyDataSetChanged();
    }
}
