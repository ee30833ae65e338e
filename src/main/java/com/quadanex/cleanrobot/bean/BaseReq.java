/*
 * Builds the shared body for outgoing requests. The constructor sets a fixed project type, version
 * name "2.0.3" and version code 20003, takes the factory id from Constants.bufferSize, and adds a
 * package list with one entry that repeats the version code. Subclasses add their own fields.
 * toString turns the whole object into JSON with Gson, so the field names become the JSON keys.
 */
package com.quadanex.cleanrobot.bean;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @des
 *   请求基类
 */

public class BaseReq implements Serializable {

    private int factoryId;
    private String projectType;
    private String versionName;
    private int versionCode;
    private List<PackageVersionsBean> packageVersions;

    /**
     * 基本版本匹配
     */

    protected BaseReq() {

        // Only subclasses and same-package code can call this protected constructor.
        // Constants.bufferSize goes through Integer.valueOf before it is stored in the int
        // factoryId.
        this.factoryId  = Integer.valueOf(Constants.bufferSize);
        this.projectType =  "android-fujia_robot";
        this.versionName = "2.0.3";
        this.versionCode = 20003;

        this.packageVersions = new ArrayList<>();
        PackageVersionsBean packageVersionsBean =new PackageVersionsBean();
        packageVersionsBean.setPackageType("android");
        // The entry takes versionCode's value once, here, so a later setVersionCode leaves it at
        // 20003. By default the list serializes as
        // packageVersions:[{"packageType":"android","version":20003}].
        packageVersionsBean.setVersion(versionCode);
        packageVersions.add(packageVersionsBean);
    }

    public int getFactoryId() {
        return factoryId;
    }

    public List<PackageVersionsBean> getPackageVersions() {
        return packageVersions;
    }

    public String getProjectType() {
        return projectType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setFactoryId(int factoryId) {
        this.factoryId = factoryId;
    }

    public void setPackageVersions(List<PackageVersionsBean> packageVersions) {
        this.packageVersions = packageVersions;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Gson reads the runtime class, so a subclass instance also emits its own fields. Gson
        // leaves fields that are null out of the output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    public static class PackageVersionsBean {

        private String packageType;
        private int version;

        public String getPackageType() {
            return packageType;
        }

        public int getVersion() {
            return version;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
