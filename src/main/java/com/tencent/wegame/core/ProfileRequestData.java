/*
 * A Gson request body that sends a list of ids as tgpid_list.
 */
package com.tencent.wegame.core;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class ProfileRequestData {
    @SerializedName("tgpid_list")
    public Long[] idList;

}
