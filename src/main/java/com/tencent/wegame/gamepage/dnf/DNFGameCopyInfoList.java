/*
 * Gson envelope for the copy statistics response: the Result, Ret and Msg status fields, the
 * server time, a count, and the entries under CopyStatList as DNFGameCopyInfo objects.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DNFGameCopyInfoList {
    @SerializedName("Result")
    public int Result;

    @SerializedName("Ret")
    public String Ret;

    @SerializedName("Msg")
    public String Msg;

    @SerializedName("SvrTime")
    public int SvrTime;

    @SerializedName("Count")
    public int Count;

    @SerializedName("CopyStatList")
    public List<DNFGameCopyInfo> copyinfo;
}
