/*
 * Walks a cloud-storage purchase from the product list through the pay screen to each payment
 * result screen, and checks that a payment left unfinished leaves the order unpaid. openPay
 * prepares the user and camera, opens the storage list and presses the first product's open
 * button. It then builds the pay screen from the recorded intent and captures the order id that
 * assertOrderUnpaid compares, so openPay has to run first in each test. Each test uses its own
 * user and camera, so the order from one does not show up in the other.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Buying a cloud-storage product with Alipay or WeChat: the payment is left unfinished and the order shows unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoragePayTest {
    /**
     * Captured by openPay right after the product is chosen, and compared with the order number
     * each result screen shows.
     */
    private String orderId;

    /** The user's camera is on the account; the first product of the storage screen is bought. */
    private ActivityCloudStoragePay openPay(String user, String camera) {
        // The user and the selected camera are written to global state before any screen is built,
        // because the storage and pay screens are opened without extras.
        RobotApplication.sLastStatus = 0;
        SharePrefUtil.putString("userId", user);
        SharePrefUtil.putString("userPwd", "secret12");
        AppState.deviceIp = camera;
        // The camera is on the user's account, as the device list adds it.
        RobotApplication.getMasterRequest().msAddDevice(user, "secret12", camera, "admin", "0", "Camera", "", null);
        // Runs anything posted by the add-device call before the storage screen opens.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityCloudStorage storage = Robolectric.buildActivity(ActivityCloudStorage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView products = storage.findViewById(R.id.cloud_storage_listview);
        // The product row is built through the adapter, and its open button is clicked on that
        // row.
        View row = products.getAdapter().getView(0, null, products);
        row.findViewById(R.id.cloud_storage_btn_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The click only records the pay screen's intent; the pay screen is then built from it by
        // hand.
        Intent payIntent = shadowOf(storage).getNextStartedActivity();
        assertEquals(ActivityCloudStoragePay.class.getName(), payIntent.getComponent().getClassName());
        // Read only after the idle above, once the open button's handling has run, so it holds the
        // order created for this purchase.
        orderId = AppState.dynamicDomainName;
        ActivityCloudStoragePay pay = Robolectric.buildActivity(ActivityCloudStoragePay.class, payIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pay;
    }

    /** A result screen shows the submitted order and its product, unpaid, with the continue button. */
    private void assertOrderUnpaid(Activity result) {
        // The result screen must show the same order id captured in openPay, the cloud product
        // type, the unpaid status and a continue button.
        assertEquals(orderId,
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_order_number)).getText().toString());
        assertEquals(result.getString(R.string.pay_detail_product_type_cloud),
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_product_type)).getText().toString());
        assertEquals(result.getString(R.string.security_cloud_storage_no_pay),
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_trading_status)).getText().toString());
        assertEquals(result.getString(R.string.pay_detail_order_pay_continue),
                ((Button) result.findViewById(R.id.cloud_storage_btn_complete)).getText().toString());
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        ActivityCloudStoragePay pay = openPay("payer01", "CAMPAY0001");
        assertEquals("7-day cloud storage, 1 month",
                ((TextView) pay.findViewById(R.id.cloud_storage_tv_pay_title)).getText().toString());

        // The Alipay answer arrives off the main thread, so the loop waits up to 50 × 100 ms for
        // the pay screen to start its result screen, idling the looper each round.
        pay.findViewById(R.id.cloud_storage_rl_zhifubao_pay).performClick();
        Intent resultIntent = null;
        for (int i = 0; i < 50 && resultIntent == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            resultIntent = shadowOf(pay).getNextStartedActivity();
        }
        assertNotNull(resultIntent);
        assertEquals(ALiPayEntryActivity.class.getName(), resultIntent.getComponent().getClassName());
        // The status reaches the result screen as a string extra, and that screen turns this one
        // into the user-cancel toast checked below.
        assertEquals("6001", resultIntent.getStringExtra("resultStatus"));

        ALiPayEntryActivity result = Robolectric.buildActivity(ALiPayEntryActivity.class, resultIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result.getString(R.string.pay_detail_order_pay_err_user_cancel), ShadowToast.getTextOfLatestToast());
        assertOrderUnpaid(result);
    }

    @Test
    public void wechatLeavesTheOrderUnpaid() throws Exception {
        ActivityCloudStoragePay pay = openPay("wxpayer01", "CAMPAY0002");

        // The pay request goes to the WeChat SDK; no WeChat app is on this phone, so nothing is paid.
        pay.findViewById(R.id.cloud_storage_rl_wechat_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity is started by the application, so the request went only to the SDK.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // WeChat's result screen, opened as WeChat opens it, asks the cloud for the order.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        // Idling runs the result screen's query for the order before its fields are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertOrderUnpaid(result);

        // The SDK hands on WeChat's answer: the user left the payment.
        PayResp cancelled = new PayResp();
        // onResp is called directly, as the SDK would call it. It must raise the user-cancel toast
        // while the status field stays unpaid.
        cancelled.errCode = -2;
        result.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result.getString(R.string.pay_detail_order_pay_err_user_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(result.getString(R.string.security_cloud_storage_no_pay),
                ((TextView) result.findViewById(R.id.cloud_storage_tv_pay_detail_trading_status)).getText().toString());
    }
}
