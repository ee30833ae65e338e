/*
 * Pairs an error code and error text with one device's details. toString calls
 * deviceItem.toString(), so deviceItem must be set before the object is printed.
 */
package com.quadanex.cleanrobot.video.bean;

public class DeviceInfoBean {
    public int errcode;
    public DeviceInfoItemBean deviceItem;
    public String errinfo;

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "errcode=" + errcode +
                ", itemBean=" + deviceItem.toString() +
                ", errinfo='" + errinfo + '\'' +
                '}';
    }

}
