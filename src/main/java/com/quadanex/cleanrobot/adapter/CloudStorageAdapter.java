/*
 * Lists purchasable cloud storage products, each row with a name, detail, price and an open
 * button. setProducts supplies the list and setListener supplies the ProductSelectListener.
 * getView binds a row and gives its button a ProductClickListener holding this adapter and the
 * row's product. The listener field is package-visible because ProductClickListener reads it when
 * the button is clicked, not when the row is bound. A listener set after binding is therefore
 * still used.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.security.storage.ProductSelectListener;
import com.quadanex.cleanrobot.video.bean.CloudProductList;

import java.util.List;

public class CloudStorageAdapter extends BaseAdapter {
    private Context context;
    private List<CloudProductList.ProductInfo> products;
    private String currency;
    /**
     * Read by ProductClickListener at click time; when it is null, clicks do nothing.
     */
    ProductSelectListener listener;

    public CloudStorageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return (products == null) ? 0 : products.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; a product is reached only through its button's click
        // listener.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        CloudStorageViewHolder storageViewHolder;
        View storageList = convertView;

        if (convertView == null) {
            storageViewHolder = new CloudStorageViewHolder();

            // The holder is built once per inflated row and stored as the tag, so recycled rows
            // skip the findViewById calls.
            storageList = LayoutInflater.from(context).inflate(R.layout.item_cloud_storage, null);
            storageViewHolder.nameText = (TextView) storageList.findViewById(R.id
                    .storage_item_time_text);
            storageViewHolder.summaryText = (TextView) storageList.findViewById(R.id
                    .storage_item_summery_text);
            storageViewHolder.priceText = (TextView) storageList.findViewById(R.id
                    .storage_item_tv_price);
            storageViewHolder.openButton = (Button) storageList.findViewById(R.id
                    .cloud_storage_btn_open);

            storageList.setTag(storageViewHolder);
        } else {
            storageViewHolder = (CloudStorageViewHolder) convertView.getTag();
        }

        final CloudProductList.ProductInfo info = products.get(i);

        // A null product updates nothing, so a recycled row keeps the texts it last showed.
        if (info != null) {
            storageViewHolder.nameText.setText(info.getName());
            storageViewHolder.summaryText.setText(info.getDetail());
            // Price is shown as the raw number via String.valueOf, with no currency or formatting
            // applied.
            storageViewHolder.priceText.setText(String.valueOf(info.getPrice()));
            // The button label depends on isNoPay: the no-pay string when true, the open string
            // otherwise.
            if (info.isNoPay()) {
                storageViewHolder.openButton.setText(context.getString(R.string
                        .security_cloud_storage_no_pay));
            } else {
                storageViewHolder.openButton.setText(context.getString(R.string
                        .security_cloud_storage_open));
            }
        }

        // Rebound on every call so the button reports the product now at this position; that
        // product may be null.
        storageViewHolder.openButton.setOnClickListener(new ProductClickListener(this, info));

        return storageList;
    }

    public void setProducts(List<CloudProductList.ProductInfo> products) {
        this.products = products;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    class CloudStorageViewHolder {
        TextView nameText;
        TextView summaryText;
        TextView priceText;
        Button openButton;
    }

    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

}
