/*
 * OK handler of the reset dialog. It starts the loading timeout, then asks the device to reset the
 * shown consumable by its type (2, 3 or 4).
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ResetClickListener implements View.OnClickListener {
    final ActivityConsumablesDetail detailActivity;

    ResetClickListener(ActivityConsumablesDetail detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void onClick(View v) {
        detailActivity.startLoadingTimeout();
        NativeCaller.DeviceResetConsumables(detailActivity.consumablesInfo.getType());
    }
}
