/*
 * Collects the fields of an app upgrade query through setters and renders them as JSON with Gson
 * in toString, so the field names become the JSON keys.
 */
package com.quadanex.cleanrobot.bean;

import com.google.gson.Gson;

/**
 * App upgrade query: project, robot type, package type and the installed version.
 */
public class UpgradeInfoReq {
    private String projectType;
    private String robotType;
    private String packageType;
    /**
     * Left unset, the version is 0.
     */
    private int version;
    private String username;

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // A new Gson per call; by default Gson leaves out String fields that are still null, so
        // unset fields are absent from the text.
        return new Gson().toJson(this);
    }
}
