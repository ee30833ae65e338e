/*
 * Applies a room-enable report to the home screen. Without a valid map id (0 or below), modes 10,
 * 16 and 17 fall back to 11. With a map and a size above 0, the reported set is copied and modes
 * 11, 1 and 2 become 10, 16 and 17. The map-save flag is cleared at the end of every run.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.util.Log;

import java.util.HashSet;

class RoomEnableInfoRunnable implements Runnable {

    final ActivityHome2 home;
    final int size;
    final HashSet selectRoomSet;

    RoomEnableInfoRunnable(ActivityHome2 home, int size, HashSet selectRoomSet) {
        this.home = home;
        this.size = size;
        this.selectRoomSet = selectRoomSet;
    }

    @Override
    public void run() {
        Log.i("Robot/ActivityHome2", "onRoomEnableInfo : size: " + size + " mMapCreateSuccess: " + home.mMapSaveShowing + " mSelectRoomSet: " + home.mSelectedRooms.size());
        // Clearing first means a report with size 0 leaves no rooms selected.
        home.mSelectedRooms.clear();
        if (home.mapController != null && home.mapController.getMapId() <= 0) {
            if (home.mCurrentMode == 10 || home.mCurrentMode == 16
                    || home.mCurrentMode == 17) {
                home.mCurrentMode = 11;
                home.setTitleText(home.mCurrentMode);
                home.mapController.setCleanMode(home.mCurrentMode, false);
            }
        } else {
            if (size > 0) {
                home.mSelectedRooms.addAll(selectRoomSet);
                // Mode 11 stays 11 while the map-save flag is set, though the rooms are still
                // copied.
                if (home.mCurrentMode == 11 && !home.mMapSaveShowing) {
                    home.mCurrentMode = 10;
                    home.setTitleText(home.mCurrentMode);
                } else if (home.mCurrentMode == 1) {
                    home.mCurrentMode = 16;
                } else if (home.mCurrentMode == 2) {
                    home.mCurrentMode = 17;
                }
                home.mapController.setCleanMode(home.mCurrentMode, false);
            }
        }
        home.mMapSaveShowing = false;
    }
}
