/*
 * Holds an error code, error text and a list of DeviceListItemBean entries.
 */
package com.quadanex.cleanrobot.video.bean;

import com.example.jjhome.network.entity.DeviceListItemBean;

import java.util.List;

public class DeviceListBean {
    public int errcode;
    public List<DeviceListItemBean> device_list;
    public String errinfo;

    @Override
    public String toString() {
        // Builds one numbered line per device, starting at index 0. Two devices give "0:<first>
        // \n1:<second> \n", and an empty list gives "". device_list must be non-null.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < device_list.size(); i++) {
            stringBuilder.append(i)
                    .append(":")
                    .append(device_list.get(i).toString())
                    .append(" \n");
        }

        return "DeviceListBean{" +
                "device_list=" + stringBuilder.toString() +
                ", errcode=" + errcode +
                ", errinfo='" + errinfo + '\'' +
                '}';
    }

}
