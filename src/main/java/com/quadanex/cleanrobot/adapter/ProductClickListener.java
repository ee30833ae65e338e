/*
 * Click handler for a cloud storage product button. It keeps the adapter and the product that was
 * bound to the row, and reports that product to the adapter's current listener.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

import com.quadanex.cleanrobot.video.bean.CloudProductList;

class ProductClickListener implements View.OnClickListener {
    final CloudProductList.ProductInfo product;
    final CloudStorageAdapter adapter;

    ProductClickListener(CloudStorageAdapter adapter, CloudProductList.ProductInfo productInfo) {
        this.adapter = adapter;
        this.product = productInfo;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so changing it on the adapter also affects buttons
        // already bound. A null listener means the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onProductSelected(product);
        }
    }
}
