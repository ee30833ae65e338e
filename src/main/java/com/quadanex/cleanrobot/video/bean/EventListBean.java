/*
 * Holds a list of EventBean entries together with an error code and a lastpage integer. The fields
 * are public and also have getters and setters, so callers may use either form. toString prints
 * the list through each event's own toString.
 */
package com.quadanex.cleanrobot.video.bean;

import java.util.List;

public class EventListBean {

    public int errcode;
    public List<EventBean> event_list;
    public int lastpage;

    public int getErrcode() {
        return errcode;
    }

    public List<EventBean> getEvent_list() {
        return event_list;
    }

    public int getLastpage() {
        return lastpage;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setEvent_list(List<EventBean> event_list) {
        this.event_list = event_list;
    }

    public void setLastpage(int lastpage) {
        this.lastpage = lastpage;
    }


    @Override
    public String toString() {
        return "EventListBean{" +
                "errcode=" + errcode +
                ", event_list=" + event_list +
                ", lastpage=" + lastpage +
                '}';
    }
}
