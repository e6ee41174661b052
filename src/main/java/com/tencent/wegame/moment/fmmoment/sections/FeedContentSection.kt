/*
 * Base view for feed content sections bound to an OwnerMomentListPresenter. setMoment copies the
 * presenter's feedTextBuilder into spanner, so subclasses can build text only after it runs.
 * getFeedItemView lets a section find its enclosing AccessibilityAdapter by walking up the view
 * tree.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewParent
import com.tencent.wegame.moment.fmmoment.FeedItemView as AccessibilityAdapter
import com.tencent.wegame.livestream.util.FeedItem
import com.tencent.wegame.moment.view.MomentItemView
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder

abstract class FeedContentSection<Bean : FeedItem>(context: Context, attrs: AttributeSet?)
    : MomentItemView<OwnerMomentListPresenter, Bean>(context, attrs) {
    protected var mEmptyContent: CharSequence = context.getText(R.string.feed_content_empty)
    protected lateinit var spanner: FeedTextBuilder
    /**
     * Climbs one parent per loop; returns null if no ancestor is an AccessibilityAdapter, for
     * example while the view is detached.
     */
    protected fun getFeedItemView(): ViewGroup? {
        var parentView: ViewParent? = parent
        while (parentView != null && parentView !is AccessibilityAdapter) {
            parentView = parentView.parent
        }
        return parentView as? AccessibilityAdapter
    }

    /**
     * spanner is lateinit, so reading it before this runs throws.
     */
    override fun setMoment(momentContext: OwnerMomentListPresenter) {
        super.setMoment(momentContext)
        spanner = momentContext.feedTextBuilder
    }

    /**
     * Sections without a play position report 0; subclasses may override.
     */
    open val playPosition: Long
        get() = 0
}
