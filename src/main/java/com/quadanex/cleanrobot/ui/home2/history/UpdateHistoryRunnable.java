/*
 * Applies a freshly grouped history list on the UI thread and switches the screen between its
 * empty and filled states.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import java.util.List;

class UpdateHistoryRunnable implements Runnable {
    private final ActivityHistory history;
    private final List list;

    UpdateHistoryRunnable(ActivityHistory history, List list) {
        this.history = history;
        this.list = list;
    }

    @Override
    public void run() {
        // Clearing and refilling in place keeps the same list instance that the adapter was built
        // with, so notifyDataSetChanged in showHasHistory sees the new rows.
        history.historyList.clear();
        history.historyList.addAll(list);
        if (history.historyList != null && history.historyList.size() > 0) {
            history.showHasHistory();
        } else {
            history.showNoneHistory();
        }
    }
}
