/*
 * Handles the reply to ALiPayEntryActivity's order query. Gson parses the JSON into
 * CloudOrderList, the first order goes to showOrder, and the loading indicator is dismissed
 * whether or not that worked. The start, finish and failure hooks do nothing.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class OrderQueryCallback implements OnConnListener {

    final ALiPayEntryActivity activity;

    OrderQueryCallback(ALiPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Log.i("JJHomeSDK", "queryOrder 查询订单状态--> response:" + response);
        try {
            Gson gson = new Gson();
            // An empty response makes fromJson return null, so getOrder_list throws and the
            // exception is caught below.
            CloudOrderList orderLists = gson.fromJson(response, CloudOrderList.class);
            List<CloudOrderList.Order> orderList = orderLists.getOrder_list();
            // An empty or missing order list throws here and is only logged.
            // dismissLoadingAndCancelTimeout still runs in finally, as it does when showOrder throws.
            activity.showOrder(orderList.get(0));
        } catch (Exception e) {
            Log.e("songDebug", "onSuccess: --->>> " + e.getMessage());
        } finally {
            activity.dismissLoadingAndCancelTimeout();
        }
    }



    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int i, String s) {
    }

    @Override
    public void onStart() {

    }

}
