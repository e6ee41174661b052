/*
 * Describes a playable video, with its id, title, duration, live and VOD flags, a direct play URL
 * and a per-platform map from definition keys to URLs, and lets Android components pass it around
 * as a Parcelable. getUrl looks up a URL by platform and then by definition, and returns an empty
 * string on any miss. initDefinitionNames fills, once per process, a static table of display names
 * for the definition keys.
 */
package app.player.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoInfo2 implements Parcelable, Cloneable {
    private static final HashMap<String, String> definitionNames = new HashMap<>();

    public VideoInfo2() {
    }

    /**
     * Names are stored only while the table is empty, so only the first call takes effect; for
     * example, "hd" keeps the super_high value from that first call.
     */
    public static void initDefinitionNames(String fluent, String standard, String high, String super_high, String original, String blu_ray) {
        if (definitionNames.isEmpty()) {
            definitionNames.put("non",fluent);
            definitionNames.put("msd", standard);
            definitionNames.put("sd", high);
            definitionNames.put("hd", super_high);
            definitionNames.put("shd",  original);
            definitionNames.put("fhd",blu_ray);
        }
    }

    public String videoId;

    public LinkedHashMap<String, LinkedHashMap<String, String>> urlMap;//根据platform来区分

    public String title = "";

    public long duration = 0;// 时间长度

    public String playUrl;

    public boolean isLive = false;//是否直播

    public boolean isVod = false;//是否VOD

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeLong(this.duration);
        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVod ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoId);
        dest.writeString(this.playUrl);
        dest.writeSerializable(this.urlMap);
    }

    protected VideoInfo2(Parcel in) {
        this.title = in.readString();
        this.duration = in.readLong();
        this.isLive = in.readByte() != 0;
        this.isVod = in.readByte() != 0;
        this.videoId = in.readString();
        this.playUrl = in.readString();
        this.urlMap = (LinkedHashMap<String, LinkedHashMap<String, String>>) in.readSerializable();
    }

    public static final Parcelable.Creator<VideoInfo2> CREATOR = new Parcelable.Creator<VideoInfo2>() {
        @Override
        public VideoInfo2 createFromParcel(Parcel source) {
            return new VideoInfo2(source);
        }

        @Override
        public VideoInfo2[] newArray(int size) {
            return new VideoInfo2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl(String platform, String definition) {
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(definition)) {
            return "";
        }

        if (urlMap == null) {
            return "";
        }

        LinkedHashMap<String, String> urlLinkedHashMap = urlMap.get(platform);

        if (urlLinkedHashMap == null) {
            return "";
        }

        if (!urlLinkedHashMap.containsKey(definition)) {
            return "";
        }

        // Example: with urlMap {"p": {"hd": "u"}}, getUrl("p","hd") returns "u" and
        // getUrl("p","sd") returns "". A definition key explicitly mapped to null returns null.
        return urlLinkedHashMap.get(definition);
    }
}
