/*
 * Shows the paged game list through DSListFragment. In onCreate it registers GameDataItemFactory
 * with the ViewBinderRegistry instance, so each GameData item the loader returns is drawn as a
 * GameItem. TAG is also used by GameMoreDataSource's logger.
 */
package com.tencent.wegame.recommendpage

import android.content.Context
import android.os.Bundle
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.main.feeds.GameData
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry
import app.log2.Logger

class GameMoreFragment: DSListFragment()  {
    companion object {
        val TAG = "GameMoreFragment"
        private val LOG = Logger.TaggedLogger(TAG, "GameMoreFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinderRegistry: ViewBinderRegistry = ViewBinderRegistry.getInstance()
        viewBinderRegistry.registerFactory(GameData::class.java, GameDataItemFactory)
    }

    object GameDataItemFactory: ItemFactory<GameData> {
        override fun createItem(context: Context, data: GameData): GameItem {
            return GameItem(context, data)
        }
    }
}
