/*
 * Handles the response to submitting a cloud storage order. On success it stores a value in
 * AppState.dynamicDomainName, closes the activity's loading state and opens
 * ActivityCloudStoragePay with the chosen product and the device id as extras. A response that is
 * not an object with a readable first value throws inside the try and is only logged.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.content.Intent;
import android.util.JsonReader;
import android.util.Log;

import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.bean.CloudProductList;
import com.jjhome.master.http.OnConnListener;

import java.io.StringReader;

class CloudOrderSubmitCallback implements OnConnListener {
    final ActivityCloudStorage storage;
    final CloudProductList.ProductInfo productInfo;

    CloudOrderSubmitCallback(ActivityCloudStorage storage, CloudProductList.ProductInfo productInfo) {
        this.storage = storage;
        this.productInfo = productInfo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String content) {
        Log.i("JJHomeSDK", "submitCloudOrder-->  response:" + content);
        // The value of the first field in the response object is kept
        JsonReader reader = new JsonReader(new StringReader(content));
        try {
            reader.beginObject();
            reader.nextName();
            AppState.dynamicDomainName = reader.nextString();
            // Dismissed only after the field is read, so a parse failure leaves the loading dialog
            // and its timeout in place and no payment screen opens.
            storage.dismissLoadingAndCancelTimeout();
            Log.i("JJHomeSDK", "go to ActivityCloudStoragePay--->>>>");
            Intent intent = new Intent(storage, ActivityCloudStoragePay.class);
            intent.putExtra("CloudStorageBean", this.productInfo);
            intent.putExtra("DeviceId", storage.deviceId);
            storage.startActivity(intent);
        } catch (Exception e) {
            Log.i("JJHomeSDK", "submitCloudOrder-->  Exception: " + e);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
    }

    @Override
    public void onFinish() {
    }
}
