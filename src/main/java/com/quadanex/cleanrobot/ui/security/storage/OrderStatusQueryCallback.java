/*
 * Handles the order status query for the pay detail screen. The response is parsed with Gson, the
 * first order is shown and the loading dialog is dismissed. Both the normal and the exception path
 * in onSuccess end by dismissing the dialog, while start, finish and failure do nothing.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class OrderStatusQueryCallback implements OnConnListener {
    final ActivityCloudStoragePayDetail detailActivity;

    OrderStatusQueryCallback(ActivityCloudStoragePayDetail detail) {
        detailActivity = detail;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String content) {
        Log.i("JJHomeSDK", "queryOrder 查询订单状态--> response:" + content);
        try {
            // A null parse result makes getOrder_list throw, which is handled the same way as an
            // empty list.
            CloudOrderList orderList = new Gson().fromJson(content, CloudOrderList.class);
            List<CloudOrderList.Order> orders = orderList.getOrder_list();
            // A null or empty order list throws here. showOrder is then skipped, and the
            // loading dialog is dismissed in the catch block.
            detailActivity.showOrder(orders.get(0));
            detailActivity.dismissLoadingDialog();
        } catch (Exception e) {
            Log.e("alexDebug", "onSuccess: --->>> " + e.getMessage());
            detailActivity.dismissLoadingDialog();
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
    }
}
