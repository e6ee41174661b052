/*
 * Holds one splash ad's id, file type, download URL, md5, begin and end times in epoch seconds,
 * scheme and countdown. It implements Parcelable so MMKV can store it and decode it again.
 */
package com.tencent.wegame.splash.ads;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SplashInfo implements Parcelable {

    public int id;
    public int file_type;
    public String file_url;
    public String file_md5;
    public long begin_time;
    public long end_time;
    public String scheme;
    public int count_down;


    /**
     * The reads must follow writeToParcel field for field and type for type, or every later value
     * is read into the wrong field.
     */
    public SplashInfo(Parcel in) {
        id = in.readInt();
        file_type = in.readInt();
        file_url = in.readString();
        file_md5 = in.readString();
        begin_time = in.readLong();
        end_time = in.readLong();
        scheme = in.readString();
        count_down = in.readInt();
    }

    /**
     * Parcelable readers look up this static field to rebuild instances from a Parcel.
     */
    public static final Creator<SplashInfo> CREATOR = new Creator<SplashInfo>() {
        @Override
        public SplashInfo createFromParcel(Parcel in) {
            return new SplashInfo(in);
        }

        @Override
        public SplashInfo[] newArray(int size) {
            return new SplashInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the stored layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(file_type);
        parcel.writeString(file_url);
        parcel.writeString(file_md5);
        parcel.writeLong(begin_time);
        parcel.writeLong(end_time);
        parcel.writeString(scheme);
        parcel.writeInt(count_down);
    }

    @Override
    public String toString() {
        return "SplashInfo{" +
                "id=" + id +
                ", file_type=" + file_type +
                ", file_url='" + file_url + '\'' +
                ", file_md5='" + file_md5 + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", scheme='" + scheme + '\'' +
                ", count_down=" + count_down +
                '}';
    }
}
