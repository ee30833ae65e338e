/*
 * Refreshes the base URL. resumeRequest loads the saved dynamic domain into Constants.baseUrl.
 * requestBaseURL then cancels any tracked requests and posts a JSON body to the OTA service's
 * try_upgrade endpoint, with DomainUpdateCallback handling the reply. Each call cancels the
 * earlier tracked requests, so only the newest one stays in the static list.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.util.Log;

import com.quadanex.cleanrobot.bean.BaseUrlReq;
import com.zhouyou.http.EasyHttp;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UrlBaseUtils {
    public static final String TAG = "ContentValues";
    /**
     * Static, so tracked requests are shared across every context that calls in.
     */
    private static List<Disposable> disposableList = new ArrayList<>();
    private static Disposable disposable;

    private static void requestBaseURL(Context context) {
        for (Disposable i : disposableList) {
            // Null entries are skipped; the list is cleared after cancelling, before the new
            // request is added.
            if (i != null) {
                EasyHttp.cancelSubscription(i);
            }
        }
        disposableList.clear();
        BaseUrlReq b = new BaseUrlReq();
        // Fixed username and robot type values are sent, and whatever BaseUrlReq.toString returns
        // is both logged and posted as the JSON body.
        b.setusername("nickname");
        b.setRobotType("sweeper");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Log.d(TAG, b.toString());
        disposable = EasyHttp.post(Constants.otaBaseUrl+ "/service-publish/open/upgrade/try_upgrade"
        )
                .requestBody(
                        RequestBody.create(
                                mediaType, b.toString()
                        )
                )
                .execute(new DomainUpdateCallback(context));
        disposableList.add(disposable);
    }

    public static void resumeRequest(Context context) {
        // Constants.baseUrl takes the stored domain before the request starts, while the request
        // itself goes to Constants.otaBaseUrl.
        Constants.baseUrl = SpUtil.getString2(context, "dynamic_domain_name", "dynamic_domain_key");
        requestBaseURL(context);
    }
}
