/*
 * Describes one stored video by its path, creation time and event type. It can be passed either
 * through Java serialization or through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, path, then create_time, then event_type,
 * because a Parcel is read back in the order it was written.
 */
package com.quadanex.cleanrobot.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CloudVideoList implements Serializable,Parcelable{

    private String path;
    private String create_time;
    private int event_type;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods together, or every later value is read into the wrong field.
     */
    protected CloudVideoList(Parcel in) {
        this.path = in.readString();
        this.create_time = in.readString();
        this.event_type = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<CloudVideoList> CREATOR = new Creator<CloudVideoList>() {
        @Override
        public CloudVideoList createFromParcel(Parcel in) {
            return new CloudVideoList(in);
        }

        @Override
        public CloudVideoList[] newArray(int size) {
            return new CloudVideoList[size];
        }
    };

    public String getCreate_time() {
        return create_time;
    }

    public int getEvent_type() {
        return event_type;
    }

    public String getPath() {
        return path;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "{" +
                "path='" + path + '\'' +
                ", create_time='" + create_time + '\'' +
                ", event_type=" + event_type +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes only strings and an int, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.create_time);
        dest.writeInt(this.event_type);
    }
}
