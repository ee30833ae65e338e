package com.quadanex.cleanrobot.ui.home2;

/**
 * After a map was enabled (3506): redraws the map pages and closes the map manager.
 */
class MapEnableRunnable implements Runnable {
    final ActivityHome2 home;

    MapEnableRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.mapManageAdapter.refresh();
        home.updateMapView();
        home.dismissMapManageUi();
    }
}
