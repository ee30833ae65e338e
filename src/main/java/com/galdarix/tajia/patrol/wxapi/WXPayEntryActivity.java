/*
 * Shows the result of a WeChat payment and the details of the order behind it. onCreate passes the
 * launching intent to the WeChat SDK, which calls back onResp for pay responses. Both onResp and
 * onResume start an order query for the stored domain, and OrderQueryCallback feeds the first
 * returned order into updateOrderText. updateOrderText also sets the complete button's label, and
 * onBackPressed later reads that label to decide between simply closing and returning to the cloud
 * storage screen.
 */
package com.galdarix.tajia.patrol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.tajia.patrol.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.quadanex.cleanrobot.ui.security.storage.ActivityCloudStorage;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class WXPayEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

    private TextView titleText;
    private TextView statusText;
    private TextView amountText;
    private TextView orderNumberText;
    private TextView productTypeText;
    private TextView productDetailText;
    private TextView orderTimeText;
    private Button completeButton;
    private ImageView backButton;

    @Override
    public void onBackPressed() {
        // The "continue paying" label is set only for unpaid orders (status 0), so the button text
        // doubles as the paid/unpaid flag. An unpaid order closes this screen, while any other
        // state goes back to the storage screen.
        if (TextUtils.equals(completeButton.getText().toString(), getString(R.string.pay_detail_order_pay_continue))) {
            finish();
            super.onBackPressed();
        } else {
            Intent intent = new Intent(WXPayEntryActivity.this, ActivityCloudStorage.class);
            // With CLEAR_TOP, if an ActivityCloudStorage instance is already in the task, the
            // activities above it, including this one, are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_storage_btn_complete:
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The intent reaches the SDK before the view fields are assigned below; onResp touches
        // none of them directly, only queryOrder and a toast.
        api.handleIntent(getIntent(), this);

        titleText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_title);
        statusText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_trading_status);
        amountText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_trading_amount);
        orderNumberText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_order_number);
        productTypeText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_product_type);
        productDetailText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_product_detail);
        orderTimeText = (TextView) findViewById(R.id.cloud_storage_tv_pay_detail_order_time);
        completeButton = (Button) findViewById(R.id.cloud_storage_btn_complete);
        backButton = (ImageView) findViewById(R.id.title_back);

        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("songDebug", "onPayFinish, baseResp.getType()  = " + baseResp.getType());
        // Only pay responses are handled; other response types are logged and ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i("songDebug", "onResp: 支付结果：errCode=" + baseResp.errCode);
            // The order is re-queried for every pay result, including cancel and failure, so the
            // screen shows the server's view of the order rather than the SDK's error code. No
            // query is made while the domain is empty.
            if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
                queryOrder(AppState.dynamicDomainName, 1);
            }
            String toastMsg = null;
            // Codes 0, -2 and -3 map to success, user-cancel and send-failed texts; any other code
            // is shown as a raw number after a fixed prefix.
            switch (baseResp.errCode) {
                case 0:
                    toastMsg = getString(R.string.pay_detail_order_pay_ok);
                    break;
                case -2:
                    toastMsg = getString(R.string.pay_detail_order_pay_err_user_cancel);
                    break;
                case -3:
                    toastMsg = getString(R.string.pay_detail_order_pay_err_sent_failed);
                    break;
                default:
                    toastMsg = "支付结果" + baseResp.errCode;
                    break;
            }
            ToastUtil.showToast(this, toastMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume, so returning to this screen refreshes the order. A pay
        // response followed by a resume can therefore start two queries.
        if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
            queryOrder(AppState.dynamicDomainName, 1);
        }
    }

    /**
     * Called from OrderQueryCallback with one order from the server. Status 0, 1 and 2 set both
     * the status text and the button label; any other status leaves both as they were.
     */
    void updateOrderText(CloudOrderList.Order order) {
        titleText.setText(order.getName());
        if (order.getStatus() == 0) {
            statusText.setText(getString(R.string.security_cloud_storage_no_pay));
            completeButton.setText(getString(R.string.pay_detail_order_pay_continue));
        } else if (order.getStatus() == 1) {
            completeButton.setText(getString(R.string.login_complete));
            statusText.setText(getString(R.string.pay_detail_paid));
        } else if (order.getStatus() == 2) {
            statusText.setText(getString(R.string.pay_detail_pay_cancle));
            completeButton.setText(getString(R.string.login_complete));
        }
        // Appending an empty string turns the price into text before it is set.
        amountText.setText(order.getPrice() + "");
        orderNumberText.setText(order.getOrder_id());
        // Only type 2 sets the product type; other types keep whatever the layout already shows.
        if (order.getType() == 2)
            productTypeText.setText(getString(R.string.pay_detail_product_type_cloud));
        productDetailText.setText(order.getDetail());
        Log.i("songDebug", "updateOrderText: " + order.getCreate_time());
        orderTimeText.setText(formatLocalTime(order.getCreate_time()));
    }

    /**
     * Reads the stored user id, password and token, each falling back to an empty string when
     * absent, and sends the query with a fresh callback that holds this activity. Both callers
     * pass page type 1.
     */
    private void queryOrder(String domainName, int pageType) {
        String instanceId = "YOUR_APP_KEY";
        String userId = SharePrefUtil.getString("userId", "");
        String userPw = SharePrefUtil.getString("userPwd", "");
        String token = SharePrefUtil.getString("userToken", "");
        RobotApplication.sMasterRequest.msQueryOrder(instanceId, domainName, pageType, userId, userPw, token,
                new OrderQueryCallback(this));
    }

    //转换时间格式
    public static String formatLocalTime(String str_time) {
        // The offset at the parsed time includes daylight saving. The input is parsed in the device
        // zone, shifted by that offset and formatted back. On a UTC+8 device, 10:00:00 comes back as
        // 18:00:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, lTime stays 0, so the method formats the epoch plus the current
        // offset; on a UTC+8 device that is 1970-01-01 08:00:00.
        long lTime = 0;
        try {
            lTime = simpleDateFormat.parse(str_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int offSet = TimeZone.getDefault().getOffset(lTime);
        return simpleDateFormat.format(lTime + offSet);
    }
}
