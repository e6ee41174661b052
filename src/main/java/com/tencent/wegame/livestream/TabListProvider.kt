/*
 * Declares a source for the recommend and game tab lists, both as TabBaseBean lists.
 */
package com.tencent.wegame.livestream

import com.tencent.wegame.service.business.bean.TabBaseBean

interface TabListProvider {
    fun getRecommendTabs(): List<TabBaseBean>
    fun getGameTabs(): List<TabBaseBean>
}
