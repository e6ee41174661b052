/*
 * Parcelable resume record for one download: its url, its local path and the progress reached.
 * DownloadRecordStore saves it keyed by url, and LocalDownloadService reads it back to report
 * progress already done when a resumable task starts.
 */
package com.tencent.priveza.downloadservice.record;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DownloadRecord implements Parcelable {

    private String url;

    private String filePath;

    /**
     * Stays 0 for a new record until setProgress is called.
     */
    private int progress;

    public DownloadRecord(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True when url or path is null or empty; LocalDownloadService then ignores the stored
     * progress.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath);
    }

    @Override
    public String toString() {
        return "url:" + url + " filePath:" + filePath + " progress:" + progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, filePath, progress must match the Parcel constructor, which reads the
        // fields back in sequence.
        dest.writeString(this.url);
        dest.writeString(this.filePath);
        dest.writeInt(this.progress);
    }

    public String getFilePath() {
        return filePath;
    }

    protected DownloadRecord(Parcel in) {
        this.url = in.readString();
        this.filePath = in.readString();
        this.progress = in.readInt();
    }

    /**
     * Parcel readers, including DownloadRecordStore.get, use this to rebuild records.
     */
    public static final Parcelable.Creator<DownloadRecord> CREATOR = new Parcelable.Creator<DownloadRecord>() {
        @Override
        public DownloadRecord createFromParcel(Parcel source) {
            return new DownloadRecord(source);
        }

        @Override
        public DownloadRecord[] newArray(int size) {
            return new DownloadRecord[size];
        }
    };
}
