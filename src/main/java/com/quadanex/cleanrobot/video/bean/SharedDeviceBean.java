/*
 * Pairs an error code and error text with a list of SharedDeviceListBean entries.
 */
package com.quadanex.cleanrobot.video.bean;

import java.util.List;

public class SharedDeviceBean {
    public List<SharedDeviceListBean> shared_device_list;
    public String errinfo;
    public int errcode;
}
