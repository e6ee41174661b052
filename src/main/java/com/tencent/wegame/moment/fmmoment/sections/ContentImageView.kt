/*
 * Renders the image part of a moment feed item. bindBean resolves a forwarded feed to its original
 * and shows either header text or an empty-state placeholder. It then sizes and lays out a
 * GridLayout of thumbnails through the presenter's size calculator and layouter, passing
 * itemBoundCallback to load each thumbnail and imageClickListener to open a full-screen viewer
 * seeded with the feed's like and comment counts. Like and comment actions from that viewer come
 * back through dataChangeListener, which keeps a weak reference to the viewer's count listener so
 * that later bindBeanWithInfo payloads can push fresh counts to it. bindBean must run before any
 * of these callbacks, because they read the lateinit mFeedBean.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.graphics.Rect
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.moment.span.InteractiveSpan
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.moment.span.SpanInfo
import com.tencent.wegame.framework.moment.value.ViewSize
import com.tencent.wegame.livestream.util.LiveNameHolder
import com.tencent.wegame.moment.grid.ItemBoundCallback
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.GlobalMoment
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedImageBean
import com.tencent.wegame.moment.fmmoment.models.ImageForm
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.photogallery.GameRecyclerHandler
import com.tencent.wegame.photogallery.LikeCommentActions
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import java.lang.ref.WeakReference

class ContentImageView(context: Context, attrs: AttributeSet?) : FeedContentSection<FeedImageBean>(context, attrs) {
    /**
     * The bound item, which may be a forward wrapper; like, comment and report values are read
     * from it rather than from mFeedReal.
     */
    lateinit var mFeedBean: FeedImageBean
    /**
     * The feed that actually carries the images: the forwarded original when mFeedBean is a
     * forward, as resolved by MomentViewHelper.resolveForward.
     */
    var mFeedReal: FeedImageBean? = null
    var mImageForm: ImageForm? = null
    var mViewSize: ViewSize? = null
    var mIsForward = false
    /**
     * Needs the context to be a FragmentActivity; the cast in init throws for any other context.
     */
    private var imageWatcherController: ImageWatcherController
    /**
     * Local like state that onLikeClick toggles; 0 is treated as already liked, 1 as not yet
     * liked.
     */
    var mCanGreat: Int = 0
    var mGreatNum: Int = 0
    /**
     * Weak so that a closed viewer's listener can be collected; bindBeanWithInfo does nothing once
     * it is gone.
     */
    private var dataChangeRef : WeakReference<LikeCommentActions.CountListener>? = null

    constructor(context: Context) : this(context, null)

    init {
        imageWatcherController = ImageWatcherController(context as FragmentActivity)
        LayoutInflater.from(context).inflate(MomentLayoutIds.content_image_view, this, true)
        // Touches on the header text are routed through LinkTouchListener.
        findViewById<TextView>(MomentViewIds.content_image_text).setOnTouchListener(LinkTouchListener.create())
    }

    override fun bindBean(bean: FeedImageBean) {
        mFeedBean = bean
        mIsForward = mFeedBean.isForward
        mFeedReal = MomentViewHelper.resolveForward<FeedImageBean>(mFeedBean)
        mImageForm = mFeedReal?.images
        mCanGreat = mFeedBean.can_great
        mGreatNum = mFeedBean.great_num
        MomentViewHelper.setItemBackground(this, mIsForward)
        // Number of image URLs, or 0 when the list is absent; this count drives the grid, the
        // count badge and the size calculation.
        val imageCount = if (mImageForm?.image_urls == null ) 0 else mImageForm?.image_urls!!.size
        val realfeed = mFeedReal
        // Content is shown only for a resolved feed with show_flag 1 and an image form; otherwise
        // the placeholder with the feed's prompt replaces everything and binding stops.
        if (realfeed != null && realfeed.show_flag == 1 && mImageForm != null) {
            setEmptyState(true)
            // 设置文本
            val textContext = spanner.buildHeader(mImageForm?.contentChar, realfeed, mIsForward)
            MomentViewHelper.bindText(context, findViewById<TextView>(MomentViewIds.content_image_text), textContext)
        } else {
            setEmptyState(false,realfeed?.prompt)
            return
        }

        // A feed with text but no images hides both the grid and the badge.
        if (imageCount == 0) {
            findViewById<TextView>(MomentViewIds.content_image_num).visibility = View.GONE
            findViewById<GridLayout>(MomentViewIds.content_image_container).visibility = View.GONE
            return
        }

        findViewById<GridLayout>(MomentViewIds.content_image_container).visibility = View.VISIBLE

        // The badge appears only above the companion limit of 3: with 5 images it shows the
        // images_num string with 5, and with 3 it stays hidden.
        if (imageCount > sizeLimit) {
            findViewById<TextView>(MomentViewIds.content_image_num).visibility = View.VISIBLE
            findViewById<TextView>(MomentViewIds.content_image_num).text = ResourceUtils.getString(MomentStrings.images_num, imageCount)
        } else {
            findViewById<TextView>(MomentViewIds.content_image_num).visibility = View.GONE
        }

        var originalWidth = 0
        var originalHeight = 0
        val sizeSpecs = mImageForm?.image_sizes
        // Only the first image's size is used, and only when both sides are positive; otherwise 0
        // by 0 is passed and the calculator gets no aspect ratio.
        if (sizeSpecs != null && !sizeSpecs.isEmpty() &&
                sizeSpecs[0] != null) {
            if(sizeSpecs[0].width > 0 && sizeSpecs[0].height >0) {
                originalWidth = sizeSpecs[0].width
                originalHeight = sizeSpecs[0].height
            }
        }

        // 计算图片尺寸
        val viewSize = moment.presenter.sizeCalculator.calculate(imageCount, originalWidth, originalHeight,
                GlobalMoment.contentWidth, GlobalMoment.contentImagePadding)
        // Must be stored before layout, because itemBoundCallback returns without loading anything
        // while this is null.
        mViewSize = viewSize

        // The layouter receives both callbacks, so thumbnail loading and click handling start from
        // here.
        moment.presenter.layouter.layout(findViewById<GridLayout>(MomentViewIds.content_image_container), imageCount,
                viewSize!!.width, viewSize.height, GlobalMoment.contentImagePadding, itemBoundCallback, imageClickListener)

    }

    /**
     * Both payload names do the same thing: they push the bean's current like count, liked state
     * and comment count to the viewer that last reported a like or comment click.
     */
    override fun bindBeanWithInfo(bean: FeedImageBean, payload: LiveNameHolder) {
        if(TextUtils.equals(payload.name, "MomentLikeEventEx")){
           //刷新点赞状态和数量
            val dataChangeCls = dataChangeRef?.get()?:return
            dataChangeCls.onLikeStateChanged(mFeedBean.great_num, mFeedBean.can_great == 0)
            dataChangeRef?.get()?.onCommentCountChanged(mFeedBean.comm_num)
        }else if(TextUtils.equals(payload.name, "MomentCommentEventEx")){
            //刷新评论数量
            val dataChangeCls = dataChangeRef?.get()?:return
            dataChangeCls.onLikeStateChanged(mFeedBean.great_num, mFeedBean.can_great == 0)
            dataChangeRef?.get() ?.onCommentCountChanged(mFeedBean.comm_num)
        }
    }

    private val itemBoundCallback = object : ItemBoundCallback {
        override fun onItemBound(childView: View?, position: Int) {
            // position indexes image_urls directly, while image_types is checked against its own
            // size, so a shorter type list yields a null type.
            val imageUrl = mImageForm?.image_urls?.get(position)
            val imageType = if (mImageForm?.image_types != null &&
                    position < mImageForm?.image_types!!.size) mImageForm?.image_types!!.get(position) else null
            // 加载图片
            mViewSize?: return
            // Each thumbnail is requested at width 512 through resizeImageUrl and drawn at the
            // calculated cell size.
            MomentViewHelper.loadImage(childView!! as ImageView,
                    MomentViewHelper.resizeImageUrl(imageUrl, 512, imageType),
                    mViewSize!!.width, mViewSize!!.height)
        }
    }

    private val imageClickListener = View.OnClickListener { view ->
        if (mImageForm?.image_urls == null || mImageForm?.image_urls!!.isEmpty()) {
            return@OnClickListener
        }
        // The index of the tapped child in the grid becomes the viewer's starting image.
        val index = findViewById<GridLayout>(MomentViewIds.content_image_container).indexOfChild(view)
        val imageViews = SparseArray<ImageView>()
        val itemLen = if (mImageForm?.image_urls == null ) 0 else mImageForm?.image_urls!!.size
        // Only children that have a matching URL are handed to the viewer, limited by the smaller
        // of the URL count and the child count.
        for (i in 0 until Math.min(itemLen, findViewById<GridLayout>(MomentViewIds.content_image_container).childCount)) {
            imageViews.put(i, findViewById<GridLayout>(MomentViewIds.content_image_container).getChildAt(i) as ImageView)
        }

        // The viewer starts with the bean's counts; liked is derived as can_great equal to 0.
        imageWatcherController.show(GameRecyclerHandler(mFeedBean.great_num, mFeedBean.can_great == 0, mFeedBean.comm_num),dataChangeListener)
        imageWatcherController.showImagesWithViews(index, imageViews, mImageForm?.image_urls!!)
        //上报大图浏览
        ExposeReporter.traceEvent("02002030", mFeedBean.game_id.toString(), mFeedBean.iid.toString(), moment.mode.toString())
    }

    private val dataChangeListener = object : LikeCommentActions {
        override fun onCommentClick(dataChange: LikeCommentActions.CountListener) {
            dataChangeRef = WeakReference(dataChange)
            moment.host.onEvent("MomentCommentClickEvent", mapOf("feedBean" to mFeedBean))
        }

        // Flips the local state and adjusts the count at once, before the request: with can_great
        // 1 and great_num 5, a click sets mCanGreat to 0 and mGreatNum to 6 and reports (6, true).
        // A second click restores (5, false).
        override fun onLikeClick(dataChange: LikeCommentActions.CountListener) {
            dataChangeRef = WeakReference(dataChange)

            mCanGreat = if(mCanGreat == 1) 0 else 1
            mGreatNum += if(mCanGreat == 0) 1 else -1
            dataChange.onLikeStateChanged(mGreatNum, mCanGreat == 0)
            //点赞
            PraiseManager.getInstance().praise(
                    "1",
                    mFeedBean.iid,
                    mCanGreat == 0,
                    mFeedBean.can_great == 0,
                    mFeedBean.great_num,
                    mapOf("userId" to moment.userId),
                    FeedLikeRequester())

        }
    }

    /**
     * 设置空态
     */
    private fun setEmptyState(isSHow:Boolean,prompt :String? ="") {
        // isSHow true means content is present: it shows the grid and badge, while the text view
        // stays visible in both cases.
        val visibilityState = if(isSHow)  View.VISIBLE else  View.GONE

        findViewById<TextView>(MomentViewIds.content_image_text).visibility =  View.VISIBLE
        findViewById<GridLayout>(MomentViewIds.content_image_container).visibility = visibilityState
        findViewById<TextView>(MomentViewIds.content_image_num).visibility = visibilityState
        // 设置文本
        val context = moment.feedTextBuilder.buildPlaceholder(GlobalMoment.feedEmpty, prompt)
        MomentViewHelper.setEmptyState(findViewById<TextView>(MomentViewIds.content_image_text), isSHow,  context)
    }

    companion object {
        /**
         * Image count above which the count badge is shown in bindBean.
         */
        private var sizeLimit = 3
        fun getSizeLimit(): Int {
            return sizeLimit
        }
    }

    /**
     * Only logs the click.
     */
    class SpanClickListener : InteractiveSpan.ViewClickListener{
        override fun onViewClick(view: View, rect: Rect, spanInfo: SpanInfo?) {
            Log.e("datata", "mSpanClickListener")
        }
    }

    /**
     * Only logs the click.
     */
    class SpanLongClickListener : InteractiveSpan.TextViewClickListener{
        override fun onTextViewClick(textView: TextView, rect: Rect, spanInfo: SpanInfo?) {
            Log.e("datata", "mSpanLongClickListener")
        }
    }

}
