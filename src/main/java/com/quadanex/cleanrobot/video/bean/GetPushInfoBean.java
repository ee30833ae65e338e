/*
 * Carries an error code and text plus one GetPushInfoItemBean. The item field is package-private,
 * and toString requires it to be non-null.
 */
package com.quadanex.cleanrobot.video.bean;

public class GetPushInfoBean {
    public int errcode;
    GetPushInfoItemBean item;
    public String errinfo;

    @Override
    public String toString() {
        return "GetPushInfoBean{" +
                "errcode=" + errcode +
                ", errinfo='" + errinfo + '\'' +
                ", item=" + item.toString() +
                '}';
    }
}
