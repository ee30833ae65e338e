/*
 * Carries only an error code and its text as public fields, and toString prints them together.
 */
package com.quadanex.cleanrobot.video.bean;

public class ErrCodeBean {
    public int errcode;
    public String errinfo;

    @Override
    public String toString() {
        return "ErrCodeBean{" +
                "errcode=" + errcode +
                ", errinfo='" + errinfo + '\'' +
                '}';
    }

}
