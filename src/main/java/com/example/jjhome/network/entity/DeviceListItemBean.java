/*
 * Holds one device entry. Gson fills the fields by matching JSON keys to field names, so renaming
 * a field breaks parsing, and Java serialization carries the object between screens. Only
 * device_id can be changed after parsing; the two p2p server fields are public and have no
 * accessors.
 */
package com.example.jjhome.network.entity;

import java.io.Serializable;

/**
 * One camera of the account's device list, as the camera cloud sends it (parsed with Gson) and as
 * screens hand it on in intents. type: "0" camera, "1" doorbell, "2" low-power camera.
 */
public class DeviceListItemBean implements Serializable {
    /**
     * A fixed id keeps the serialized form readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String device_id;
    private String device_name;
    private String device_pass;
    private String type;
    /**
     * When the key is absent, share stays false.
     */
    private boolean share;
    private String shared_by;
    private String pushserver_ip;
    public String p2pserver_ip;
    public String p2pserver_port;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_pass() {
        return device_pass;
    }

    public String getType() {
        return type;
    }

    public boolean getShare() {
        return share;
    }

    public String getShared_by() {
        return shared_by;
    }

    public String getPushserver_ip() {
        return pushserver_ip;
    }

    @Override
    public String toString() {
        // Every field except device_pass is included.
        return "DeviceListItemBean{" +
                "device_id='" + device_id + '\'' +
                ", device_name='" + device_name + '\'' +
                ", type='" + type + '\'' +
                ", share=" + share +
                ", shared_by='" + shared_by + '\'' +
                ", pushserver_ip='" + pushserver_ip + '\'' +
                ", p2pserver_ip='" + p2pserver_ip + '\'' +
                ", p2pserver_port='" + p2pserver_port + '\'' +
                '}';
    }
}
