/*
 * Request body for saving tabs; Gson writes the list under the key common_used_tab_list, and it is
 * empty by default.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.service.business.bean.TabBaseBean

@Keep
class SetLiveTabListReq {
    @SerializedName("common_used_tab_list")
    var tabs: List<TabBaseBean> = mutableListOf()
}
