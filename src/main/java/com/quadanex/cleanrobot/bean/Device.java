/*
 * Represents one device record that can be passed as a Parcel, stored with Java serialization and
 * copied with clone. Identity rests only on devsn: equals compares serials and hashCode hashes the
 * serial. As a result, two records with the same serial but a different alias or status are equal
 * and collapse into one entry in a HashSet. The Parcel form carries eight fields, in a fixed order
 * that writeToParcel and the Parcel constructor must keep in step.
 */
package com.quadanex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class Device implements Parcelable, Serializable, Cloneable {
    // The class's default id before hashCode was added, so a saved "deviceList" cache still reads.
    private static final long serialVersionUID = -2840856181283528409L;

    private int deviceType;
    private int device_admin;
    private int imageRes;
    private String version;
    private String ctrlversion;
    private String devsn;
    private int devid;

    private int ctime;
    private String alias;
    private int defaultID;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null serials as equal. A null argument or one that is not a
        // Device is never equal. Each branch logs under the tag Device.
        if (obj instanceof Device){
            Device other = (Device) obj;
            if (TextUtils.equals(other.getDevsn(),this.devsn)){
                Log.d("Device","broadcastReceiver equal true");
                return true;
            }else {
                Log.d("Device","broadcastReceiver equal false");
                return false;
            }

        }else {
            Log.d("Device","broadcastReceiver equal false");
            return false;
        }
    }


    @Override
    public int hashCode() {
        // Stays consistent with equals: equal serials give equal hashes, and every record with a
        // null serial hashes to 0.
        return devsn == null ? 0 : devsn.hashCode();
    }

    public int getDefaultID() {
        return defaultID;
    }

    public void setDefaultID(int defaultID) {
        this.defaultID = defaultID;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Declared here, apart from the other fields, but it belongs to both the Parcel form and the
     * serialized form.
     */
    private int status;



    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCtrlVersion() {
        return ctrlversion;
    }

    public void setCtrlVersion(String ctrlVersion) {
        this.ctrlversion = ctrlVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDevice_admin() {
        return device_admin;
    }

    public void setDevice_admin(int device_admin) {
        this.device_admin = device_admin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    @Override
    public String toString() {
        return "Device{" +
                "alias=" + alias +
                ", version='" + version + '\'' +
                ", ctrlversion='" + ctrlversion + '\'' +
                ", devsn='" + devsn + '\'' +
                ", devid='" + devid + '\'' +
                ", ctime=" + ctime +
                ", status=" + status +
                ", defaultID=" + defaultID +
                '}';
    }

    public Device() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // deviceType, device_admin and imageRes are not written, so a record rebuilt from a Parcel
        // has all three at 0. A new field must be written here and read in the Parcel constructor
        // at the same position.
        dest.writeString(this.devsn);
        dest.writeInt(this.devid);
        dest.writeInt(this.ctime);
        dest.writeInt(this.status);
        dest.writeInt(this.defaultID);
        dest.writeString(this.alias);
        dest.writeString(this.version);
        dest.writeString(this.ctrlversion);
    }

    protected Device(Parcel in) {
        // Reads must follow writeToParcel exactly: one string, four ints, then three strings. A
        // single shifted read gives every later field the wrong value.
        this.devsn = in.readString();
        this.devid = in.readInt();
        this.ctime = in.readInt();
        this.status = in.readInt();
        this.defaultID = in.readInt();
        this.alias = in.readString();
        this.version = in.readString();
        this.ctrlversion = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public Device clone() {
        try {
            // Object.clone copies every field as it is, so the copy shares the same String
            // references. Because Device implements Cloneable, the catch below is not reached.
            return (Device) super.clone();
        } catch (CloneNotSupportedException e){
            throw new RuntimeException(e);
        }
    }
}
