/*
 * Holds a game build record read with Gson: id, names, package, download URL, version and the
 * storage and memory it needs. These last two come from the JSON keys "storage" and "memory". It
 * is Serializable so it can travel in fragment argument Bundles.
 */
package com.tencent.bootuphelper.logic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LaunchData implements Serializable {

    public int gameId;

    public String gameName;

    public String name;

    public String pkg;

    public String url;

    public int versionCode;

    public String versionName;

    public String time;

    @SerializedName(value = "storage")
    public long needRom;

    @SerializedName(value = "memory")
    public long needRam;

    /**
     * Converts both sizes from megabytes to bytes in place, so it must run only once per object.
     * For example, memory 2048 becomes 2,147,483,648.
     */
    public void processData(){
        needRam = needRam * 1024 * 1024;
        needRom = needRom * 1024 * 1024;
    }
}
