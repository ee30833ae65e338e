/*
 * Reacts to a product choice by showing the storage activity's loading state with the shared
 * BaseActivity timeout, then submitting the order for that product. The loading state comes first
 * so it covers the whole request.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.video.bean.CloudProductList;

class StorageProductSelectListener implements ProductSelectListener {
    final ActivityCloudStorage storage;

    StorageProductSelectListener(ActivityCloudStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onProductSelected(CloudProductList.ProductInfo productInfo) {
        storage.showLoadingWithTimeout(BaseActivity.timeoutMillis);
        storage.submitOrder(productInfo);
    }
}
