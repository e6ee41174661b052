/*
 * Gson envelope for the role list response: Ret and Msg status, Uin, server time, and the roles
 * under RoleList.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DNFRecentlyRoleInfoList {
    @SerializedName("Ret")
    public String Ret;

    @SerializedName("Msg")
    public String Msg;

    @SerializedName("Uin")
    public int Uin;

    @SerializedName("SvrTime")
    public int SvrTime;

    @SerializedName("RoleList")
    public List<DNFRecentlyRoleInfo> roleinfo;
}
