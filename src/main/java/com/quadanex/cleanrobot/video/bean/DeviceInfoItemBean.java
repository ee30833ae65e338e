/*
 * Holds a device's identifier, name, type and password, plus a p2pserver address kept as an IP
 * string and an integer port. All fields are public, and toString prints them together.
 */
package com.quadanex.cleanrobot.video.bean;

public class DeviceInfoItemBean {
    public String deviceId;
    public int p2pserverPort;
    public String devicePass;
    public String type;
    public String deviceName;
    public String p2pserverIp;

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "device_id='" + deviceId + '\'' +
                ", p2pserver_port=" + p2pserverPort +
                ", device_pass='" + devicePass + '\'' +
                ", type='" + type + '\'' +
                ", device_name='" + deviceName + '\'' +
                ", p2pserver_ip='" + p2pserverIp + '\'' +
                '}';
    }
}
