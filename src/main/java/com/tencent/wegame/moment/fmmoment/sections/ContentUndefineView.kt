/*
 * A fallback feed section with a single text line. After resolving forwards, it shows an error
 * string when the real feed has no iid and a generic undefined-type string otherwise.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedUndefineBean

class ContentUndefineView : FeedContentSection<FeedUndefineBean> {

    var mFeedReal: FeedUndefineBean? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(MomentLayoutIds.content_undefine_view, this, true)
    }

    override fun bindBean(bean: FeedUndefineBean) {
        mFeedReal = MomentViewHelper.resolveForward(bean)

        // A null result from resolveForward also counts as an empty iid, so it shows the error
        // text.
        if (TextUtils.isEmpty(mFeedReal?.iid)) {
            findViewById<TextView>(MomentViewIds.content_undefine_text).text = context.resources.getString(MomentStrings.feed_error_text)
        } else {
            findViewById<TextView>(MomentViewIds.content_undefine_text).text = context.resources.getString(MomentStrings.feed_undefine_text)
        }
    }
}
