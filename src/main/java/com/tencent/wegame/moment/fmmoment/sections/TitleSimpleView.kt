/*
 * Shows a feed item's title row: owner avatar, identity badge, name, description, view count and a
 * follow button. bindBean stores the bean and asks moment.eventHandler for a FeedDescProvider,
 * which supplies the description, view text and the checks for visibility and other-owner. onClick
 * relies on that state, so bindBean must run before any click is handled. Follow clicks go through
 * FollowButtonHelper, and the callback writes the new status back to the bean.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.moment.view.MomentItemView
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.FeedActionHandler
import com.tencent.wegame.moment.fmmoment.helper.FeedShareMenuHelper
import com.tencent.wegame.moment.fmmoment.helper.FollowButtonHelper
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.desc.FeedDescProvider
import com.tencent.wegame.service.business.RequestCallback
import kotlinx.android.synthetic.main.section_title_simple_view.view.*
import java.lang.ref.WeakReference

class TitleSimpleView(context: Context, attrs: AttributeSet?) :
    MomentItemView<OwnerMomentListPresenter, FeedBean>(context, attrs), View.OnClickListener {
    /**
     * Set only in bindBean; a click before the first bind throws because these are lateinit.
     */
    private lateinit var feedBean: FeedBean
    private lateinit var titleAdapter: FeedDescProvider
    private var identityBean: IdentityBean? = null

    /**
     * Shared by bindBean and the follow click, so both draw the button the same way.
     */
    private val followHelper = FollowButtonHelper()

    /**
     * Inflates into this view, then routes every clickable child to onClick.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.section_title_simple_view, this, true)

        feed_title_more.setOnClickListener(this)
        feed_title_icon.setOnClickListener(this)
        feed_title_name.setOnClickListener(this)
        feed_title_follow.setOnClickListener(this)
        feed_title_identity.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Opens the share menu for the current bean, then reports a trace event with game id,
            // item id and mode.
            R.id.feed_title_more -> {
                val more = FeedShareMenuHelper()
                more.show(
                    WeakReference(context),
                    feedBean,
                    true,
                    FeedActionHandler(moment, feedBean),
                    titleAdapter.isVisible(),
                    moment.mode
                )

                ExposeReporter.traceEvent(
                    "02002029",
                    feedBean.game_id.toString(),
                    feedBean.iid.toString(),
                    moment.mode.toString()
                )
            }
            R.id.feed_title_icon, R.id.feed_title_name,
            R.id.feed_title_identity -> {
                // TextUtils.isEmpty is true for null too, so a missing owner or uid opens nothing
                // and sends no report.
                if (android.text.TextUtils.isEmpty(feedBean.owner_info?.uid)) {
                    return
                }
                MomentViewHelper.openPersonPage(context, feedBean.owner_info?.uid.toString())
                ExposeReporter.traceEvent(
                    "02002036",
                    feedBean.game_id.toString(),
                    feedBean.iid.toString(),
                    moment.mode.toString()
                )

            }

            // uid is captured at click time, so the callback can tell whether the view was rebound
            // before the result came back.
            R.id.feed_title_follow -> {
                val from = moment.userId.toString()
                val uid = feedBean.owner_info?.uid
                val bean = feedBean
                // The fourth argument is true when status is 0 or owner_info is null, meaning the
                // owner is not followed yet.
                followHelper.onFollowClick(
                    feed_title_follow,
                    from,
                    uid,
                    (feedBean.owner_info?.status ?: 0) == 0,
                    object : RequestCallback {
                        override fun onFollowResult(code: Int, msg: String, following: Boolean) {
                            // The captured bean takes the new state first, so its data changes
                            // even on the paths that return early below.
                            bean.owner_info?.status = if (following) 1 else 0

                            // With code 1 the button is left as drawn.
                            if (code == 1) {
                                return
                            }

                            // the bean may have been rebound to another owner meanwhile
                            if (uid != feedBean.owner_info?.uid) {
                                return
                            }

                            // Redraws the button from the reported state only when the view still
                            // shows the same owner.
                            val followD = FollowButtonHelper()
                            followD.updateFollowButton(feed_title_follow, following)
                        }

                    })
            }

        }
    }

    override fun bindBean(bean: FeedBean) {
        this.feedBean = bean
        // Replaces the provider on each bind; onClick reads titleAdapter.isVisible from it.
        titleAdapter = moment.eventHandler.getFeedText(feedBean)

        RequestManager.with(context).load(bean.owner_info?.picurl)
            .error(R.drawable.default_head_icon).placeholder(R.drawable.default_head_icon)
            .circleCrop().into(feed_title_icon)

        identityBean = bean.owner_info?.title_show
        // Only the first icon's width, height and url are passed to showIdentity.
        if (identityBean != null && identityBean!!.isValidate()) {
            feed_title_identity.visibility = View.VISIBLE
            feed_title_identity.showIdentity(
                identityBean!!.icons[0].width,
                identityBean!!.icons[0].hight,
                identityBean!!.icons[0].url,
                identityBean!!.value,
                identityBean!!.num_type
            )
        } else {
            // Clearing the background and image stops a rebound view from keeping the previous
            // owner's badge.
            feed_title_identity.visibility = View.GONE
            feed_title_identity.background = null
            feed_title_identity.clearImage()
        }

        // The name comes from the bean's extra map; a missing entry gives null text.
        feed_title_name.text = bean.getExtra("userName") as CharSequence?
        feed_title_desc.text = titleAdapter.buildText(bean)
        feed_title_expose.text = titleAdapter.getViewsText(bean)

        // The follow button shows only for other owners; any nonzero status draws it as following.
        if (titleAdapter.isOtherOwner(bean, moment.userId.toString())) {
            feed_title_follow.visibility = View.VISIBLE
            followHelper.updateFollowButton(
                feed_title_follow, (feedBean.owner_info?.status ?: 0) != 0
            )
        } else {
            feed_title_follow.visibility = View.GONE
        }
    }

}
