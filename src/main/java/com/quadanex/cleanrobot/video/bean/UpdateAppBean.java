/*
 * Carries an error code with ver and url strings as public fields, and toString prints all three.
 */
package com.quadanex.cleanrobot.video.bean;

public class UpdateAppBean {
    public int errcode;
    public String ver;
    public String url;

    @Override
    public String toString() {
        return "UpdateAppBean{" +
                "errcode=" + errcode +
                ", ver='" + ver + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
