/*
 * Receives the storage mode query result for ActivityPlanMonitoring2 and posts StorageTextTask2 to
 * the UI thread. onFailure is empty, so a failed query leaves storageText as it was.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class StorageQueryListener2 implements ISettingListener {
    final ActivityPlanMonitoring2 activity;

    StorageQueryListener2(ActivityPlanMonitoring2 activity) {
        this.activity = activity;
    }

    public void onSuccess(int responseType, Object response) {
        Log.i("JJHomeSDK",  "searchRecordStorageMode--> " + " response:" + response);

        try {
            activity.runOnUiThread(new StorageTextTask2(this, response));
        } catch (Exception e) {
            Log.e("Robot/AcPlanMonitoring", " searchRecordStorageMode --->>  " + e);
        }
    }

    public void onFailure(String msg) {
    }
}
