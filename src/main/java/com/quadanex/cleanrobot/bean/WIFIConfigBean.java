/*
 * Holds a device id string and an int device type, with accessors and a toString that gives output
 * such as WIFIConfigBean{device_id='A1', device_type=2}.
 */
package com.quadanex.cleanrobot.bean;

public class WIFIConfigBean {

    private String device_id;
    private int device_type;

    public String getDevice_id() {
        return device_id;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    @Override
    public String toString() {
        return "WIFIConfigBean{" +
                "device_id='" + device_id + '\'' +
                ", device_type=" + device_type +
                '}';
    }
}
