/*
 * Shows the body of a moment post: bindFeed parses the feed's JSON payload into an ImageForm,
 * fills the title view and text, and hands the picture list and counters to the CommentPresenter
 * that onAttached mounts in the pictures stub. Pictures are shown by PicGalleryAdapter, which
 * sizes each image, normalizes its URL and opens a full-screen image watcher on tap, passing
 * itself as the like and comment handler. Like and comment counts live in the adapter: updateData
 * sets them, clicks change them locally, and updateLike and updateCommentCount change them but
 * ignore calls for a different iid. The title view is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.tencent.wegame.moment.fmmoment

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import adapter.merge.RecyclerAdapterNode
import app.service2.ServiceLocator
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.detail.DetailTitleView
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.ImageForm
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.moment.util.DisplayUtils
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.photogallery.GameRecyclerHandler as ImageWatchInfo
import com.tencent.wegame.photogallery.LikeCommentActions
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegamex.service.business.SessionServiceProtocol

class MomentPostDetailFragment : MomentItemBase() {

    internal var gameId: String? = null

    /**
     * Mounted into view_post_pics_stub by performCreate and given the picture list and counters by
     * bindFeed.
     */
    private val picLoader = CommentPresenter(this)

    /**
     * url is a var because onBindViewHolder rewrites a scheme-less address to https in place, so
     * the change persists for later binds and for the watcher's url list.
     */
    data class PicInfo(
        val width: Int,
        val height: Int,
        var url: String
    )

    /**
     * Needs a context that is a FragmentActivity: the image watcher casts it on construction and
     * the offline toast casts it to Activity.
     */
    class PicGalleryAdapter(
        private val context: Context,
        val pics: ArrayList<PicInfo>,
        private var iid: String,
        private var uid: String,
        private var authorUid: String,
        private var gameId: String,
        commentNum: Int,
        private var hotCommentNum: Int,
        greatNum: Int,
        canLike: Boolean
    ) : BaseRecyclerAdapter<PicInfo, PicViewHolder>(), LikeCommentActions {

        var commentNum = commentNum
            private set

        var greatNum = greatNum
            private set

        var canLike = canLike
            private set

        override fun getItemCount(): Int {
            return pics.size
        }

        // Applies only when iid matches the bound post. The incoming flag is stored negated, and
        // canLike is negated again where it is passed to the image watcher and to PraiseManager.
        // likeState and likeCount, used by onLikeClick, are not touched here.
        fun updateLike(iid: String, canLike: Boolean, greatNum: Int) {
            if (iid == this.iid) {
                this.greatNum = greatNum
                this.canLike = !canLike
            }
        }

        // delta may be negative. The listener notified is the one stored by the last
        // onCommentClick that got past the network check, and nothing is notified if there has
        // been none.
        fun updateCommentCount(delta: Int, iid: String) {
            if (iid == this.iid) {
                commentNum += delta
                countListener?.onCommentCountChanged(commentNum)
            }
        }

        // Replaces every per-post field at once: a null iid becomes an empty string, canLike is
        // true only for 1, uid is re-read from the session service, and the local like state is
        // reset so that canLike 1 gives likeState 1 (not liked) with likeCount equal to great.
        fun updateData(
            iid: String?,
            authorUid: String,
            gameId: String,
            commentNum: Int,
            hotCommentNum: Int,
            canLike: Int,
            great: Int
        ) {
            this.iid = iid ?: ""
            this.authorUid = authorUid
            this.gameId = gameId
            this.commentNum = commentNum
            this.hotCommentNum = hotCommentNum
            this.canLike = canLike == 1
            greatNum = great
            this.uid = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
            likeState = if (this.canLike) 1 else 0
            likeCount = great
        }

        private var countListener: LikeCommentActions.CountListener? = null
        override fun onCommentClick(dataChange: LikeCommentActions.CountListener) {
            // Offline, the tap only shows a warning and stores no listener, so later count changes
            // are not pushed to this caller.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showWarning(context as Activity, ResourceUtils.getString(R.string.moment_detail_article_view_controller))
                return
            }

            // The caller gets the current count at once and then receives changes through
            // updateCommentCount.
            dataChange.onCommentCountChanged(commentNum)
            this.countListener = dataChange
            // Builds <app scheme>://dialog_comment with the game, iid, both comment counts and
            // type 5; the uid parameter is the author's uid, not the viewer's.
            val jumpUrl = Uri.Builder()
                .scheme(context.getString(R.string.app_page_scheme))
                .authority("dialog_comment")
                .appendQueryParameter("gameId", this.gameId)
                .appendQueryParameter("iid", iid)
                .appendQueryParameter("uid", this.authorUid)
                .appendQueryParameter("comment_num", this.commentNum.toString())
                .appendQueryParameter("hot_comm_num", this.hotCommentNum.toString())
                .appendQueryParameter("type", "5")
                .build().toString()

            PageNavigator.openUri(context, jumpUrl)
        }

        // likeState 0 means the post is currently liked
        private var likeState = 0
        private var likeCount = 0
        override fun onLikeClick(dataChange: LikeCommentActions.CountListener) {
            // Toggles before any request is sent: from likeState 1 and likeCount 5, a tap gives
            // likeState 0 (liked) and likeCount 6, and the caller is told (6, true); a second tap
            // returns to 1 and 5.
            likeState = if (likeState == 1) 0 else 1
            likeCount = if (likeState == 0) (likeCount + 1) else (likeCount - 1)

            dataChange.onLikeStateChanged(likeCount, likeState == 0)

            // An empty uid is sent as 0.
            val wgUid = if (uid.isNotEmpty()) uid.parseLong() else 0L
            // The request carries greatNum, the count last set by updateData or updateLike, rather
            // than the local likeCount.
            PraiseManager.getInstance().praise(
                "1", iid,
                likeState == 0,
                !canLike,
                greatNum,
                mapOf(
                    "userId" to wgUid
                ),
                FeedLikeRequester()
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicViewHolder {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return PicViewHolder(
                LayoutInflater.from(parent!!.context).inflate(
                    R.layout.item_moment_post_image, parent, false
                )
            )
        }

        // Reused across clicks and cleared before each fill.
        private val urls = ArrayList<String>()

        private var imageWatcher: ImageWatcherController? = ImageWatcherController(context as FragmentActivity)

        override fun onBindViewHolder(holder: PicViewHolder, position: Int) {
            val item = pics[position]
            val image = holder?.itemView?.findViewById<ImageView>(R.id.iv_pic)
            // Sizing is skipped when either dimension is 0, leaving the view's current layout
            // params. Widths under maxPicWidth keep their pixel size; wider images fill the screen
            // minus 13dp on each side, keeping aspect ratio, e.g. 1002px available and a 2000x1000
            // image gives 1002x501.
            if (item.width > 0 && item.height > 0) {
                if (item.width < maxPicWidth) {
                    val params = LinearLayout.LayoutParams(item.width, item.height)
                    params.setMargins(0, DisplayUtils.dpToPx(11), 0, 0)
                    image?.layoutParams = params
                } else {
                    val screenWidth = DisplayUtils.getScreenWidth(context) - 2 * DisplayUtils.dpToPx(13)
                    val itemHeight = (screenWidth * item.height * 1f / item.width).toInt()
                    val params = LinearLayout.LayoutParams(screenWidth, itemHeight)
                    params.setMargins(0, DisplayUtils.dpToPx(11), 0, 0)
                    image?.layoutParams = params
                }
            }

            if (!item.url.startsWith("http")) {
                if (item.url.startsWith("//"))
                    item.url = "https:" + item.url
                else
                    item.url = "https://" + item.url
            }
            image?.let {
                RequestManager.with(context).asBitmap().load(item.url)
                    .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context))
                    .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                    .centerCrop()
                    .into(it)
            }

            image?.setOnClickListener {
                // The url list is rebuilt on each click from pics as they are then, so pics added
                // later are included.
                urls.clear()
                pics.forEach {
                    urls.add(it.url)
                }

                // The watcher gets the like and comment counts, with canLike negated, and this
                // adapter as the handler for its like and comment buttons.
                imageWatcher?.show(
                    ImageWatchInfo(greatNum, !canLike, commentNum),
                    this
                )
                // Only the tapped position maps to its ImageView; every other index maps to null,
                // since only the tapped row's view is at hand in this handler.
                SparseArray<ImageView?>().let {
                    urls.forEachIndexed { index, _ ->
                        if (index == position) {
                            it.put(index, image)
                        } else {
                            it.put(index, null)
                        }
                    }
                    imageWatcher?.showImagesWithViews(position, it, urls)
                }

            }
        }
    }

    class PicViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holds the pics list that the adapter shares by reference, so pics added before or after
     * buildAdapter both show.
     */
    class PicListFragment : RecyclerAdapterNode() {

        override fun buildAdapter(): RecyclerView.Adapter<*> {
            // Built once, lazily, with "0" ids, zero counts and canLike false until updateData
            // supplies real values.
            if (picAdapter == null) {
                picAdapter = PicGalleryAdapter(
                    context,
                    pics,
                    "0",
                    "0",
                    "0",
                    "0",
                    0,
                    0,
                    0,
                    false
                )
            }
            return picAdapter!!
        }

        private var picAdapter: PicGalleryAdapter? = null
        private val pics = ArrayList<PicInfo>()
        /**
         * Null until buildAdapter has run.
         */
        fun currentAdapter(): PicGalleryAdapter? {
            return picAdapter
        }

        /**
         * A null list is ignored. Before the adapter exists, the pics are only stored and
         * notifyDataSetChanged is skipped; they appear once buildAdapter runs.
         */
        fun addPics(pics: ArrayList<PicInfo>?) {
            pics?.let {
                this.pics.addAll(it)
                picAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Undoes the register call made in onCreate.
     */
    override fun onDestroy() {
        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).unregister()
        super.onDestroy()
    }

    override fun onAttached() {
        super.onAttached()
        // The layout is set before performCreate, because the stub that picLoader is added to
        // belongs to this layout.
        setLayoutResource(R.layout.item_moment_post_detail)
        performCreate()
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).register()
    }

    private fun performCreate() {
        addChildWithTag(picLoader, R.id.view_post_pics_stub)
    }

    fun bindFeed(bean: FeedBean?) {
        // Returns before touching any view when the bean or its payload is null, so the refresh
        // widget is not stopped on this path.
        if (bean?.data == null) {
            return
        }
        gameId = bean.game_id.toString()
        // Any parse exception is printed and gives a null form; the title still binds, and on the
        // show_flag 1 path the text is hidden and no pictures are posted.
        val form = try {
            GsonUtils.fromJson<ImageForm>(bean.data!!, ImageForm::class.java)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).bindFeed(bean)

        // Any show_flag other than 1 replaces the body with a placeholder built from
        // GlobalMoment.feedEmpty and the bean's prompt, hides the pictures, stops the refresh and
        // returns before the exposure report.
        if (bean.show_flag != 1) {
            contentView.findViewById<View>(R.id.view_post_pics_stub).visibility = View.GONE
            val textBuilder = FeedTextBuilder(context)
            val emptyText = GlobalMoment.feedEmpty
            val sequence = textBuilder.buildPlaceholder(emptyText, bean.prompt)
            val contentText = contentView.findViewById<TextView>(R.id.tv_content)
            // The refresh widget is then looked up inside the first child of the activity's
            // content view; if any step yields null, nothing is stopped.
            MomentViewHelper.setEmptyState(contentText, false, sequence)
            (activity.findViewById<View>(android.R.id.content) as? ViewGroup)
                ?.getChildAt(0)
                ?.findViewById<WGRefreshWidget>(R.id.refreshWidget)
                ?.stop()
            return
        }

        // Text is shown only when the form has non-empty content; formatFormSequence's result is
        // kept in form.contentChar, which is set with emoji support and made link-tappable.
        if (form != null && (form.content?.length ?: 0) > 0) {
            form.contentChar = FeedTextBuilder.formatFormSequence(form.content ?: "", form)
            EmojiHelper.setEmojiTextCompat(
                context,
                contentView.findViewById(R.id.tv_content),
                (form.contentChar ?: "") as CharSequence
            )
            contentView.findViewById<TextView>(R.id.tv_content)
                .setOnTouchListener(LinkTouchListener.create())
            MomentDetailActivity.logDebug(form.contentChar.toString())
            MomentDetailActivity.logInfo(ResourceUtils.getString(R.string.dynamic_wg, ResourceUtils.getAppName()))
        } else {
            contentView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }

        val imageUrls = form?.image_urls
        val imageSizes = form?.image_sizes
        if (imageUrls != null && imageSizes != null) {
            // urls may not outnumber sizes, so imageSizes[i] stays in range and extra sizes are
            // ignored. A null size entry gives 0x0, which makes the adapter skip sizing, and a
            // null url becomes an empty string.
            if (imageUrls.size <= imageSizes.size && imageUrls.isNotEmpty()) {
                val pics = ArrayList<PicInfo>()
                for (i in 0 until imageUrls.size) {
                    val width = imageSizes[i]?.width ?: 0
                    val height = imageSizes[i]?.height ?: 0
                    val url = imageUrls[i] ?: ""
                    pics.add(PicInfo(width, height, url))
                }
                // Logs the first picture's URL after the same https normalization the adapter
                // applies; pics itself is left unchanged here.
                val p = pics[0]
                if (!p.url.startsWith("http")) {
                    if (p.url.startsWith("//"))
                        MomentDetailActivity.logWarn("https:" + p.url)
                    else
                        MomentDetailActivity.logWarn("https://" + p.url)
                } else {
                    MomentDetailActivity.logWarn(p.url)
                }
                // The uid sent is the owner's, or empty when owner_info is null.
                picLoader.postComment(
                    pics,
                    bean.iid,
                    bean.owner_info?.uid ?: "",
                    bean.comm_num,
                    bean.hot_comm_num,
                    bean.can_great,
                    bean.great_num
                )
            }
        }

        (activity.findViewById<View>(android.R.id.content) as? ViewGroup)
            ?.getChildAt(0)
            ?.findViewById<WGRefreshWidget>(R.id.refreshWidget)
            ?.stop()

        // Reached only on the show_flag 1 path, after the same refresh-widget stop as the
        // placeholder branch.
        ExposeReporter.traceEvent(
            "02004004",
            gameId.toString(),
            bean.iid.toString()
        )
    }

    companion object {
        /**
         * Pixel width threshold used by onBindViewHolder; read-only outside this class.
         */
        var maxPicWidth = 984
            private set
    }
}
