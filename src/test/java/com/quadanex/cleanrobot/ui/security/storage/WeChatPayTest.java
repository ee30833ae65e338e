package com.quadanex.cleanrobot.ui.security.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.tajia.patrol.wxapi.WXPayEntryActivity;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying a cloud-storage product with WeChat: the pay request goes to WeChat, and the result screen shows the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {
    private static final String USER = "wxpayer01";
    private static final String CAMERA = "CAMPAY0002";

    @Test
    public void wechatLeavesTheOrderUnpaid() throws Exception {
        RobotApplication.sLastStatus = 0;
        SharePrefUtil.putString("userId", USER);
        SharePrefUtil.putString("userPwd", "secret12");
        AppState.deviceIp = CAMERA;
        RobotApplication.getMasterRequest().msAddDevice(USER, "secret12", CAMERA, "admin", "0", "Camera", "", null);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityCloudStorage storage = Robolectric.buildActivity(ActivityCloudStorage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView products = storage.findViewById(R.id.cloud_storage_listview);
        View row = products.getAdapter().getView(0, null, products);
        row.findViewById(R.id.cloud_storage_btn_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent payIntent = shadowOf(storage).getNextStartedActivity();
        String orderId = AppState.dynamicDomainName;
        ActivityCloudStoragePay pay = Robolectric.buildActivity(ActivityCloudStoragePay.class, payIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The pay request goes to the WeChat SDK; no WeChat app is on this phone, so nothing is paid.
        pay.findViewById(R.id.cloud_storage_rl_wechat_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // WeChat's result screen, opened as WeChat opens it, asks the cloud for the order.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orderId,
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_order_number)).getText().toString());
        assertEquals(result.getString(R.string.security_cloud_storage_no_pay),
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_trading_status)).getText().toString());
        assertEquals(result.getString(R.string.pay_detail_order_pay_continue),
                ((Button) result.findViewById(R.id.cloud_storage_btn_complete)).getText().toString());

        // The SDK hands on WeChat's answer: the user left the payment.
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        result.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result.getString(R.string.pay_detail_order_pay_err_user_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(result.getString(R.string.security_cloud_storage_no_pay),
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_trading_status)).getText().toString());
    }
}
