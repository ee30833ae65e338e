/*
 * Loads the cloud storage product list. The response is parsed with Gson and stored in the
 * activity's products field. When the list has at least one entry, it is handed to the product
 * adapter, which is then redrawn. A null parse result keeps the previous list, while a null or
 * empty list still replaces storage.products but leaves the adapter untouched.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.video.bean.CloudProductList;
import com.jjhome.master.http.OnConnListener;

class CloudProductListCallback implements OnConnListener {
    final ActivityCloudStorage storage;
    /**
     * Set by the first failure, so onFailure re-sends the request at most once per callback
     * instance.
     */
    private boolean retried;

    CloudProductListCallback(ActivityCloudStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        try {
            CloudProductList cloudProductList = new Gson().fromJson(result, CloudProductList.class);
            Log.i("Robot/AcCloudStorage", "requestProductList-->  response:  " + cloudProductList);
            if (cloudProductList == null) {
                return;
            }
            // Assigned before the size check, so CloudOrderListCallback sees this list even when
            // it is empty.
            storage.products = cloudProductList.getProduct_list();
            if (storage.products != null && storage.products.size() > 0) {
                storage.productAdapter.setProducts(storage.products);
                storage.productAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("Robot/AcCloudStorage", "onSuccess: Exception-->>" + e);
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int code, String err) {
        // A failed request is sent again once, with this callback; the repeat's failure is only logged.
        Log.e("Robot/AcCloudStorage", "onFailure: code-->>" + code + " err-->>" + err);
        if (retried) {
            return;
        }
        retried = true;
        RobotApplication.sMasterRequest.msRequestProductList(2, 1, 0, this);
    }
}
