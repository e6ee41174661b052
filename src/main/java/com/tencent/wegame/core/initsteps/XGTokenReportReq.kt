/*
 * Gson body shared by both token reports. Client type and app id come from ResourceConfig when it
 * is built; account, token and uuid start empty until the caller sets them.
 */
package com.tencent.wegame.core.initsteps

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.framework.resource.ResourceConfig

@Keep
class XGTokenReportReq {
    @SerializedName("client_type")
    val clientType: Int = ResourceConfig.clientType

    @SerializedName("account")
    var account: String = ""

    @SerializedName("token")
    var token: String = ""

    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("m_appid")
    val appId = ResourceConfig.qqAppIdPrimary
}
