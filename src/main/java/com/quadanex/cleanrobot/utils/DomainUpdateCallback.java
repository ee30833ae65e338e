/*
 * Handles the reply to a domain lookup request. The JSON body is parsed with Gson into BaseUrlRsp,
 * and each target URL that is https with a host is saved in shared preferences and assigned to
 * Constants.baseUrl. When several URLs qualify, the last one wins, since each overwrites the one
 * before. An error reply is only logged, so the stored domain and baseUrl stay as they were.
 */
package com.quadanex.cleanrobot.utils;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.BaseUrlRsp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

class DomainUpdateCallback extends SimpleCallBack<String> {

    final Context context;

    DomainUpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        // 写入本地
        Log.d(TAG, response);
        Gson gson = new Gson();
        BaseUrlRsp baseUrlRsp = gson.fromJson(response, BaseUrlRsp.class);

        if (baseUrlRsp != null && baseUrlRsp.getResult() != null) {
            List<String> targetUrls = baseUrlRsp.getResult().getTargetUrls();
            // The try also covers a null target list: iterating it throws NullPointerException,
            // which is caught, and nothing is stored.
            try {

                for (String value : targetUrls) {
                    if (isHttpsUrl(value)) {
                        SpUtil.putString(context, "dynamic_domain_name", "dynamic_domain_key", value);
                        Constants.baseUrl = value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Accepts a value only if its trimmed form has the scheme https, in any letter case, and a
     * non-empty host. The caller stores the original untrimmed value, not the trimmed one that was
     * checked.
     */
    private static boolean isHttpsUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Uri uri = Uri.parse(value.trim());
        return "https".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    @Override
    public void onError(ApiException e) {
        // 失败了
        Log.d(TAG, e.getMessage());
    }
}
