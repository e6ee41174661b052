package com.tencent.wegame.gamestore

import android.content.Context
import android.os.Bundle
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.DataLoader
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

/**
 * List fragment that shows GameInfo items through a factory registered in onCreate.
 */
class PCGameListFragment : DSListFragment() {

    private var itemFactory: PCGameItemFactory<GameInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params: Bundle? = arguments?.getBundle("_ds_params")
        // The "!!" throws if the fragment was created without a "_ds_params" bundle.
        val labelType = params!!.getInt("label_type")
        val position = params.getInt("position")

        // The registry is a shared instance that keeps the last factory per class, so this
        // fragment's factory, with its position and labelType, is registered again in onDataLoaded
        // right before its items are built.
        itemFactory = PCGameItemFactory<GameInfo>(position, labelType)
        ViewBinderRegistry.getInstance().registerFactory(GameInfo::class.java, itemFactory!!)
    }

    override fun onDataLoaded(isReset: Boolean, manual: Boolean, errCode: Int, message: String?, data: DataLoader.LoadResult?) {
        ViewBinderRegistry.getInstance().registerFactory(GameInfo::class.java, itemFactory!!)
        super.onDataLoaded(isReset, manual, errCode, message, data)
    }

    private class PCGameItemFactory<T>(private val position: Int, private val labelType: Int) : ItemFactory<GameInfo> {
        override fun createItem(context: Context, data: GameInfo): GameStoreItem {
            return GameStoreItem(context, data, position, labelType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
