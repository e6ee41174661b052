/*
 * Game tab whose buildTabFragment builds a LiveGameTabFragment set up as a list page. The list
 * arguments are built from the shared list settings plus this tab's own id and type. toString
 * reports the bean as JSON.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.home.LiveGameTabFragment
import com.tencent.wegame.livestream.home.item.LiveHeroContainerItem
import com.tencent.wegame.service.business.bean.TabBaseBean
import org.jetbrains.anko.bundleOf

@Keep
class LiveGameTabBean : TabBaseBean() {
    override fun buildTabFragment(): Fragment {
        return LiveGameTabFragment().apply {
            // Starts from the shared list arguments of LiveStreamInitializer, adds this tab's id,
            // type and fragment name as params, then builds a bundle. This way the fragment
            // receives which tab it shows.
            arguments =
                DSFragmentConfig.Builder(LiveStreamInitializer.getDsListArgs())
                    .apply {
                        setParams(
                            bundleOf(
                                Property.tab_id.name to this@LiveGameTabBean.id,
                                Property.tab_type.name to type,
                                Property.tab_fragment_name.name to LiveGameTabFragment::class.java.simpleName
                            )
                        )
                        // LiveBeanListLoader is the class that loads the list.
                        // LiveHeroContainerItem is registered as the item for reaching the bottom.
                        setLoaderClazz(LiveBeanListLoader::class.java)
                        setHitBottomClazz(LiveHeroContainerItem::class.java)


                    }.build().toBundle()
        }
    }

    override fun toString(): String {
        return try {
            // A serialization exception gives an empty string instead of escaping toString.
            CoreContext.getEventDispatcher().toJson(this)
        } catch (e: Exception) {
            ""
        }
    }
}
