/*
 * Parses the cloud service status reply with Gson and stores in AppState.isOverseas whether it
 * lists any entries; CloudStorageClickListener reads that flag. A null list clears the flag. A
 * parse exception, or onFailure, leaves the flag as it was.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.bean.CloudServiceStatus;
import com.quadanex.cleanrobot.video.bean.CloudStatusInfo;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class CloudStatusListener implements OnConnListener {
    private final ActivityPlanMonitoringList activity;

    CloudStatusListener(ActivityPlanMonitoringList activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String responseInfo) {
        Log.i("AcPlanMonitoringList",  "queryCloudServiceStatus--> " + "response:" + responseInfo);

        try {
            CloudServiceStatus cloudServiceStatus = new Gson().fromJson(responseInfo, CloudServiceStatus.class);
            List<CloudStatusInfo> cloudStatusInfos = cloudServiceStatus.getList();
            // A reply with no list field, or a null one, counts as no cloud service.
            if (cloudStatusInfos == null) {
                AppState.isOverseas = false;
                return;
            }
            // An empty list clears the flag; any entry sets it.
            AppState.isOverseas = cloudStatusInfos.size() > 0;
        } catch (Exception e) {
            Log.e("AcPlanMonitoringList", "onSuccess: Exception-->>"+e );
        }
    }

    public void onFailure(int statusCode, String errorInfo) {
    }
}
