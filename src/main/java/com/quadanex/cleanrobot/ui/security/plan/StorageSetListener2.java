/*
 * Receives the storage mode change reply for ActivityPlanMonitoring2 and keeps the requested mode.
 * A response equal to Integer 0 posts StorageModeApplyTask2, which sets the label and dismisses
 * loading. Nonzero values are only logged. Null or non-Integer responses throw inside the try and
 * are logged, so the label and loading view stay unchanged.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class StorageSetListener2 implements ISettingListener {
    final ActivityPlanMonitoring2 activity;
    final int mode;

    StorageSetListener2(ActivityPlanMonitoring2 activity, int storageMode) {
        this.activity = activity;
        this.mode = storageMode;
    }

    public void onSuccess(int responseType, Object response) {
        try {
            Log.i("JJHomeSDK",  "setRecordStorageMode--> " + "  responseType:  " + responseType + " ,response: " + response);

            // Casting and unboxing happen inside the try, so a malformed response is only logged
            // here.
            if ((Integer)response == 0) {
                activity.runOnUiThread(new StorageModeApplyTask2(this));
                Log.i("JJHomeSDK", "setRecordStorageMode--> " + " response:设置成功 ");
            } else {
                Log.i("JJHomeSDK", "setRecordStorageMode--> " + " response:设置失败 ");
            }
        } catch (Exception e) {
            Log.e("Robot/AcPlanMonitoring", "setRecordStorageMode --->>Exception: " + e.getMessage());
        }
    }

    public void onFailure(String msg) {
    }
}
