/*
 * Builds one AreaMoreItem per AreaMoreInfo, the load-more row that follows an unfinished area.
 */
package com.tencent.wegame.recommendpage.manager

import android.content.Context
import app.adapter.data.ItemFactory

internal object AreaMoreInfoViewCreator : ItemFactory<AreaMoreInfo> {

    override fun createItem(context: Context, areaMoreInfo: AreaMoreInfo): AreaMoreItem {
        return AreaMoreItem(context, areaMoreInfo)
    }
}
