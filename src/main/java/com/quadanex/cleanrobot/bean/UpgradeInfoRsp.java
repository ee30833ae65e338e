/*
 * Holds the server's answer to an upgrade query as nested Serializable objects: the code, a Result
 * wrapping the package list, and one PackageInfo per offered package. There are no setters, so the
 * fields are filled only by code that writes them directly, such as a reflective JSON parser.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer to UpgradeInfoReq: {code, result:{packageList:[PackageInfo]}}; an empty list means no
 * newer package.
 */
public class UpgradeInfoRsp implements Serializable {
    private int code;
    /**
     * Null when the answer carries no result object, so callers must check it before reading the
     * package list.
     */
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        /**
         * Null if the list is absent, which differs from the empty list.
         */
        private ArrayList<PackageInfo> packageList;

        public ArrayList<PackageInfo> getPackageList() {
            return packageList;
        }
    }

    public static class PackageInfo implements Serializable {
        private String downloadUrl;
        private boolean force;
        private String md5;
        private String packageType;
        private int size;
        private int version;
        private String versionName;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isForce() {
            return force;
        }

        public String getMd5() {
            return md5;
        }

        public String getPackageType() {
            return packageType;
        }

        public int getSize() {
            return size;
        }

        public int getVersion() {
            return version;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
