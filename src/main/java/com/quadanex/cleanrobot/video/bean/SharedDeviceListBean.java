/*
 * Holds a ref_name and user_id pair of strings. Each has a plain getter and setter, and the class
 * does not override toString.
 */
package com.quadanex.cleanrobot.video.bean;

public class SharedDeviceListBean {
    private String ref_name;
    private String user_id;

    public String getRef_name() {
        return ref_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setRef_name(String ref_name) {
        this.ref_name = ref_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
