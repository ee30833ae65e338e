/*
 * Handles the pay-order response and dispatches on the pay type fixed at construction. Type 1
 * passes the Gson-parsed Payback to callWeChatPayment, and any other value passes the raw response
 * string to payWithAliPay. The Gson parse runs first, so a parse exception skips the dismissal and
 * both calls and is only logged.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.video.bean.Payback;
import com.jjhome.master.http.OnConnListener;

class PayCloudOrderCallback implements OnConnListener {
    final ActivityCloudStoragePay payActivity;
    final int payType;

    PayCloudOrderCallback(ActivityCloudStoragePay payActivity, int payType) {
        this.payActivity = payActivity;
        this.payType = payType;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String content) {
        try {
            Payback payResponse = new Gson().fromJson(content, Payback.class);
            Log.i("Robot/AcCloudStoragePay", "payCloudOrder--> response:" + content);
            // Cleared before either payment call, so the loading state is gone by the time the
            // payment flow starts.
            payActivity.dismissLoadingAndCancelTimeout();
            if (payType == 1) {
                payActivity.callWeChatPayment(payResponse);
            } else {
                payActivity.payWithAliPay(content);
            }
        } catch (Exception e) {
            Log.e("Robot/AcCloudStoragePay", "payCloudOrder--->>>Exception: " + e.getMessage());
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int code, String err) {
    }
}
