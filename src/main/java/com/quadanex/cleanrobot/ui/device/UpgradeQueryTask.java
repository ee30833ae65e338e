/*
 * Queries the upgrade server for a newer app package and passes the first one to
 * ActivityDeviceList's handler. It builds an UpgradeInfoReq from the platform name, robot type,
 * app version code and the stored mobile number. The request goes out as JSON with a traceId
 * header set to the current time in milliseconds. The call runs synchronously with OkHttp, so
 * run() has to execute off the main thread. A reply with code 0 and a non-empty package list sends
 * message 30 carrying the first package; any other reply sends nothing.
 */
package com.quadanex.cleanrobot.ui.device;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.UpgradeInfoReq;
import com.quadanex.cleanrobot.bean.UpgradeInfoRsp;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.VersionUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

class UpgradeQueryTask implements Runnable {
    final ActivityDeviceList activity;

    UpgradeQueryTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OkHttpClient client;
        client = new OkHttpClient();
        String body;
        body = System.currentTimeMillis() + "";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String url;
        // testMode chooses the test endpoint over the production one.
        url = Constants.testMode ? Constants.testUpgradeUrl : Constants.upgradeUrl;
        String appVersionStringFinal;
        appVersionStringFinal = VersionUtil.getVersionCode(activity) + "";
        UpgradeInfoReq upgradeInfoReq;
        upgradeInfoReq = new UpgradeInfoReq();
        upgradeInfoReq.setProjectType(Constants.platformName + "-fujia_robot");
        upgradeInfoReq.setRobotType("sweeper");
        upgradeInfoReq.setPackageType(Constants.platformName);
        upgradeInfoReq.setVersion(Integer.parseInt(appVersionStringFinal));
        upgradeInfoReq.setUsername(SpUtil.getString2(activity, "appConfigue", "mobile"));
        // The request body is exactly what UpgradeInfoReq.toString() returns, so that method
        // decides the JSON the server receives.
        String reqJson = upgradeInfoReq.toString();
        Log.i("Robot/AcDeviceList", "queryAppUpgradeInfo: reqJson  --> " + reqJson);
        RequestBody requestBody = RequestBody.create(JSON, reqJson);
        Request.Builder aBuilder = new Request.Builder();
        Request request = aBuilder.url(url).addHeader("traceId", body).post(requestBody).build();
        Call call = client.newCall(request);
        // IOException and runtime exceptions are caught, so a bad reply does not leave run().
        try {
            ResponseBody responseBody = call.execute().body();
            String result = responseBody.string();
            Gson gson = new Gson();
            UpgradeInfoRsp upgradeInfoRsp;
            upgradeInfoRsp = gson.fromJson(result, UpgradeInfoRsp.class);
            Log.d("Robot/AcDeviceList", "queryAppUpgradeInfo  response--->>> " + result);
            //解析回复信息，有升级包时将第一个交给 handler
            if (upgradeInfoRsp.getCode() == 0) {
                ArrayList<UpgradeInfoRsp.PackageInfo> packageList = upgradeInfoRsp.getResult().getPackageList();
                if (null != packageList && packageList.size() > 0) {
                    // Message 30 carries the PackageInfo as obj; only the first entry is passed
                    // on, even when several come back.
                    activity.handler.sendMessage(activity.handler.obtainMessage(30, packageList.get(0)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
