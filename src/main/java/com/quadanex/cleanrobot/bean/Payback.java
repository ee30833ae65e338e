package com.quadanex.cleanrobot.bean;

/**
 * None of these fields has an accessor here. The payback field holds another instance of this same
 * type.
 */
public class Payback {
    private String appid;
    private String noncestr;
    private String prepayid;
    private String sign;
    private String timestamp;
    private Payback payback;
    private String partnerid;

}
