/*
 * Parses an order-query reply into a CloudOrderList and hands the first order to the payment
 * result screen so it can fill its views. It keeps the activity it was created with and ignores
 * failure, start and finish events.
 */
package com.galdarix.tajia.patrol.wxapi;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class OrderQueryCallback implements OnConnListener {
    final WXPayEntryActivity activity;

    OrderQueryCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Log.i("JJHomeSDK", "queryOrder 查询订单状态--> response:" + response);
        try {
            Gson gson = new Gson();
            CloudOrderList cloudOrderList = gson.fromJson(response, CloudOrderList.class);
            List<CloudOrderList.Order> orders = cloudOrderList.getOrder_list();
            // Only the first order is shown. An empty list, or a reply that Gson cannot parse into
            // a list, throws here, and the catch below only logs it, so the views keep their
            // previous text.
            activity.updateOrderText(orders.get(0));
        } catch (Exception e) {
            Log.e("songDebug", "onSuccess: --->>> " + e.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, String error) {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onFinish() {
        
    }
}
