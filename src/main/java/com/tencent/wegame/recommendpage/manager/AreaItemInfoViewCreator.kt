/*
 * Builds an AreaItemAdapter for each area item, always passing the grid scene key.
 */
package com.tencent.wegame.recommendpage.manager

import android.content.Context
import app.adapter.data.ItemFactory
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo

internal object AreaItemInfoViewCreator : ItemFactory<AreaItemInfo> {

    override fun createItem(context: Context, areaItemInfo: AreaItemInfo): AreaItemAdapter {
        // This is the same key the fragment registers this factory under.
        val sceneKey = AreaItemAdapter.gridScene
        return AreaItemAdapter(context, areaItemInfo, sceneKey)
    }
}
