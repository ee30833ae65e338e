/*
 * Lets the user pay for one cloud storage product. onCreate shows the product taken from the
 * "CloudStorageBean" extra. The two payment rows request payment for the order id in
 * AppState.dynamicDomainName, with payType 1 or 2, through PayCloudOrderCallback.
 * callWeChatPayment turns a Payback reply into a WeChat PayReq and sends it. payWithAliPay reads a
 * pay URL parameter from a JSON reply and runs AlipayPayTask on a new thread.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.bean.CloudProductList;
import com.quadanex.cleanrobot.video.bean.Payback;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ActivityCloudStoragePay extends BaseActivity {

    private CloudProductList.ProductInfo product;
    private String deviceId;
    private TextView titleText, titleTipText, priceText, numText, totalText, needText;
    private RelativeLayout wechatPayLayout, zhifubaoPayLayout;
    @SuppressLint("HandlerLeak")
    Handler handler = new PayResultHandler(this);
    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_cloud_storage_pay);
        titleText = findViewById(R.id.cloud_storage_tv_pay_title);
        titleTipText = findViewById(R.id.cloud_storage_tv_pay_title_tip);
        priceText = findViewById(R.id.cloud_storage_tv_pay_price);
        numText = findViewById(R.id.cloud_storage_tv_pay_num);
        totalText = findViewById(R.id.cloud_storage_tv_pay_total);
        needText = findViewById(R.id.cloud_storage_tv_pay_need);
        wechatPayLayout = findViewById(R.id.cloud_storage_rl_wechat_pay);
        zhifubaoPayLayout = findViewById(R.id.cloud_storage_rl_zhifubao_pay);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_storage_rl_wechat_pay:
                // The loading indicator is shown before the id check, so it appears even when only
                // the toast follows.
                showLoadingWithTimeout(BaseActivity.timeoutMillis);

                if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
                    // payType 1 belongs to the wechatPayLayout row and 2 to the zhifubaoPayLayout
                    // row. The value goes to the server and to the callback.
                    payOrder(AppState.dynamicDomainName, 1);
                } else {
                    ToastUtil.showToast(this, "Order id is null");
                }
                break;
            case R.id.cloud_storage_rl_zhifubao_pay:
                showLoadingWithTimeout(BaseActivity.timeoutMillis);

                if (!TextUtils.isEmpty(AppState.dynamicDomainName)) {
                    payOrder(AppState.dynamicDomainName, 2);
                } else {
                    ToastUtil.showToast(this, "Order id is null");
                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.cloud_storage_pay_title);

        Intent intent = getIntent();
        // Returning early leaves the product views with their layout text.
        if (intent == null) {
            return;
        }
        product = (CloudProductList.ProductInfo) intent.getSerializableExtra("CloudStorageBean");
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so the launching intent is expected to carry a
        // bundle holding "DeviceId".
        deviceId = bundle.getString("DeviceId");
        if(product != null){
            // These views are assigned in initData2, which must have run by this point.
            titleText.setText(product.getName());
            titleTipText.setText(product.getDetail());
            // The same price fills the price, total and amount-due texts; numText is not set here.
            priceText.setText(product.getPrice() + "");
            totalText.setText(product.getPrice() + "");
            needText.setText(product.getPrice() + "");
        }


    }

    @Override
    protected void initView() {
        super.initView();
        wechatPayLayout.setOnClickListener(this);
        zhifubaoPayLayout.setOnClickListener(this);

    }

    void  callWeChatPayment(Payback payback){
        Payback.Pay payInfo = payback.getPayback();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The app is registered before sendReq so the request goes out under this app id.
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = payInfo.getAppid();
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        // The reply's ex_package field maps to PayReq.packageValue; the other fields copy across
        // by matching name.
        request.packageValue = payInfo.getEx_package();
        request.nonceStr = payInfo.getNoncestr();
        request.timeStamp = payInfo.getTimestamp();
        request.sign = payInfo.getSign();
        Log.i("Robot/AcCloudStoragePay", "callWeChatPayment: " + payInfo.toString());
        api.sendReq(request);
    }


    void payWithAliPay(String payResult){

        try {
            // A parse failure, a reply that is not a JSON object, or a missing key throws and
            // lands in the catch below, which shows the send-failed toast.
            JsonObject orderInfo  = new JsonParser().parse(payResult).getAsJsonObject();
            if(orderInfo != null){
                int errorcode = orderInfo.get("errcode").getAsInt();
                // A non-zero errcode is only logged, with no toast. For example {"errcode":5}
                // stops here, while {"errcode":0,"payUrlParam":"…"} starts the task.
                if(errorcode != 0){
                    Log.e("Robot/AcCloudStoragePay", "payCloudOrderWithAliPay:   返回数据异常，无法使用支付!!!!");

                    return;
                }
                String payUrl = orderInfo.get("payUrlParam").getAsString();
                AlipayPayTask task = new AlipayPayTask(this,payUrl);
                // The task runs on its own new thread rather than on the main thread.
                new Thread(task).start();

            }


        }catch (Exception e){
            Log.e("Robot/AcCloudStoragePay", "payCloudOrderWithAliPay: Exception  返回数据异常，无法使用支付!!!!"  );
            ToastUtil.showToast(this, getString(R.string.pay_detail_order_pay_err_sent_failed));

        }
    }

    private void payOrder(String orderId, final int payType) {
        String user_id = SharePrefUtil.getString("userId", "");
        String user_pwd = SharePrefUtil.getString("userPwd", "");
        String user_token = SharePrefUtil.getString("userToken", "");
        // payType is also handed to PayCloudOrderCallback along with the request.
        RobotApplication.sMasterRequest.msPayCloudOrder("YOUR_APP_KEY", orderId,
                payType, user_id, user_pwd, user_token,new PayCloudOrderCallback(this,payType));

    }
}
