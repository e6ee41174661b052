/*
 * Registered for AreaInfo by GameAreaGridFragment, this factory builds one AreaGroupAdapter per
 * area section from its context and data.
 */
package com.tencent.wegame.recommendpage.manager

import android.content.Context
import app.adapter.data.ItemFactory
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo

internal object AreaInfoViewCreator : ItemFactory<AreaInfo> {

    override fun createItem(context: Context, areaInfo: AreaInfo): AreaGroupAdapter {
        return AreaGroupAdapter(context, areaInfo)
    }
}
