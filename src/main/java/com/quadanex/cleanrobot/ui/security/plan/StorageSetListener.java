/*
 * Receives the reply to a storage mode change for ActivityPlanMonitoring and keeps the requested
 * mode. The reply must be an Integer: 0 posts StorageModeApplyTask to update the label and dismiss
 * loading. Any other value, a null, or a non-Integer (whose cast throws inside the try) only logs,
 * so this class never dismisses the loading view on failure.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class StorageSetListener implements ISettingListener {
    final ActivityPlanMonitoring activity;
    final int storageMode;

    StorageSetListener(ActivityPlanMonitoring activity, int mode) {
        this.activity = activity;
        this.storageMode = mode;
    }

    public void onSuccess(int responseType, Object response) {
        try {
            Log.i("JJHomeSDK",  "setRecordStorageMode--> " + "  responseType:  " + responseType + " ,response: " + response);

            // Unboxing throws for a null response and the cast throws for a non-Integer; the catch
            // below logs both.
            if ((Integer)response == 0) {
                activity.runOnUiThread(new StorageModeApplyTask(this));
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
