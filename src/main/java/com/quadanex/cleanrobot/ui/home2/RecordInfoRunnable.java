package com.quadanex.cleanrobot.ui.home2;

/**
 * The maps took the task ids of their clean records: the map list is redrawn.
 */
class RecordInfoRunnable implements Runnable {
    final ActivityHome2 home;

    RecordInfoRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.mapListAdapter.notifyDataSetChanged();
    }
}
