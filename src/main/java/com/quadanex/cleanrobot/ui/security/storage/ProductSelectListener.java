/*
 * Callback that receives a selected cloud storage product.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import com.quadanex.cleanrobot.video.bean.CloudProductList;

public interface ProductSelectListener {
    void onProductSelected(CloudProductList.ProductInfo productInfo);
}
