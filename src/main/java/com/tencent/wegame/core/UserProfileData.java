/*
 * A Gson model for a user profile response: a result code, an error message and an array of
 * profile entries. Each entry holds gender, nickname, picture URL, signature, id and a list of
 * games.
 */
package com.tencent.wegame.core;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class UserProfileData {
    @SerializedName("result")
    public int result;

    @SerializedName("info")
    public UserProfileInfo[] info;

    @SerializedName("errmsg")
    public String errmsg;

    public static class UserProfileInfo {
        @SerializedName("gender")
        public int gender;

        @SerializedName("nick")
        public String nick;

        @SerializedName("picurl")
        public String picurl;

        @SerializedName("sign")
        public String sign;

        @SerializedName("tgpid")
        public String tgpid;

        @SerializedName("dev_game_list")
        public GameInfo[] devGameList;
    }

}
