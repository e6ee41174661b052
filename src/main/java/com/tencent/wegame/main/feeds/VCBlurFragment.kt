package com.tencent.wegame.main.feeds

import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.framework.common.tab.TabType2
import java.util.HashMap

/**
 * getBlurCallback returns null while no listener has been set.
 */
open class VCBlurFragment : LazyLoadFragment() {
    private val type: TabType2 = TabType2.HOME_PAGE
    private val viewSelectorMap = HashMap<TabType2, Any>()
    private var callback: ScrollAlphaListener? = null

    fun getBlurCallback(): ScrollAlphaListener? {
        return this.callback
    }

    /** Hook for pages that set their own status bar look; isInOtherActivity: hosted outside the main screen. */
    open fun applyStatusBarStyle(isInOtherActivity: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
