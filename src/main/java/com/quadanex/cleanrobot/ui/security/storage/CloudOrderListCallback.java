/*
 * Handles the order-list query response by parsing it with Gson into CloudOrderList. When the
 * activity already holds products, it pushes them into the product adapter and redraws it. Parse
 * errors and null responses end in the catch block and are only logged, and start, finish and
 * failure do nothing.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.CloudOrderList;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class CloudOrderListCallback implements OnConnListener {
    final ActivityCloudStorage storage;

    CloudOrderListCallback(ActivityCloudStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String queryResponse) {
        try {
            Log.i("Robot/AcCloudStorage", "queryAllOrder--> response " + queryResponse);
            CloudOrderList orderList = new Gson().fromJson(queryResponse, CloudOrderList.class);
            List<CloudOrderList.Order> orders = orderList.getOrder_list();
            // The parsed orders are only tested for null. The adapter is fed storage.products,
            // which CloudProductListCallback fills, so nothing changes until that list has
            // arrived.
            if (storage.products != null && orders != null) {
                for (int j = 0; j < storage.products.size(); j++) {
                    storage.productAdapter.setProducts(storage.products);
                }
                storage.productAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("Robot/AcCloudStorage", "queryAllOrder --->>onSuccess: Exception: " + e.getMessage());
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
