/*
 * Binds one feed entry to a view controller: bindData stores the ids, counts and read-only flag,
 * and bindFeed parses the entry's JSON into an ImageForm, writes the coloured nick-and-content
 * text and lays out the image grid. The grid's bound callback loads each image at the size
 * updateImageGrid stores in imageSize, and tapping an image opens an ImageWatcherController that
 * uses this item as its like and comment handler. onAttached sets the layout, creates the watcher,
 * wires the content tap and registers with TopicBus and PraiseManager; onDestroy unregisters both.
 * Comment and praise events carrying the same momentId keep commentCount, shareCount and readOnly
 * current.
 */
package com.tencent.wegame.moment.fmmoment

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import app.controller.ViewController
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.moment.value.ViewSize
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.ImageForm
import com.tencent.wegame.moment.fmmoment.proto.FeedData
import com.tencent.wegame.moment.fmmoment.sections.ContentImageView
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.grid.GridSizeCalculator
import com.tencent.wegame.moment.grid.ItemBoundCallback
import com.tencent.wegame.moment.grid.SingleRowGridLayouter
import com.tencent.wegame.moment.praise.PraiseListener
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.photogallery.GameRecyclerHandler as ImageWatchParams
import com.tencent.wegame.photogallery.LikeCommentActions
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegame.framework.common.netstate.NetworkUtils

class MomentFeedItem : ViewController(), LikeCommentActions, PraiseListener {

    private var dataChangeListener: LikeCommentActions.CountListener? = null
    private var readOnly = false

    private var topicId: String? = null

    private var momentId: String? = null
    private var userId: String? = null
    private var gameId: String? = null
    private var forwardAuthorId: String? = null
    private var shareCount = 0
    private var commentCount = 0
    private var hotCommentCount = 0

    /**
     * Toggled by onLikeClick, which treats 0 as the liked state; bindData sets it to 1 when
     * read-only, else 0.
     */
    private var likeState = 0
    private var likeCount = 0

    private val gridLayoutHelper = GridSizeCalculator()
    private val imageGridBinder = SingleRowGridLayouter()

    var imageForm: ImageForm? = null
        private set
    var imageSize: ViewSize? = null
        private set
    private var imageWatcher: ImageWatcherController? = null

    /**
     * Called by the grid layouter for each cell it binds, with the cell's index into image_urls.
     */
    private val imageLoadCallback = object : ItemBoundCallback {
        override fun onItemBound(view: View?, position: Int) {
            val url = imageForm?.image_urls?.get(position)
            // A type is passed only when position is within image_types; otherwise resizeImageUrl
            // gets null.
            val type = imageForm?.image_types?.run { if (position < this.size) this[position] else null }
            // Nothing is loaded until updateImageGrid has set imageSize, and every cell is loaded
            // at that one size.
            imageSize?.let {
                MomentViewHelper.loadImage(view!! as ImageView, MomentViewHelper.resizeImageUrl(url, 512, type), it.width, it.height)
            }
        }
    }

    /**
     * Opens the image viewer at the tapped cell, giving it the cell views so it can start from
     * their on-screen positions.
     */
    private val imageClickListener = View.OnClickListener { v ->
        if (imageForm?.image_urls != null && (imageForm?.image_urls?.isNotEmpty() == true)) {
            val index = contentView.findViewById<GridLayout>(MomentViewIds.content_image_container)
                .indexOfChild(v)

            val views = SparseArray<ImageView>()
            val numInList = imageForm?.image_urls?.size ?: 0
            val numDisplayed =  contentView.findViewById<GridLayout>(MomentViewIds.content_image_container).childCount
            // Only the first min(urls, cells) views are registered, e.g. 9 urls with 6 cells
            // registers views 0 to 5.
            for (i in 0 until Math.min(numInList, numDisplayed)) {
                views.put(i, (contentView.findViewById<GridLayout>(MomentViewIds.content_image_container).getChildAt(i)) as ImageView)
            }

            // Passing this as the actions handler routes like and comment taps in the viewer back
            // to onLikeClick and onCommentClick.
            imageWatcher?.show(ImageWatchParams(shareCount, !readOnly, commentCount), this@MomentFeedItem)
            imageWatcher?.showImagesWithViews(index, views, imageForm?.image_urls!!)
        }


    }


    private fun setupContentClick() {
        contentView?.setOnClickListener {

            // Without a tiid there is no detail page to open, so the tap is ignored.
            if(topicId.isNullOrEmpty()){
                return@setOnClickListener
            }

            val sdk = OpenSDK.peekInstance()
            sdk.handle(context as Activity, context.resources.getString(MomentStrings.app_page_scheme) + "://moment_detail?iid=" + topicId)

        }
    }

    private fun updateImageGrid() {
        val numberImages = imageForm?.image_sizes?.size ?: 0
        // With no sizes, or a null first size, both the count label and the grid are hidden and no
        // layout is done.
        if (numberImages == 0 || imageForm?.image_sizes == null || imageForm?.image_sizes!![0] == null) {
            contentView.findViewById<TextView>(MomentViewIds.content_image_num).visibility = View.GONE

            contentView.findViewById<GridLayout>(MomentViewIds.content_image_container).visibility = View.GONE
            return
        }

        // The first image's dimensions size every cell of the grid.
        val sourceWidth = imageForm?.image_sizes!![0].width
        val sourceHeight = imageForm?.image_sizes!![0].height

        // The count label appears only when there are more images than ContentImageView's size
        // limit.
        if (numberImages > ContentImageView.getSizeLimit()) {
            val num = contentView.findViewById<TextView>(MomentViewIds.content_image_num)
            num.visibility = View.VISIBLE
            num.text = ResourceUtils.getString(MomentStrings.images_num, numberImages)
        } else {
            contentView.findViewById<TextView>(MomentViewIds.content_image_num).visibility = View.GONE
        }

        val boundSize = gridLayoutHelper.calculate(
                numberImages, sourceWidth!!, sourceHeight!!,
                MomentStyle.contentWidth, MomentStyle.contentImagePadding
        )


        // Stored for imageLoadCallback, which sizes each image load from it.
        imageSize = boundSize

        // Lay out the image grid and bind callbacks
        val layout = contentView.findViewById<GridLayout>(MomentViewIds.content_image_container)
        imageGridBinder.layout(layout, numberImages, boundSize.width, boundSize.height, MomentStyle.contentImagePadding,
                imageLoadCallback, imageClickListener)
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Exceptions from unregistering are caught here and do not leave onDestroy.
            TopicBus.getInstance().unregister(this)
            PraiseManager.getInstance().unregister(this)
        } catch (e: Exception) {
        }

    }


    @Topic(topic = "MomentCommentEventEx")
    fun onCommentResult(data: Map<String, Any>) {

        // Both values must be Strings; optype "1" adds a comment and any other value removes one,
        // e.g. 4 comments with optype "2" gives 3. Events for other moments are ignored.
        val iid = data["iid"] as String
        val optype = data["optype"] as String
        val count = if (("1" == optype)) 1 else -1
        if (iid == momentId) {
            commentCount += count
            // The listener is the one last passed to onCommentClick; before that call, no listener
            // is notified.
            dataChangeListener?.onCommentCountChanged(commentCount)
        }


    }

    override fun onAttached() {
        super.onAttached()

        setLayoutResource(MomentLayoutIds.item_moment_forward_post)

        imageWatcher = ImageWatcherController(context as FragmentActivity)

        setupContentClick()

        TopicBus.getInstance().register(this)
        // Registers only for praise event "1", the same event id that onLikeClick sends.
        PraiseManager.getInstance().register(this, listOf("1"))


    }

    override fun onPraiseChanged(praised: Boolean, event: String, id: String, allowed: Boolean, count: Int, params: MutableMap<String, Any>?) {
        // Only shareCount and readOnly are updated; likeCount and likeState keep their values.
        if (id == momentId) {
            shareCount = count
            readOnly = !allowed
        }

    }

    override fun onLikeClick(dataChange: LikeCommentActions.CountListener) {
        // Flips the state, then moves the count: state 1 with count 5 becomes state 0 with count
        // 6, reported as liked; another click returns to state 1 and 5.
        likeState = if (likeState == 1) 0 else 1
        likeCount = if (likeState == 0) likeCount + 1 else likeCount - 1
        dataChange.onLikeStateChanged(likeCount, likeState == 0)
        // An empty userId is sent as 0; otherwise it is converted with parseLong.
        val userIdParams = if (!TextUtils.isEmpty(userId)) userId!!.parseLong() else 0L
        // momentId must have been set by bindData before a like click.
        PraiseManager.getInstance().praise("1", momentId!!, likeState == 0, !readOnly, shareCount,
                mapOf("userId" to userIdParams), FeedLikeRequester())

    }

    override fun onCommentClick(dataChange: LikeCommentActions.CountListener) {
        // When offline, a warning toast is shown and no dialog is opened.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showWarning(context as Activity, ResourceUtils.getString(MomentStrings.moment_detail_article_view_controller))
            return
        }

        // Kept so onCommentResult can report later count changes to the same listener.
        dataChangeListener = dataChange

        // Missing ids are sent as "0"; the dialog also gets both comment counts and type 7.
        val url = Uri.Builder().scheme(context.getString(MomentStrings.app_page_scheme))
                .authority("dialog_comment")
                .appendQueryParameter("gameId", gameId ?: "0")
                .appendQueryParameter("iid", momentId ?: "0")
                .appendQueryParameter("uid", forwardAuthorId ?: "0")
                .appendQueryParameter("comment_num", commentCount.toString())
                .appendQueryParameter("hot_comm_num", hotCommentCount.toString())
                .appendQueryParameter("type", "7")
                .build().toString()
        PageNavigator.openUri(context, url)
    }

    fun bindData(tiid: String, iid: String, uid: String, gameId: String, forwardAuthorId: String, shareCount: Int, commentCount: Int, hotCommentCount: Int, readOnly: Boolean) {
        this.topicId = tiid
        this.momentId = iid
        this.userId = uid
        this.gameId = gameId
        this.forwardAuthorId = forwardAuthorId
        this.shareCount = shareCount
        this.commentCount = commentCount
        this.hotCommentCount = hotCommentCount
        this.readOnly = readOnly
        // Read-only items start in state 1; others start in state 0, which onLikeClick counts as
        // liked.
        likeState = if (readOnly) 1 else 0
        // The like count starts from shareCount, which onPraiseChanged also overwrites.
        likeCount = shareCount
    }

    fun bindFeed(data: FeedData?) {
        // A parse failure is logged and leaves imageForm null, which makes updateImageGrid hide
        // the grid.
        imageForm = try {
            GsonUtils.fromJson<ImageForm>(data?.data?.data ?: "", ImageForm::class.java)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val content = FeedTextBuilder.formatFormSequence(imageForm?.content.orEmpty(), imageForm) ?: ""
        val nick = data?.owner_info?.nick
        // The text view is written only when the owner has a nick; otherwise it keeps its earlier
        // text.
        if (!nick.isNullOrEmpty()) {
            val spannableName = data?.owner_info?.nick.orEmpty()
            val text = spannableName + ": " + content
            val builder = SpannableString(text)

            // For nick "Ann" and content "hi", the text is "Ann: hi": the first span covers 0 to 4
            // ("Ann:") and the second covers 5 to 7 ("hi"), skipping the space.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#409ccc")), 0, spannableName.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), spannableName.length + 1 + 1, spannableName.length + content.length + 1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(MomentViewIds.content_image_text), builder)
            // The shared LinkTouchListener handles taps on spans inside the text.
            contentView.findViewById<TextView>(MomentViewIds.content_image_text).setOnTouchListener(LinkTouchListener.getInstance())
        }

        // Runs whether or not the text was set, so the grid follows the newly parsed imageForm.
        updateImageGrid()

    }


}
