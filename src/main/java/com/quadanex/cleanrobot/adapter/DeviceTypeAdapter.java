/*
 * Lists device types, each row showing the device's alias and image. Unlike most adapters here,
 * getItem returns the Device itself, and getView fetches the row's data through getItem. Rows are
 * recycled through a view holder kept in the tag.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Device;

import java.util.List;

public class DeviceTypeAdapter extends BaseAdapter {
    private Context context;
    private List<Device> devices;

    public DeviceTypeAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // The list is used as given and must be non-null.
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        DeviceViewHolder deviceViewHolder;

        if (convertView == null) {
            // The findViewById lookups run only when a new row is inflated; reused rows reach
            // their views through the tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_device_type, null);

            deviceViewHolder = new DeviceViewHolder();
            deviceViewHolder.iconView = (ImageView) view.findViewById(R.id.device_image);
            deviceViewHolder.nameText = (TextView) view.findViewById(R.id.device_name);
            view.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
            view = convertView;
        }

        // The cast holds because getItem returns an element of a List<Device>.
        Device item = (Device) getItem(i);
        deviceViewHolder.nameText.setText(item.getAlias());
        deviceViewHolder.iconView.setImageResource(item.getImageRes());

        return view;
    }

    class DeviceViewHolder {
        ImageView iconView;
        TextView nameText;
    }
}
