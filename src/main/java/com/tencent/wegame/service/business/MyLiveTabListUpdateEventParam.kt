/*
 * Carries the two tab lists and a reason string for an update to the live tab list.
 */
package com.tencent.wegame.service.business

import android.support.annotation.Keep
import com.tencent.wegame.service.business.bean.TabBaseBean

@Keep
data class MyLiveTabListUpdateEventParam(val myTabList: List<TabBaseBean>, val otherTabList: List<TabBaseBean>, val reason: String) {
    /**
     * Prints only the list sizes, not the tabs. For example, three tabs in myTabList and none in
     * otherTabList print as {#myTabList=3, #otherTabList=0, reason=x}.
     */
    override fun toString(): String {
        return "{#myTabList=${myTabList.size}, #otherTabList=${otherTabList.size}, reason=$reason}"
    }
}
