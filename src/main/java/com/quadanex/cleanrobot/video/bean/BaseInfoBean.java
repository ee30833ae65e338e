/*
 * Holds an error code, error text and user_id as public fields, and toString prints all three on
 * one line.
 */
package com.quadanex.cleanrobot.video.bean;

public class BaseInfoBean {
    public int errcode;
    public String user_id;
    public String errinfo;

    @Override
    public String toString() {
        return "BaseInfoBean{" +
                "errcode=" + errcode +
                ", user_id='" + user_id + '\'' +
                ", errinfo='" + errinfo + '\'' +
                '}';
    }

}
