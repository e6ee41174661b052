/*
 * Renders the bottom bar of a feed row with its comment and like counts, and turns taps into host
 * events, like requests and report events. bindBean stores the FeedBean and draws both counts,
 * while bindBeanWithInfo redraws just one of them when a named payload arrives. updateGreat writes
 * the like flag into the like TextView's tag, and onClick reads that tag back to choose between
 * liking and unliking, so bindBean must run before the first like tap. A like passes a
 * GreatAnimationController to PraiseManager, while an unlike passes none.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.livestream.util.LiveNameHolder
import com.tencent.wegame.moment.praise.PraiseAnimator
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.moment.view.MomentItemView
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.GreatAnimationController
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter

class AttachSimpleView(context: Context, attrs: AttributeSet?) : MomentItemView<OwnerMomentListPresenter, FeedBean>(context, attrs), View.OnClickListener {

    /**
     * Set by bindBean; onClick, sendPraise and bindBeanWithInfo all read it.
     */
    lateinit var mFeedBean: FeedBean

    /**
     * Like flag and like count copied from the bean at bind time. A flag of 1 means the feed can
     * still be liked, so the unliked icon is shown.
     */
    var mCanGreat = 0
    var mGreatNum = 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.section_attach_simple_view, this, true)
        view.findViewById<TextView>(R.id.feed_attach_comm).setOnClickListener(this)
        view.findViewById<TextView>(R.id.feed_attach_great).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.feed_attach_simple).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Runs for all three clickable views. The whole-row container matches neither branch
        // below, so a tap on it only triggers this release.
        val releasable = MomentViewHelper.findSpecialParent(this@AttachSimpleView)
        if (releasable != null) {
            releasable.release()
        }
        if (mFeedBean == null) {
            return
        }
        if (view?.id == R.id.feed_attach_comm) {
            moment.host.onEvent("MomentCommentClickEvent", mapOf("feedBean" to mFeedBean))
            ExposeReporter.traceEvent("02002027",
                    "${mFeedBean.game_id}",
                    "${mFeedBean.iid}",
                    "${moment.mode}")
        } else if (view?.id == R.id.feed_attach_great) {
            // 0 when this click likes the feed, 1 when it takes the like back
            val praiseState = if ((findViewById<TextView>(R.id.feed_attach_great).tag ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")) as Int == 1) 0 else 1
            // Example: tag 1 (can like) gives praiseState 0, so the animated path below runs. Tag
            // 0 gives 1, and the unlike is sent with no animation.
            if (praiseState == 1) {
                sendPraise(praiseState, null)
            } else {
                val animator = GreatAnimationController(
                        findViewById(R.id.feed_attach_lottie),
                        findViewById(R.id.feed_attach_great))
                sendPraise(praiseState, animator)
            }
            // Reported on every like tap, whether it likes or unlikes.
            ExposeReporter.traceEvent("02002026",
                    "${mFeedBean.game_id}",
                    "${mFeedBean.iid}",
                    "${moment.mode}")
        }
    }

    /**
     * The count is formatted by NumberFormatter, with the comment label string passed in as its
     * default text.
     */
    fun setCommentView(commNum: Int) {
        findViewById<TextView>(R.id.feed_attach_comm).text = NumberFormatter.formatCountOrDefault(commNum, ResGet.getString(R.string.comment_txt))
    }

    override fun bindBean(bean: FeedBean) {
        mFeedBean = bean
        mCanGreat = mFeedBean.can_great
        mGreatNum = mFeedBean.great_num
        updateGreat(mCanGreat, mGreatNum)
        setCommentView(bean.comm_num)
        // The Lottie view is hidden on each bind, so only the static like icon is visible until a
        // new like animation starts.
        findViewById<LottieAnimationView>(R.id.feed_attach_lottie).visibility = View.GONE
    }

    /**
     * Reads the new values from the stored mFeedBean, not from the bean argument. Payload names
     * other than these two leave the row unchanged.
     */
    override fun bindBeanWithInfo(bean: FeedBean, payload: LiveNameHolder) {
        if (TextUtils.equals(payload.name, "MomentLikeEventEx")) {
            updateGreat(mFeedBean.can_great, mFeedBean.great_num)
        } else if (TextUtils.equals(payload.name, "MomentCommentEventEx")) {
            setCommentView(mFeedBean.comm_num)
        }
    }

    fun updateGreat(canGreat: Int, greatNum: Int) {
        findViewById<TextView>(R.id.feed_attach_great).text = NumberFormatter.formatCountOrDefault(greatNum, ResGet.getString(R.string.share_base_view_controller))

        // While the like animation is running, the icon is left as it is, but the text and tag are
        // still updated.
        if (!findViewById<LottieAnimationView>(R.id.feed_attach_lottie).isAnimating()) {
            findViewById<TextView>(R.id.feed_attach_great).setCompoundDrawablesWithIntrinsicBounds(if (canGreat == 1) R.drawable.feed_great_icon else R.drawable.feed_greated_icon, 0, 0, 0)
        }
        // The tag must hold an Int, because onClick casts it and throws when it is null.
        findViewById<TextView>(R.id.feed_attach_great).tag = canGreat
    }

    private fun sendPraise(praiseState: Int, animator: PraiseAnimator?) {
        PraiseManager.LOG.debug("AttachSimpleView currentPraise = ${praiseState == 0}, originPraise = ${mFeedBean.can_great == 0}")
        // The third argument is the like state after this tap and the fourth is the state before
        // it, with true meaning liked. The current like count and userId are sent along with the
        // request.
        PraiseManager.getInstance().praiseAnimated("1", mFeedBean.iid, praiseState == 0, mFeedBean.can_great == 0, mFeedBean.great_num, mapOf("userId" to moment.userId), FeedLikeRequester(), animator)
    }


}
