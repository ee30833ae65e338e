/*
 * Receives the device's record storage mode, stops the storage-mode polling and the loading
 * dialog, and hands the value to StorageModeUpdater on the UI thread. Failures do nothing, so
 * polling keeps going until an answer arrives or onStop runs.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class StorageModeListener implements ISettingListener {
    final ActivityHistoricalVideoSearch search;

    StorageModeListener(ActivityHistoricalVideoSearch search) {
        this.search = search;
    }

    @Override
    public void onSuccess(int mid, Object storageMode) {
        Log.i( "JJHomeSDK", "searchRecordStorageMode-->  response:" + storageMode);
        if (search.handler.hasMessages(1)) {//查询sd卡存储状态
            search.handler.removeMessages(1);
        }
        search.dismissLoadingDialog();
        try {
            // View changes are posted with runOnUiThread instead of being made on the callback's
            // thread.
            search.runOnUiThread(new StorageModeUpdater(this, storageMode));
        } catch (Exception e) {
            Log.e("ActivityVideoSearch", " searchRecordStorageMode --->>  " +
                    "" + e);
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
