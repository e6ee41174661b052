/*
 * A Gson request body for editing a profile's gender, nickname, picture URL and signature.
 */
package com.tencent.wegame.core;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class UserProfileModifyRequest {
    @SerializedName("gender")
    public int gender;

    @SerializedName("nick")
    public String nick;

    @SerializedName("picurl")
    public String picurl;

    @SerializedName("sign")
    public String sign;

}
