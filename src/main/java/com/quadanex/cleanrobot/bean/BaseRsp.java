/*
 * Response base holding a single did value, which stays -1 until set.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;

public class BaseRsp implements Serializable {

    private int did = -1;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }
}
