/*
 * Holds a reply made of a numeric code and a result. The result lists package entries and a list
 * of target URL strings. Each package entry carries a download URL, an MD5 string, a size, an int
 * version, a version name, and force and silence flags. The classes only store values: nothing
 * here checks the code, compares the MD5 or fetches a URL.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;
import java.util.List;

public class BaseUrlRsp implements Serializable{

    /**
     * Stays 0 until it is set, so a reply that lacks a code reads as 0.
     */
    private int code;
    /**
     * Null until it is set, so callers must check it before reading packageList or targetUrls.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private List<PackageInfoBean> packageList;
        private List<String> targetUrls;

        public List<PackageInfoBean> getPackageList() {
            return packageList;
        }

        public List<String> getTargetUrls() {
            return targetUrls;
        }

        public void setPackageList(List<PackageInfoBean> packageList) {
            this.packageList = packageList;
        }

        public void setTargetUrls(List<String> targetUrls) {
            this.targetUrls = targetUrls;
        }

        /**
         * Static and Serializable, so an entry can be created without an outer instance and
         * serialized on its own.
         */
        public static class PackageInfoBean implements Serializable {

            private String downloadUrl;
            private boolean force;
            private String md5;
            private String packageType;
            private boolean silence;
            /**
             * An int, so it cannot hold a value above 2147483647.
             */
            private int size;
            private int version;
            private String versionName;

            public String getDownloadUrl() {
                return downloadUrl;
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

            /**
             * The boolean fields use is-prefixed getters in the bean style. Both flags are false
             * until set.
             */
            public boolean isForce() {
                return force;
            }

            public boolean isSilence() {
                return silence;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setForce(boolean force) {
                this.force = force;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPackageType(String packageType) {
                this.packageType = packageType;
            }

            public void setSilence(boolean silence) {
                this.silence = silence;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }
        }
    }
}
