/*
 * Wraps an error code and a list of CloudVideoList entries. toString includes the list, so each
 * entry's own toString appears inside it. The whole object can be written with Java serialization
 * because its entries are Serializable too.
 */
package com.quadanex.cleanrobot.video.bean;

import java.io.Serializable;
import java.util.List;

public class CloudVideo implements Serializable {

    private int errcode;
    private List<CloudVideoList> file_list;

    public int getErrcode() {
        return errcode;
    }

    public List<CloudVideoList> getFile_list() {
        return file_list;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setFile_list(List<CloudVideoList> file_list) {
        this.file_list = file_list;
    }

    @Override
    public String toString() {
        return "CloudVideo{" +
                "errcode=" + errcode +
                ", file_list=" + file_list +
                '}';
    }

}
