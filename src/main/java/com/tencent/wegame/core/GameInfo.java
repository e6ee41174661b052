/*
 * A Gson model for one game entry in a user profile: game id, level and description.
 */
package com.tencent.wegame.core;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class GameInfo {
    @SerializedName("gameid")
    public String gameid;

    @SerializedName("level")
    public int level;

    @SerializedName("desc")
    public String desc;
}
