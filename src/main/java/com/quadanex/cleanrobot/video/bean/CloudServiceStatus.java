/*
 * Groups an error code and error text with a list of CloudStatusInfo periods. The getters return
 * the stored fields, and the setters store the given values, including the list reference, without
 * copying them.
 */
package com.quadanex.cleanrobot.video.bean;

import java.util.List;

public class CloudServiceStatus {

    private int errcode;
    private String errinfo;
    private List<CloudStatusInfo> list;

    public int getErrcode() {
        return errcode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }


    public void setErrinfo(String errinfo) {
        this.errinfo = errinfo;
    }

    public List<CloudStatusInfo> getList() {
        return list;
    }

    public void setList(List<CloudStatusInfo> list) {
        this.list = list;
    }

}
