/*
 * Shows a feed's first hot comment as a compact row. bindBean stores the feed and takes
 * hot_comment_list[0]. It fills the nick-prefixed text, the like count and the icon, and lays out
 * one image cell when the comment has pictures; with no hot comments it hides the whole view. A
 * tap on the like count sends a praise request through PraiseManager, while a tap elsewhere on the
 * row raises MomentCommentClickEvent to the host, and both paths log a trace event. imageBinder
 * and imageClickListener read picForm and viewSize, which only bindBean sets, so binding must come
 * first.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.comment.CommentLikeCallback as CommentPraiseParam
import com.tencent.wegame.moment.grid.ItemBoundCallback
import com.tencent.wegame.moment.view.MomentItemView
import com.tencent.wegame.livestream.util.LiveNameHolder
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.framework.moment.value.ViewSize
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.GlobalMoment
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.GreatAnimationController
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.CommentForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.PicForm
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController

class CommentSimpleView(context: Context, attrs: AttributeSet?) : MomentItemView<OwnerMomentListPresenter, FeedBean>(context, attrs), View.OnClickListener {

    private var feedBean: FeedBean? = null
    /**
     * Set only when the bound feed has hot comments; binding a feed without them hides the view
     * but leaves the previous comment here.
     */
    private var commentForm: CommentForm? = null
    /**
     * picForm and viewSize are filled only when the comment has pictures, and are read later by
     * imageBinder and imageClickListener.
     */
    private var picForm: PicForm? = null
    private var viewSize: ViewSize? = null
    private var imageWatcher: ImageWatcherController? = null

    init {
        // inflate with attachToRoot true returns this view itself, so the listener set inside
        // apply covers the whole row, and the like TextView gets the same listener so onClick can
        // tell them apart by id.
        LayoutInflater.from(context).inflate(R.layout.section_comment_simple_view, this, true).apply {
            setOnClickListener(this@CommentSimpleView)
            findViewById<TextView>(R.id.feed_comment_great).setOnClickListener(this@CommentSimpleView)
        }

        // The cast requires the view to be created with a FragmentActivity context, otherwise
        // construction throws.
        imageWatcher = ImageWatcherController(context as FragmentActivity)
    }

    override fun onClick(v: View?) {
        // Every tap first calls release on whatever findSpecialParent returns for this view,
        // before routing by id.
        MomentViewHelper.findSpecialParent(this)?.release()
        val vId = v?.id
        if (vId == R.id.feed_comment_great) {

            // Without a comment or a feed iid there is nothing to praise, so the tap is dropped.
            if (v == null || commentForm == null || feedBean?.iid == null) {
                return
            }

            // user_remark 1 means already liked, so the tap toggles: with user_remark 1, likes is
            // true, praiseAnimated gets false and true with no animation controller; with 0 it
            // gets true and false plus a GreatAnimationController on the lottie and count views.
            val likes = commentForm!!.user_remark == 1
            // 点赞
            val extra = mapOf("commentId" to commentForm!!.id, "topicOwner" to if (commentForm?.tgpid == moment.userId) 1 else 0, "gameId" to if (feedBean != null) feedBean!!.game_id.toInt() else 0)
            PraiseManager.getInstance().praiseAnimated("2", feedBean?.iid, !likes, likes, commentForm?.totalup
                    ?: 0, extra, CommentPraiseParam(103), if (likes) null else GreatAnimationController(findViewById<View>(R.id.feed_comment_lottie) as LottieAnimationView, findViewById<View>(R.id.feed_comment_great) as TextView))

            ExposeReporter.traceEvent("02002035", feedBean?.game_id.toString(), feedBean?.iid
                    ?: "", moment.userId.toString())
        } else {
            // Any non-like tap hands the bound feed, possibly null, to the host.
            moment.host.onEvent("MomentCommentClickEvent", mapOf("feedBean" to feedBean))
            ExposeReporter.traceEvent("02002034", feedBean?.game_id.toString(), feedBean?.iid
                    ?: "", moment.userId.toString())
        }
    }

    /**
     * Needs commentForm to be set; it is called from bindBean and on a MomentCommentLikeEventEx
     * payload. The count is formatted with an empty-string default, and the icon is swapped only
     * while the lottie is not playing, so a running like animation is not overridden by the static
     * drawable.
     */
    private fun refreshLikeState() {
        findViewById<TextView>(R.id.feed_comment_great).text = NumberFormatter.formatCountOrDefault(commentForm!!.totalup, "")

        val greatAnimation = findViewById<LottieAnimationView>(R.id.feed_comment_lottie)
        if (!greatAnimation.isAnimating) {
            findViewById<TextView>(R.id.feed_comment_great).setCompoundDrawablesWithIntrinsicBounds(if (commentForm!!.user_remark == 1) R.drawable.feed_greated_icon else R.drawable.feed_great_icon, 0, 0, 0)
        }
    }

    override fun bindBean(bean: FeedBean) {
        feedBean = bean

        // A null or empty list hides the view; only the first comment is ever shown.
        if (bean.hot_comment_list != null && !bean.hot_comment_list!!.isEmpty()) {
            visibility = View.VISIBLE
            commentForm = bean.hot_comment_list!![0]

            // The text is the bean's "commentText" extra prefixed with the comment author's nick
            // by feedTextBuilder.
            MomentViewHelper.bindText(context, findViewById(R.id.feed_comment_content), moment.feedTextBuilder.buildNickHeader(bean.getExtra("commentText") as CharSequence?, commentForm!!.nick))
            refreshLikeState()

            // The elvis binds before ==, so a null or empty pic_form counts as zero pictures and
            // hides the grid.
            if (commentForm!!.pic_form?.size ?: 0 == 0) {
                findViewById<GridLayout>(R.id.feed_comment_images).visibility = View.GONE
            } else {
                findViewById<GridLayout>(R.id.feed_comment_images).visibility = View.VISIBLE
                picForm = commentForm!!.pic_form!![0]
                // One image is sized from the first picture's width and height, 0 when missing,
                // within the content width and padding; the grid is then laid out with one cell of
                // that size, wired to imageBinder and imageClickListener.
                viewSize = moment.presenter.limitCalculator.calculate(1,
                        picForm?.width ?: 0, picForm?.height ?: 0,
                        GlobalMoment.contentWidth, GlobalMoment.contentImagePadding)
                moment.presenter.layouter.layout(findViewById(R.id.feed_comment_images), 1, viewSize!!.width, viewSize!!.height, GlobalMoment.contentImagePadding, imageBinder, imageClickListener)
            }

        } else {
            visibility = View.GONE
        }
    }

    /**
     * Fills the grid cell: a null url becomes an empty string, is passed through resizeImageUrl
     * with 512, and is loaded at the computed viewSize bounds.
     */
    private val imageBinder = ItemBoundCallback { v, position ->
        if (viewSize == null && picForm == null) {
            return@ItemBoundCallback
        }

        val imageView = v!! as ImageView
        val url = picForm?.url ?: ""
        val url2 = MomentViewHelper.resizeImageUrl(url, 512)
        MomentViewHelper.loadImage(imageView, url2, viewSize!!.width, viewSize!!.height)
    }

    /**
     * Does nothing when the picture url is null or empty; otherwise opens the viewer at the tapped
     * cell's index in the grid.
     */
    private val imageClickListener = View.OnClickListener { view ->
        if (TextUtils.isEmpty(picForm?.url)) {
            return@OnClickListener
        }
        val index = findViewById<GridLayout>(R.id.feed_comment_images).indexOfChild(view)
        // The map and the url list each hold a single entry, index 0 and the one picture url,
        // matching the one-cell layout.
        val imageViewsMap = SparseArray<ImageView>()
        (0 until 1).forEach { it ->
            val imageView = findViewById<GridLayout>(R.id.feed_comment_images).getChildAt(it) as ImageView
            imageViewsMap.put(it, imageView)
        }
        imageWatcher?.showImagesWithViews(index, imageViewsMap, listOf(picForm?.url))
    }

    /**
     * Partial rebind by payload name: only MomentCommentLikeEventEx is handled, refreshing the
     * count and icon without touching the text or images; any other name does nothing.
     */
    override fun bindBeanWithInfo(bean: FeedBean, payload: LiveNameHolder) {
        when (payload.name) {
            "MomentCommentLikeEventEx" -> refreshLikeState()
        }
    }
}
