/*
 * Holds a device serial string, a camera id string and an int device type, with plain accessors
 * and a readable toString.
 */
package com.quadanex.cleanrobot.bean;

public class ConfigInfo {

    private String devsn;
    private String cameraid;
    private int devType;

    public String getCameraid() {
        return cameraid;
    }

    public int getDevType() {
        return devType;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    @Override
    public String toString() {
        // A null devsn or cameraid prints as the text null inside the quotes, for example
        // devsn='null'.
        return "ConfigInfo{" +
                "devsn='" + devsn + '\'' +
                ", cameraid='" + cameraid + '\'' +
                ", devType=" + devType +
                '}';
    }
}
