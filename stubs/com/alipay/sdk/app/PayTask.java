// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which is not served on Maven Central.
// It is a billing stand-in: there is no Alipay app or account here, so every payment ends as the SDK reports
// a payment the user left unfinished, resultStatus "6001". Nothing marks an order paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus the SDK gives when the payer cancels or the pay flow is left. */
    public static final String STATUS_CANCELED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a payment for the signed order string and blocks until it ends (call it off the main thread).
     * With no Alipay app to hand the order to, the flow ends unpaid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "payV2 order (" + (orderInfo == null ? 0 : orderInfo.length()) + " chars) from "
                + (activity == null ? "null" : activity.getClass().getSimpleName()) + ": no Alipay app, not paid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELED);
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "empty order" : "payment not completed");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
