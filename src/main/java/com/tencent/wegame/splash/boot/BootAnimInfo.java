/*
 * Carries one boot animation entry (id, download URL, validity window, display filter and md5)
 * from the server response into MMKV storage and back to BootAnimManager. It writes itself to and
 * reads itself from a Parcel so that MMKV can store it as a Parcelable.
 */
package com.tencent.wegame.splash.boot;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
class BootAnimInfo implements Parcelable {
    int id;
    String resource_url;
    /**
     * BootAnimManager.shouldShowAnim compares begin_time and end_time against the current time in
     * seconds, not milliseconds.
     */
    long begin_time;
    long end_time;
    int filter;
    String md5;

    public static final Creator<BootAnimInfo> CREATOR = new Creator<BootAnimInfo>() {
        @Override
        public BootAnimInfo createFromParcel(Parcel in) {
            return new BootAnimInfo(in);
        }

        @Override
        public BootAnimInfo[] newArray(int size) {
            return new BootAnimInfo[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other makes stored entries decode into the wrong fields.
     */
    public BootAnimInfo(Parcel in) {
        id = in.readInt();
        resource_url = in.readString();
        begin_time = in.readLong();
        end_time = in.readLong();
        filter = in.readInt();
        md5 = in.readString();
    }

    @Override
    public String toString() {
        return "BootAnimInfo{" +
                "id=" + id +
                ", resource_url='" + resource_url + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", filter=" + filter +
                ", md5='" + md5 + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(resource_url);
        dest.writeLong(begin_time);
        dest.writeLong(end_time);
        dest.writeInt(filter);
        dest.writeString(md5);
    }
}
