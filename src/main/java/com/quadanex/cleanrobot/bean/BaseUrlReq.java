/*
 * Extends the base request with a robot type and a user name. Its Gson toString emits the base
 * fields plus robotType and username; the key comes from the field name, not from getUserName or
 * setusername.
 */
package com.quadanex.cleanrobot.bean;

import com.google.gson.Gson;

/**
 * @des
 *   更新请求基类
 */
public class BaseUrlReq extends BaseReq {

    private String robotType;
    private String username;

    public String getRobotType() {
        return robotType;
    }

    public String getUserName() {
        return username;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public void setusername(String userName) {
        this.username = userName;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
