/*
 * Writes a list config into its own arguments before calling the parent's onCreate; after that, it
 * behaves as LiveGameTabFragment does.
 */
package com.tencent.wegame.livestream.home

import android.os.Bundle
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.home.item.LiveHeroContainerItem
import com.tencent.wegame.livestream.protocol.LiveBeanListLoader
import org.jetbrains.anko.bundleOf

/**
 * The live page of one game (in a game's live and match screen): a game live tab whose list is
 * set up from the tab id it is given, as a game tab of the live home is.
 */
class GameLiveFragment : LiveGameTabFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments
        // Skipped when there are no arguments or when the layout key is already present, for
        // example on a second onCreate with the same bundle. The tab id is copied as it stands (it
        // may be null), the tab type is fixed at 3, and toBundle is given the same args.
        if (args != null && !args.containsKey("_ds_layout_res_id")) {
            DSFragmentConfig.Builder(LiveStreamInitializer.getDsListArgs())
                .setParams(bundleOf(
                    Property.tab_id.name to args.getString(Property.tab_id.name),
                    Property.tab_type.name to 3,
                    Property.tab_fragment_name.name to GameLiveFragment::class.java.simpleName
                ))
                .setLoaderClazz(LiveBeanListLoader::class.java)
                .setHitBottomClazz(LiveHeroContainerItem::class.java)
                .build().toBundle(args)
        }
        // The parent's onCreate runs last, so it already sees the arguments with the config in
        // them.
        super.onCreate(savedInstanceState)
    }
}
