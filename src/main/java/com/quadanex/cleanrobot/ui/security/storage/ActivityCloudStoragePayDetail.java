/*
 * Shows the details of one order and reports the result of a WeChat payment. onCreate passes the
 * launching intent to the WeChat API so that a pay response reaches onResp. It then requests the
 * order whose id is AppState.dynamicDomainName, and OrderStatusQueryCallback receives that reply.
 * onResp queries the order again and shows a toast for the result code. showOrder writes an order
 * into the text views, and the complete button returns to ActivityCloudStorage.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.quadanex.cleanrobot.ui.BaseActivity;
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

public class ActivityCloudStoragePayDetail extends BaseActivity implements IWXAPIEventHandler {


    private TextView titleText, statusText, amountText, orderNumberText, productDetailText, orderTimeText,
            productTypeText;
    private Button completeButton;

    /**
     * 将UTC时间转换为本地时间
     * @param strUTCTime UTCTime
     */
    public static String convertToLocalTime(final String strUTCTime) {
        // Result is the input plus the zone offset in effect at that time, e.g. "12:00:00" with a +8 h zone gives
        // "20:00:00". If parsing fails, the epoch plus the offset is returned.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long localTime = 0;
        try {
            localTime = sdf.parse(strUTCTime).getTime();
            Log.i("songDebug", "UTC2Local: " + localTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        int timeZoneOffset = TimeZone.getDefault().getOffset(localTime);// 偏移量
        localTime = (localTime + timeZoneOffset);
        return sdf.format(localTime);
    }



    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_cloud_storage_pay_detail);
        // onCreate and initView both use these views, so they must be assigned here before either
        // runs.
        titleText = findViewById(R.id.cloud_storage_tv_pay_detail_title);
        statusText = findViewById(R.id.cloud_storage_tv_pay_detail_trading_status);
        amountText = findViewById(R.id.cloud_storage_tv_pay_detail_trading_amount);
        orderNumberText = findViewById(R.id.cloud_storage_tv_pay_detail_order_number);
        productTypeText = findViewById(R.id.cloud_storage_tv_pay_detail_product_type);
        productDetailText =  findViewById(R.id.cloud_storage_tv_pay_detail_product_detail);
        orderTimeText =  findViewById(R.id.cloud_storage_tv_pay_detail_order_time);
        completeButton =  findViewById(R.id.cloud_storage_btn_complete);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the complete button is handled. CLEAR_TOP finishes whatever sits above an existing
        // ActivityCloudStorage in the task instead of stacking a new copy.
        if (id == R.id.cloud_storage_btn_complete) {
            Intent intent = new Intent(ActivityCloudStoragePayDetail.this, ActivityCloudStorage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.cloud_storage_pay_detail_title);
        IWXAPI api  = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent passes a WeChat response carried by the intent on to onReq or onResp;
        // intents that carry none are ignored.
        api.handleIntent(getIntent(),this);
        // This query runs whether or not a response came with the intent, and onResp issues
        // another one when a pay response arrives.
        if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
            queryOrder(AppState.dynamicDomainName, 1);

        }
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("songDebug", "onPayFinish, baseResp.getType()  = "+baseResp.getType());

        //业务中实现支付成功回调结果逻辑
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            Log.i("songDebug", "onResp: 支付结果：errCode="+baseResp.errCode);
            // The order is queried again whatever errCode says, so the status text follows the
            // server's record.
            if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
                queryOrder(AppState.dynamicDomainName, 1);

            }
            String showMessage;
            // 0, -2 and -3 map to the ok, user-cancel and send-failed strings. Any other code is
            // shown raw after the prefix, e.g. -1 gives 支付结果-1.
            switch(baseResp.errCode){

                case 0:
                    showMessage = getString(R.string.pay_detail_order_pay_ok);
                    break;
                case -2:
                    showMessage = getString(R.string.pay_detail_order_pay_err_user_cancel);
                    break;
                case -3:
                    showMessage = getString(R.string.pay_detail_order_pay_err_sent_failed);
                    break;
                default:
                    showMessage = "支付结果" + baseResp.errCode;
            }
            ToastUtil.showToast(this,showMessage);

        }
    }

    @Override
    protected void initView() {
        super.initView();
        // completeButton is assigned in initData2, which must have run first.
        completeButton.setOnClickListener(this);
    }

    void showOrder(CloudOrderList.Order order) {
        titleText.setText(order.getName());
        // Unlike ALiPayEntryActivity, this version never changes the button label. Statuses other
        // than 0 to 2 leave the status text as it was.
        if (order.getStatus() == 0) {
            statusText.setText(getString(R.string.security_cloud_storage_no_pay));

        } else if (order.getStatus() == 1) {
            statusText.setText(getString(R.string.pay_detail_paid));

        } else if (order.getStatus() == 2) {
            statusText.setText(getString(R.string.pay_detail_pay_cancle));

        }
        amountText.setText(order.getPrice() + "");
        orderNumberText.setText(order.getOrder_id());
        // Only type 2 sets the product type text; other types keep the layout's text.
        if (order.getType() == 2) {
            productTypeText.setText(getString(R.string.pay_detail_product_type_cloud));

        }
        productDetailText.setText(order.getDetail());
        Log.i("songDebug", "updateOrderText: " + order.getCreate_time());
        // Uses this class's own copy of convertToLocalTime, which also logs the parsed millis.
        orderTimeText.setText(ActivityCloudStoragePayDetail.convertToLocalTime(order.getCreate_time()));



    }



    private void queryOrder(String dynamicDomainName, int order_id) {
        showLoadingWithTimeout(BaseActivity.timeoutMillis);
        String user_id = SharePrefUtil.getString("userId", "");
        String user_pwd = SharePrefUtil.getString("userPwd", "");
        String user_token = SharePrefUtil.getString("userToken", "");
        // Same request as in ALiPayEntryActivity, but the reply goes to OrderStatusQueryCallback.
        RobotApplication.sMasterRequest.msQueryOrder("YOUR_APP_KEY",  dynamicDomainName,order_id,
                user_id, user_pwd,  user_token,new OrderStatusQueryCallback(this));
    }
}
