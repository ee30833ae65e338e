/*
 * Maps a selection result to the next step: 0 shows the search-failure dialog, 1 binds the first
 * found access point or shows that dialog when none was found, and any other value shows the
 * device control dialog.
 */
package com.quadanex.cleanrobot.ui.device;

import io.reactivex.functions.Consumer;

class DeviceSelectionConsumer implements Consumer<Integer> {

    private final ActivityDeviceConnect activity;

    DeviceSelectionConsumer(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer result) throws Exception {
        switch (result) {
            case 0:
                activity.showSearchWifiFailDialog();
                return;
            case 1:
                if (activity.apSsids.isEmpty()) {
                    activity.showSearchWifiFailDialog();
                    return;
                }
                // 设备配网逻辑
                activity.bindDevice(activity.apSsids.get(0));
                return;
            default:
                activity.showDeviceCtrlDialog();
                return;
        }
    }
}
