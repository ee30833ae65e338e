/*
 * Turns the Alipay result map posted by AlipayPayTask into a PayResult. It then opens
 * ALiPayEntryActivity with that result's resultStatus as the extra named resultStatus. Messages
 * with any what other than 1 are ignored.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadanex.cleanrobot.bean.PayResult;

import java.util.Map;

class PayResultHandler extends Handler {
    final ActivityCloudStoragePay payActivity;

    PayResultHandler(ActivityCloudStoragePay pay) {
        payActivity = pay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                Log.e("Robot/AcCloudStoragePay", "handleMessage: 代表支付  payResult：" + payResult);
                Intent intent = new Intent(payActivity, ALiPayEntryActivity.class);
                intent.putExtra("resultStatus", resultStatus);
                payActivity.startActivity(intent);
                // Passing 0 for both animations makes the screen switch appear without a
                // transition.
                payActivity.overridePendingTransition(0, 0);
            }
            break;
            default:
                break;
        }
    }
}
