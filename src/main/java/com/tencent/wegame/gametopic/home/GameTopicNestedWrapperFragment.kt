/*
 * Wraps a nested tab: once content has loaded, it builds the tab's fragment from the tab_bean
 * argument, copies this fragment's arguments into it and places it in the nested container.
 */
package com.tencent.wegame.gametopic.home

import android.support.v4.app.Fragment
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.gametopic.GameTopicIds
import com.tencent.wegame.gametopic.GametopicLayout
import com.tencent.wegame.gametopic.Property
import com.tencent.wegame.gametopic.protocol.TopicTabBaseBean

class GameTopicNestedWrapperFragment : DSSmartLoadFragment() {

    private val tabBean: TopicTabBaseBean by lazy {
        // The non-null cast makes a missing tab_bean argument throw here instead of yielding null.
        arguments?.getParcelable<TopicTabBaseBean>(Property.tab_bean.name) as TopicTabBaseBean
    }

    override fun getLayoutResId(): Int = GametopicLayout.fragment_gametopic_nested_wrapper

    private fun replaceFragment(fragment: Fragment?) {
        try {
            childFragmentManager.beginTransaction()
                .replace(GameTopicIds._nested_fragment_container_, fragment!!)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onContentLoaded() {
        super.onContentLoaded()
        replaceFragment(tabBean.buildTabFragment().apply {
            // The arguments are copied only when the built fragment already has an arguments
            // bundle; otherwise nothing is passed on.
            arguments?.putAll(this@GameTopicNestedWrapperFragment.arguments)
        })
    }
}
