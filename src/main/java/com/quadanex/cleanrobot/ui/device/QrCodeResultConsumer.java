/*
 * Handles the QR-code check result: -1 shows the Wi-Fi error dialog, 0 releases the GIF and shows
 * binding progress, and any other value is ignored.
 */
package com.quadanex.cleanrobot.ui.device;

import io.reactivex.functions.Consumer;

class QrCodeResultConsumer implements Consumer<Integer> {

    private final ActivityDeviceConnect activity;

    QrCodeResultConsumer(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer result) throws Exception {
        switch (result) {
            case -1:
                activity.showWifiErrorDialog();
                break;
            case 0:
                // Nulling the field after recycling lets a repeated 0 skip the recycle.
                if (activity.gifDrawable != null) {
                    activity.gifDrawable.recycle();
                    activity.gifDrawable = null;
                }
                activity.showBindingProgress();
                break;
        }
    }
}
