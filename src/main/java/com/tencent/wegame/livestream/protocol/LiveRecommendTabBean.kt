/*
 * Builds the recommend tab's page as an AutoPlayListFragment. Its arguments carry a list config
 * built from LiveStreamInitializer's shared args plus this tab's id, type and fragment class name.
 * The config names LiveBeanListLoader as the loader, two header classes in the order they are
 * added, and a hit-bottom item class. The fragment reads this config back from its arguments
 * bundle. toString serializes the bean through the core event dispatcher's toJson.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import android.support.v4.app.Fragment

import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.home.AutoPlayListFragment
import com.tencent.wegame.livestream.home.item.LiveHeroContainerItem
import com.tencent.wegame.livestream.home.item.RecommendAnchorDelegate
import com.tencent.wegame.livestream.home.item.RecommendLabelFactory
import com.tencent.wegame.service.business.bean.TabBaseBean
import org.jetbrains.anko.bundleOf

@Keep
class LiveRecommendTabBean : TabBaseBean() {

    override fun buildTabFragment(): Fragment {
        val fragment = AutoPlayListFragment()

        // A fresh builder is made per call, so each fragment gets its own config built from the
        // shared args.
        val builder = DSFragmentConfig.Builder(LiveStreamInitializer.getDsListArgs())
        builder.setParams(bundleOf(
            Property.tab_id.name to id,
            Property.tab_type.name to type,
            Property.tab_fragment_name.name to AutoPlayListFragment::class.java.simpleName
        ))
        builder.setLoaderClazz(LiveBeanListLoader::class.java)
        builder.addHeaderClass(RecommendAnchorDelegate::class.java)
        builder.addHeaderClass(RecommendLabelFactory::class.java)
        builder.setHitBottomClazz(LiveHeroContainerItem::class.java)

        // The whole config reaches the fragment only through this bundle, so builder calls must
        // all come before build().
        fragment.arguments = builder.build().toBundle()

        return fragment
    }

    override fun toString(): String {
        return try {
            // A null from toJson and any thrown exception both give an empty string, so toString
            // does not throw on serialization failure.
            CoreContext.getEventDispatcher().toJson(this) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
