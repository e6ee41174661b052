/*
 * Gson model of one role in RoleList. DNFCareerFragment reads roleId and the RoleBasic fields:
 * career for its request and cache key, level for display, and advance to decide whether any rank
 * icon is shown.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DNFRecentlyRoleInfo {
    @SerializedName("ZoneId")
    public int zoneId;

    @SerializedName("ZoneName")
    public String zoneName;

    @SerializedName("NickName")
    public String nickName;

    @SerializedName("RoleId")
    public int roleId;

    @SerializedName("RoleBasic")
    public RoleBasic roleBasic;

    public static class RoleBasic {
        @SerializedName("Level")
        public int level;

        @SerializedName("Advance")
        public int advance;

        @SerializedName("Career")
        public int career;
    }
}
