/*
 * Runs the Alipay payV2 call for one order string and posts the returned result map to the pay
 * activity's handler as a message with what set to 1, the only code PayResultHandler acts on.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayPayTask implements Runnable {
    final ActivityCloudStoragePay payActivity;
    final String payInfo;

    AlipayPayTask(ActivityCloudStoragePay pay, String info) {
        payActivity = pay;
        payInfo = info;
    }

    @Override
    public void run() {
        //构造PayTask 对象
        PayTask alipay = new PayTask(payActivity);
        //调用支付接口
        Map<String, String> result = alipay.payV2(payInfo, true);
        Log.i("msp", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payActivity.handler.sendMessage(msg);
    }
}
