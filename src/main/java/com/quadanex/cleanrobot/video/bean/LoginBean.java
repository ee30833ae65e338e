package com.quadanex.cleanrobot.video.bean;

/** The camera cloud's plain result: errcode 0 on success, else errcode and errinfo. */
public class LoginBean {
    public int errcode;
    public String errinfo;

    @Override
    public String toString() {
        return "LoginBean{errcode=" + errcode + ", errinfo='" + errinfo + "'}";
    }
}
