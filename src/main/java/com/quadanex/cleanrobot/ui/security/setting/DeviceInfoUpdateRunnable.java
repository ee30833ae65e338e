/*
 * Fills the device-info screen's five text fields from a successful query result on the UI thread,
 * then stops the polling loop.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.example.jjhome.network.entity.MyDeviceInfo;

class DeviceInfoUpdateRunnable implements Runnable {

    final DeviceInfoListener listener;
    final MyDeviceInfo data;

    DeviceInfoUpdateRunnable(DeviceInfoListener listener, MyDeviceInfo data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {

        listener.activity.equipmentText.setText(data.getResult().deviceType);
        listener.activity.firmwareText.setText(data.getResult().firmVersion);
        listener.activity.manufacturerText.setText(data.getResult().manuFacture);
        listener.activity.storageText.setText(data.getResult().totalSpace);
        listener.activity.remainStorageText.setText(data.getResult().freeSpace);

        // Removing message 1 after filling the fields stops DeviceInfoPollingHandler from querying
        // again, since that handler only reschedules itself when it runs.
        listener.activity.handler.removeMessages(1);
    }
}
