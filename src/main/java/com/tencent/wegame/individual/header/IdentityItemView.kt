/*
 * Roulette item holder that inflates layout_tag_view and shows the first curve icon of an
 * IdentityBean in its IdentityTag. It hides the tag when there is no such icon.
 */
package com.tencent.wegame.individual.header

import android.content.Context
import android.view.View

import com.tencent.wegame.framework.common.view.IdentityTag
import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ViewIds as IndividualViewIds
import com.tencent.wegame.individual.header.roulette.ItemHolder

class IdentityItemView(context: Context) : ItemHolder<IdentityBean>(context) {
    /**
     * Set in onInflated and null before then, so the safe calls in bindData do nothing until
     * inflation.
     */
    private var tagView: IdentityTag? = null
    override fun onInflated() {
        tagView = findViewById(IndividualViewIds.identity_tag)
    }

    override fun getLayoutId(): Int {
        return IndividualLayoutIds.layout_tag_view
    }

    override fun bindData(bean: IdentityBean) {
        // The size check covers an empty list, and the element check covers a null first entry. In
        // both cases the tag is hidden instead of drawn.
        if (bean.curve_icons.size > 0 && bean.curve_icons[0] != null) {
            tagView?.visibility = View.VISIBLE
            //绑定头衔
            tagView?.showIdentityDetail(
                    bean.curve_icons[0].width
                    , bean.curve_icons[0].hight
                    , bean.curve_icons[0].url
                    , bean.value
                    , bean.num_type
                    , bean.is_lighted
                    , radius)
        } else {
            tagView?.visibility = View.GONE
        }
    }
}
