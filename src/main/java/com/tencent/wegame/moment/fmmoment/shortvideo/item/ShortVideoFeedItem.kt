/*
 * Binds one short-video feed entry into a list row. The full bindView reads the list presenter and
 * the player provider from the item's extras. It wraps the row in a ShortVideoBaseItem, which the
 * list's autoplay picks up from a view tag, and then fills in the title, author, like counter and
 * comment counter. Partial rebinds that carry a LiveNameHolder payload refresh only the like
 * counter or the comment counter. A tap on the like counter goes to PraiseManager, and the current
 * like state comes from the tag that bindLikeState writes, so a bind must come before any like
 * tap.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.item

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.listkit.core.ContextKeys as MomentContext
import com.tencent.wegame.livestream.util.LiveNameHolder
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoPlayerProvider

/**
 * The lateinit fields are assigned only in the full bindView, so reading them in onClick before a
 * bind throws.
 */
abstract class ShortVideoFeedItem(context: Context, item: FeedBean) : DataItem<FeedBean>(context, item), View.OnClickListener {
    /**
     * Holds -1 until the first full bind stores the adapter position.
     */
    private var position: Int = -1
    protected lateinit var momentContext: OwnerMomentListPresenter
    private lateinit var playerContainerView: ViewGroup
    private lateinit var itemView: ViewGroup
    /**
     * Gives the bound FeedBean a shorter name; it returns the same object as data.
     */
    private val bean: FeedBean get() = data

    override fun onClick(v: View?) {
        if (bean != null) {
            // A missing owner or uid gives the Int 0, and that value makes the click do nothing.
            val uid: Any = bean.owner_info?.uid ?: 0
            if (uid != 0) {
                if (v?.id == R.id.reply_num) {
                    momentContext.host.onEvent("MomentCommentClickEvent", mapOf("feedBean" to bean))
                    ExposeReporter.traceEvent("02002027", bean.game_id.toString(),
                            bean.iid.toString(),
                            momentContext.mode.toString())
                } else if (v?.id == R.id.great_num) {
                    val tempState = v.findViewById<TextView>(R.id.great_num)
                    // The tag holds can_great as written by bindLikeState. For example, a tag of 1
                    // gives isGreat false, so praise receives true as its third argument. A null
                    // tag throws on the cast.
                    val isGreat = tempState.tag as Int != 1
                    PraiseManager.getInstance().praise("1",
                            bean.iid,
                            !isGreat,
                            bean.can_great == 0,
                            bean.great_num,
                            mapOf("userId" to momentContext.userId),
                            FeedLikeRequester())

                    ExposeReporter.traceEvent("02002026",
                            bean.game_id.toString(), bean.iid.toString(),
                            momentContext.mode.toString())
                }
            }
        }
    }

    /**
     * The cast throws if the extra is absent or has another type.
     */
    fun getShortPlayerProvider(): ShortVideoPlayerProvider {
        return getExtra<Any?>("short_player_provider") as ShortVideoPlayerProvider
    }

    private fun bindCommentNum(holder: ItemViewHolder, number: Int) {
        val tvReplyNum = holder.findViewById<TextView>(R.id.reply_num) as TextView
        // The comment label string is passed along with the count to NumberFormatter.
        tvReplyNum.text = NumberFormatter.formatCountOrDefault(number, ResGet.getString(R.string.comment_txt))
    }

    override fun getLayoutId(): Int {
        return R.layout.short_video_item_view
    }

    /**
     * Both branches end in Unit so the expression body has one type. Null or empty text hides the
     * content view.
     */
    fun bindView(viewHolder: ItemViewHolder, sequence: CharSequence?) = if (!TextUtils.isEmpty(sequence)) {
        val textView = viewHolder.findViewById<TextView>(R.id.feed_content) as TextView
        EmojiHelper.setEmojiTextCompat(context, textView, sequence!!)
        textView.setOnTouchListener(LinkTouchListener.getInstance())
        viewHolder.setViewVisibility(R.id.feed_content, View.VISIBLE)
        Unit
    } else {
        viewHolder.setViewVisibility(R.id.feed_content, View.GONE)
        Unit
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        // These are reassigned on every full bind because the holder may be recycled for another
        // position.
        itemView = viewHolder.itemView as ViewGroup
        this.position = position
        // The cast throws unless the adapter put an OwnerMomentListPresenter under this key.
        momentContext = getExtra<Any?>(MomentContext.KEY) as OwnerMomentListPresenter
        playerContainerView = viewHolder.findViewById(R.id.player_container_view)

        val videoListItem = ShortVideoBaseItem(
                position,
                itemView,
                viewHolder,
                bean,
                playerContainerView,
                context,
                this
        )
        // the list's autoplay logic picks the playable item up from this tag
        itemView.setTag(R.id.list_autoplay, videoListItem)

        val playBtn = viewHolder.findViewById<ImageView>(R.id.play_icon) as ImageView
        // A tap asks the provider for a player with null and an empty string, starts it if one is
        // returned, and then lets the wrapper begin playback.
        playBtn.setOnClickListener {
            val player = getShortPlayerProvider().createPlayer(null, "")
            player?.start()
            videoListItem.startPlay()
        }
        val titleTv = viewHolder.findViewById<TextView>(R.id.tv_title) as TextView
        val videoInfo = videoListItem.getVideoInfoOrBuild()
        // Falls back to a string resource when the wrapper has no video info or no title.
        titleTv.text = (videoInfo?.title ?: ResGet.getString(R.string.d_n_f_career_controller))
        bindOwnerInfo(viewHolder, bean)
        // This runs after bindOwnerInfo, so it replaces the content listener set there. The detail
        // link also carries a position read at tap time from a newly requested player, or 0 when
        // no player is returned.
        viewHolder.findViewById<TextView>(R.id.feed_content).setOnClickListener {
            val sdk = OpenSDK.peekInstance()
            sdk.handle(context as Activity, context.resources.getString(R.string.app_page_scheme)
                    + "://moment_detail?iid=" +
                    bean.iid + "&jumptolist=0&position=" +
                    (getShortPlayerProvider().createPlayer(null, "")?.playPostion ?: 0L))
        }
    }

    /**
     * Only the first payload element is looked at. If it is not a LiveNameHolder, or if its name
     * is unknown, a full bind runs instead.
     */
    override fun bindView(holder: ItemViewHolder, position: Int, list: MutableList<Any>?) {
        if (list != null && list.isNotEmpty()) {
            val event = list[0] as? LiveNameHolder
            if (event == null) {
                bindView(holder, position)
                return
            }
            // like and comment payloads only refresh their counters
            when (event.name) {
                "MomentLikeEventEx" -> {
                    // The counter is refreshed from the bean, so the bean must already hold the
                    // new values when the payload arrives.
                    bindLikeState(holder, bean.can_great, bean.great_num)
                }
                "MomentCommentEventEx" -> {
                    bindCommentNum(holder, bean.comm_num)
                }
                else -> bindView(holder, position)
            }
        } else {
            bindView(holder, position)
        }
    }

    private fun bindLikeState(holder: ItemViewHolder, canGreat: Int, greatNum: Int) {
        val tvPraiseNum = holder.findViewById<TextView>(R.id.great_num) as TextView
        tvPraiseNum.text = NumberFormatter.formatCountOrDefault(greatNum, ResGet.getString(R.string.share_base_view_controller))
        // A canGreat of 1 shows the not-yet-liked icon, and any other value shows the liked icon.
        tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(if (canGreat == 1) R.drawable.feed_great_icon else R.drawable.feed_greated_icon, 0, 0, 0)
        // onClick reads this tag back to decide the direction of the praise call.
        tvPraiseNum.tag = canGreat
    }

    private fun bindOwnerInfo(viewHolder: ItemViewHolder, feedBean: FeedBean) {

        // Loads the avatar as a circle, with a default head icon while loading or when there is no
        // URL.
        val requestManager = RequestManager.with(context)
        val iconUrl = bean.owner_info?.picurl
        requestManager
                .load(iconUrl)
                .placeholder(R.drawable.default_head_icon)
                .circleCrop()
                .into(viewHolder.findViewById<ImageView>(R.id.feed_title_icon) as ImageView)

        // The user-type badge sits to the right of the nickname with 3dp of padding.
        val iconDrawable = MomentViewHelper.getUserIconRes(bean.owner_info?.type)
        var plName = viewHolder.findViewById<TextView>(R.id.feed_title_name) as TextView
        plName.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconDrawable, 0)
        plName.compoundDrawablePadding = WindowUtil.dpToPx(plName.context, 3f)
        plName.text = bean.owner_info?.nick

        bindLikeState(viewHolder, bean.can_great, bean.great_num)

        bindCommentNum(viewHolder, bean.comm_num)

        // The like counter is routed to onClick. The comment counter gets its own listener right
        // after.
        var tvReplyNum = viewHolder.findViewById<TextView>(R.id.great_num) as TextView
        tvReplyNum.setOnClickListener(this)
        tvReplyNum = viewHolder.findViewById<TextView>(R.id.reply_num) as TextView
        tvReplyNum.setOnClickListener {
            val sdk = OpenSDK.peekInstance()

            // Opens the comment dialog through a scheme URI, using "0" as the uid when the owner
            // has none.
            sdk.handle(context as Activity, Uri.Builder()
                    .scheme(context.getString(R.string.app_page_scheme))
                    .authority("dialog_comment")
                    .appendQueryParameter("gameId", bean.game_id.toString())
                    .appendQueryParameter("iid", bean.iid)
                    .appendQueryParameter("uid", bean.owner_info?.uid ?: "0")
                    .appendQueryParameter("comment_num", bean.comm_num.toString())
                    .appendQueryParameter("hot_comm_num", bean.hot_comm_num.toString())
                    .appendQueryParameter("type", "2")
                    .build().toString())
        }

        var tvContent = viewHolder.findViewById<TextView>(R.id.feed_content) as TextView
        // This link has no position parameter, and the listener set after this method returns
        // replaces it.
        tvContent.setOnClickListener {
            val sdk = OpenSDK.peekInstance()
            sdk.handle(context as Activity, context.resources.getString(R.string.app_page_scheme)
                    + "://moment_detail?iid=" + feedBean.iid)
        }
    }

    companion object
}
