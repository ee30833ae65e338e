/*
 * Reads the cloud service status response and updates the activity. A non-empty list shows banners
 * and sets AppState.isOverseas to true, while otherwise the not-opened text is shown. If Gson
 * returns null, the getList call throws and the catch logs it; the text, the banners and the flag
 * then stay unchanged.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.bean.CloudServiceStatus;
import com.quadanex.cleanrobot.video.bean.CloudStatusInfo;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class CloudServiceStatusCallback implements OnConnListener {
    final ActivityCloudStorage storage;

    CloudServiceStatusCallback(ActivityCloudStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onSuccess(String queryStatusResponse) {
        // A null or empty list means no service is open and clears isOverseas.
        Log.i("Robot/AcCloudStorage", "queryCloudServiceStatus--> response:" + queryStatusResponse);
        try {
            CloudServiceStatus cloudServiceStatus = new Gson().fromJson(queryStatusResponse, CloudServiceStatus.class);
            List<CloudStatusInfo> cloudStatusInfos = cloudServiceStatus.getList();
            if (cloudStatusInfos == null || cloudStatusInfos.isEmpty()) {
                storage.openStateText.setText(storage.getString(R.string.security_cloud_storage_no_open));
                // The text view is made visible only here; the non-empty branch never touches it.
                storage.openStateText.setVisibility(View.VISIBLE);
                AppState.isOverseas = false;
            } else {
                // showBanners gets the full list. The flag is set after it, so an exception thrown
                // there leaves isOverseas unchanged.
                storage.showBanners(cloudStatusInfos);
                AppState.isOverseas = true;
            }
        } catch (Exception e) {
            Log.e("Robot/AcCloudStorage", "onSuccess: Exception-->>" + e);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int code, String s) {
    }
}
