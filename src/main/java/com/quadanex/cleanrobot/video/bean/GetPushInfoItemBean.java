/*
 * Holds pushservice_ip and two port values, all as strings, so any numeric use of a port means
 * parsing it first.
 */
package com.quadanex.cleanrobot.video.bean;

public class GetPushInfoItemBean {
    public String pushservic_port;
    public String service_port;
    public String pushservice_ip;

    @Override
    public String toString() {
        return "GetPushInfoItemBean{" +
                "pushservic_port='" + pushservic_port + '\'' +
                ", service_port='" + service_port + '\'' +
                ", pushservice_ip='" + pushservice_ip + '\'' +
                '}';
    }
}
