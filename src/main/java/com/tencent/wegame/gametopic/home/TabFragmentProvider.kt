/*
 * Supplies the fragment for one topic tab. createFragment uses the bean's wrapper fragment when
 * there is one and otherwise the bean's plain tab fragment. It then fills that fragment's
 * arguments with the game and topic ids from the owning GameTopicViewPagerFragment, the response
 * title and the tab's own fields.
 */
package com.tencent.wegame.gametopic.home

import android.os.Bundle
import android.support.v4.app.Fragment
import com.tencent.wegame.gametopic.Property
import com.tencent.wegame.gametopic.protocol.GetGameTopicTabListRsp
import com.tencent.wegame.gametopic.protocol.TopicTabBaseBean
import com.tencent.wegame.widgets.viewpager.TabPagerItem

class TabFragmentProvider internal constructor(
        private val bean: TopicTabBaseBean,
        tabId: String, tabKey: String,
        extra: Any?,
        private val topicFragment: GameTopicViewPagerFragment,
        private val rsp: GetGameTopicTabListRsp
) : TabPagerItem(tabId, tabKey, extra) {

    override fun createFragment(): Fragment {

        val fragment = bean.buildTabWrapperFragment() ?: bean.buildTabFragment()

        // Arguments already set by the bean's builder are kept and added to, and every key is the
        // name of a Property entry.
        val arguments = fragment.arguments ?: Bundle()
        arguments.putLong(Property.game_id.name, topicFragment.gameId)
        arguments.putString(Property.topic_id.name, topicFragment.topicId)
        arguments.putString(Property.topic_title.name, rsp.title)
        arguments.putString(Property.tab_fragment_name.name, fragment.javaClass.simpleName)
        // The tab id is stored as a string, whatever type the bean holds it as.
        arguments.putString(Property.tab_id.name, bean.id.toString())
        arguments.putString(Property.tab_name.name, bean.name)
        // The whole bean is also passed, so the tab fragment can read its fields directly.
        arguments.putParcelable(Property.tab_bean.name, bean)
        arguments.putBoolean(Property.filter_tag_color_is_black.name, true)
        fragment.arguments = arguments
        return fragment
    }

}
