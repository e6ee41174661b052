package com.tencent.wegame.gamestore

import android.content.Context
import android.os.Bundle
import com.tencent.wegame.dslist.DSListFragment
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

/**
 * List fragment that shows GameInfo items through a factory registered in onCreate.
 */
class PCGameListFragment : DSListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params: Bundle? = arguments?.getBundle("_ds_params")
        // The "!!" throws if the fragment was created without a "_ds_params" bundle.
        val labelType = params!!.getInt("label_type")
        val position = params.getInt("position")

        // The registry is a shared instance, so this registration carries this fragment's position
        // and labelType.
        ViewBinderRegistry.getInstance().registerFactory(GameInfo::class.java, PCGameItemFactory<GameInfo>(position, labelType))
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
