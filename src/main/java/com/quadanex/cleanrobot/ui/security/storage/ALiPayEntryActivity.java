/*
 * Shows the result of a payment and the details of one order. onCreate reads the "resultStatus"
 * extra only to choose a toast. The order itself is fetched in onResume, each time the screen
 * comes to the front, using AppState.dynamicDomainName and the stored credentials.
 * OrderQueryCallback then hands the first returned order to showOrder, which fills the views and
 * sets the complete button's label from the order status. That label later decides where the back
 * key and both buttons lead.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ALiPayEntryActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Assigned in onCreate, before onResume starts the order query whose reply fills them.
     */
    private TextView titleText, statusText, amountText, orderNumberText, productDetailText, orderTimeText,
            productTypeText;
    private ImageView backButton;
    private Button completeButton;

    /**
     * 将UTC时间转换为本地时间
     * @param strUTCTime UTCTime
     */
    public static String convertToLocalTime(final String strUTCTime) {
        // Parses the text in the device zone, formats it back in that same zone and adds the zone
        // offset in effect at that time, daylight saving included: "12:00:00" with a +8 h zone
        // shows "20:00:00".
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long localTime = 0;
        try {
            localTime = sdf.parse(strUTCTime).getTime();

        } catch (ParseException e) {
            // Only a ParseException is caught. localTime then stays 0, so the epoch shifted by the
            // zone offset is what gets formatted.
            e.printStackTrace();
        }
        int timeZoneOffset = TimeZone.getDefault().getOffset(localTime);// 偏移量
        localTime = (localTime + timeZoneOffset);
        return sdf.format(localTime);
    }




    @Override
    public void onBackPressed() {
        // The button label stands in for the order state. showOrder sets the continue-paying label
        // only for status 0, so an unpaid order just closes this screen. Statuses 1 and 2 set the
        // complete label and lead back to ActivityCloudStorage instead.
        String btnContent = completeButton.getText().toString();
        if (TextUtils.equals(btnContent,getString(R.string.pay_detail_order_pay_continue))) {
            finish();
            overridePendingTransition(0, 0);
            super.onBackPressed();
        } else {
            Intent intent = new Intent(ALiPayEntryActivity.this, ActivityCloudStorage.class);
            // CLEAR_TOP finishes any activities above an existing ActivityCloudStorage in the task
            // instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The complete button and the title back icon both go through onBackPressed, so they
        // follow the same status-based choice.
        if (id == R.id.cloud_storage_btn_complete
                || id == R.id.title_back) {
            onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the opening transition is suppressed.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        titleText = findViewById(R.id.cloud_storage_tv_pay_detail_title);
        statusText = findViewById(R.id.cloud_storage_tv_pay_detail_trading_status);
        amountText = findViewById(R.id.cloud_storage_tv_pay_detail_trading_amount);
        orderNumberText = findViewById(R.id.cloud_storage_tv_pay_detail_order_number);
        productTypeText = findViewById(R.id.cloud_storage_tv_pay_detail_product_type);
        productDetailText =  findViewById(R.id.cloud_storage_tv_pay_detail_product_detail);
        orderTimeText =  findViewById(R.id.cloud_storage_tv_pay_detail_order_time);
        completeButton =  findViewById(R.id.cloud_storage_btn_complete);
        backButton =  findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        Intent intent = getIntent();
        if(intent != null){
            String resultStatus = intent.getStringExtra("resultStatus");
            // Only "9000" counts as success and only "6001" as a user cancel. Any other value,
            // including a missing extra (null), gets the send-failed toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                Log.i("Robot/ALiPayActivity", "handleMessage: 代表支付成功");
                ToastUtil.showToast(this, getString(R.string.pay_detail_order_pay_ok));

            } else {
                Log.e("Robot/ALiPayActivity", "handleMessage: 代表支付失败 resultStatus：" + resultStatus);
                if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtil.showToast(this, getString(R.string.pay_detail_order_pay_err_user_cancel));
                } else {
                    ToastUtil.showToast(this, getString(R.string.pay_detail_order_pay_err_sent_failed));
                }

            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty also covers null; with no id, no query is made and the views keep
        // their layout text.
        if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
            queryOrder(AppState.dynamicDomainName, 1);

        }
    }

    void showOrder(CloudOrderList.Order order) {
        titleText.setText(order.getName());
        // Statuses other than 0, 1 and 2 leave both the status text and the button label
        // unchanged.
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
        amountText.setText(order.getPrice() + "");
        orderNumberText.setText(order.getOrder_id());
        if (order.getType() == 2) {
            productTypeText.setText(getString(R.string.pay_detail_product_type_cloud));

        }
        productDetailText.setText(order.getDetail());
        Log.i("songDebug", "updateOrderText: " + order.getCreate_time());
        // create_time must match the yyyy-MM-dd HH:mm:ss pattern or the epoch fallback in
        // convertToLocalTime applies.
        orderTimeText.setText(ALiPayEntryActivity.convertToLocalTime(order.getCreate_time()));

    }

    private void queryOrder(String dynamicDomainName, int order_id) {
        // OrderQueryCallback dismisses this indicator in the finally block of its onSuccess.
        showLoadingWithTimeout(BaseActivity.timeoutMillis);
        String user_id = SharePrefUtil.getString("userId", "");
        String user_pwd = SharePrefUtil.getString("userPwd", "");
        String user_token = SharePrefUtil.getString("userToken", "");
        // AppState.dynamicDomainName goes in as the order id, with 1 as order_id. Stored
        // credentials default to empty strings when absent.
        RobotApplication.sMasterRequest.msQueryOrder("YOUR_APP_KEY",  dynamicDomainName,order_id,
                user_id, user_pwd,  user_token,new OrderQueryCallback(this));

    }
}
