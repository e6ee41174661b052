/*
 * Binds one live room's data to a list card and, as an auto-play media item, fetches and shows the
 * room's stream while it plays. bindView fills the card, records the adapter position that
 * itemIndex and itemNumber depend on, and resets the follow-button views to their resting state.
 * play builds an Rx chain that fetches the stream, picks and checks a URL on an IO thread, then
 * shows content on the main thread; stop disposes that chain through requestDisposable. The follow
 * button moves through three animation stages: expandFollowButton and collapseFollowButton each
 * cancel the other's running set and play only the stages still ahead of the views' current
 * values. onFollowClicked sends the new follow state behind a non-cancelable dialog and collapses
 * the button on success.
 */
package com.tencent.wegame.livestream.home.item

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.lifecycle.DestroyStatus
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.autoplay.AutoPlayMedia
import com.tencent.wegame.autoplay.AutoPlayable
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.home.view.behavior.BehaviorDimens
import com.tencent.wegame.livestream.protocol.LiveBean
import com.tencent.wegame.livestream.protocol.LiveStreamResult
import com.tencent.wegame.livestream.protocol.getLiveStream2
import com.tencent.wegame.livestream.protocol.queryFollowState
import com.tencent.wegame.livestream.protocol.setFollowState
import com.tencent.wegame.service.business.VideoPlayerProvider
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import java.util.ArrayList

class LiveCardItem(context: Context, bean: LiveBean) : DataItem<LiveBean>(context, bean), AutoPlayMedia {
    /**
     * Built once on first use from the tab fragment name, tab id and live id joined by "|", so
     * later changes to those extras do not reach log lines already tagged with it.
     */
    internal val logPrefix: String by lazy {
        getExtra<String>(Property.tab_fragment_name.name) + "|" +
                getExtra<String>(Property.tab_id.name) + "|" + bean.liveId
    }
    /**
     * Every log line from this card goes under the "live" tag with logPrefix attached, so lines
     * from different tabs and rooms can be told apart.
     */
    internal val logger: ALog.ALogger by lazy {
        ALog.ALogger("live", logPrefix)
    }
    /**
     * Holds the subscription created by play so that stop can dispose it.
     */
    private var requestDisposable: Disposable? = null
    /**
     * The three head sizes are pixel values resolved once from the context; the animations divide
     * the max and middle sizes by the normal size to get scale factors.
     */
    private val userHeadNormalSize: Int by lazy(HeadNormalSizeProvider(context))
    private val userHeadMaxSize: Int by lazy(HeadMaxSizeProvider(context))
    private val userHeadMiddleSize: Int by lazy(HeadMiddleSizeProvider(context))
    /**
     * The follow view's translationX in the collapsed state; resetItemViews applies it, and both
     * animations use it as their start reference.
     */
    private val userFollowTranslationXWhenCollapse: Int by lazy(FollowWidthProvider(context))
    private val firstItemMarginTop: Int by lazy(TopMarginProvider(context))
    /**
     * Each direction cancels the other's set before starting, so only one set drives these views
     * at a time.
     */
    private var expandAnimatorSet: AnimatorSet? = null
    private var collapseAnimatorSet: AnimatorSet? = null
    internal val from: String
        get() {
            // Falls back to PlayFrom.live_card when the list supplied no "from" extra; it is sent
            // as the from parameter of the default chat-room scheme.
            return getExtra<String>(Property.from.name) ?: PlayFrom.live_card.name
        }
    internal val playerProvider: VideoPlayerProvider
        get() {
            return getExtra<VideoPlayerProvider>("live_player_provider")
        }
    private val placeholderDrawable: Drawable = EmptyDrawableFactory.createLightEmptyDrawable(context)
    /**
     * Position among the data rows, excluding list headers; for example, adapter position 3 with
     * header_count 2 gives index 1, and itemNumber 2.
     */
    private val itemIndex: Int
        get() {
            return adapterPosition - getExtra<Int>("header_count")
        }
    internal val itemNumber: Int
        get() {
            return itemIndex + 1
        }
    /**
     * Stays -1 until the first bindView, so itemIndex and itemNumber are only meaningful after
     * binding.
     */
    private var adapterPosition: Int = -1
    /**
     * Cleared by stop, so the next play begins with it false.
     */
    internal var playStarted = false

    /**
     * Nothing is kept from the controller; play and stop receive the item view directly.
     */
    override fun attach(autoPlayBaseController: AutoPlayable) {
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        // Stored so that itemIndex, and through it the top margin and reported itemNumber, follow
        // the row's current position.
        adapterPosition = position
        // Tags the row view with this item, so code that holds only the view can reach the item.
        viewHolder.itemView.setTag(R.id.list_autoplay, this)
        // The cover is decoded at the BehaviorDimens cover size, and the light empty drawable
        // stands in both while loading and on failure.
        RequestManager.with(context)
            .load(data.roomPic)
            .override(BehaviorDimens.coverWidth(context), BehaviorDimens.coverHeight(context))
            .error(placeholderDrawable)
            .placeholder(placeholderDrawable)
            .dontAnimate()
            .into(viewHolder.findViewById<ImageView>(R.id.cover_view))
        var userNum = viewHolder.findViewById<TextView>(R.id.user_num_view)
        userNum.text = data.getReadableUserNum()
        // INVISIBLE rather than GONE keeps the layout stable; the viewer count gives way to the
        // recommendation badge whenever a reason text exists.
        userNum.visibility = if (data.recommendReason.length > 0) View.INVISIBLE else View.VISIBLE
        var gameName = viewHolder.findViewById<TextView>(R.id.game_name_view)
        // The corner label is shown only when it has both text and a target intent, so a label
        // with no click target never shows.
        gameName.visibility = if (data.rightBottomCornerLabel.length > 0 && data.rightBottomCornerLabelIntent.length > 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        gameName.text = data.rightBottomCornerLabel
        gameName.setOnClickListener(
            LabelClickListener(
                gameName,
                this
            )
        )
        viewHolder.findViewById<TextView>(R.id.title_view).text = data.roomName
        // A circular crop of the owner's picture, with the default head icon while loading and on
        // error.
        RequestManager.with(context)
            .load(data.ownerPic)
            .placeholder(R.drawable.default_head_icon)
            .error(R.drawable.default_head_icon)
            .dontAnimate()
            .circleCrop()
            .into(viewHolder.findViewById<ImageView>(R.id.user_head_view))
        viewHolder.findViewById<TextView>(R.id.user_name_view).text = data.ownerName
        viewHolder.findViewById<ImageView>(R.id.platform_icon_view).
            imageResource = data.platformIconResId
        viewHolder.findViewById<TextView>(R.id.recommend_reason_view).
            text = data.recommendReason
        viewHolder.findViewById<View>(R.id.icon_guess_you_like).
            visibility = if (data.recommendReason.length > 0) View.VISIBLE else View.INVISIBLE
        // The follow view's clicks go to ItemClickListener, which receives the view holder and
        // this item.
        viewHolder.findViewById<View>(R.id.user_follow_view).
            setOnClickListener(ItemClickListener(viewHolder, this))
        // Recycled rows can keep values left by an earlier animation, so the head, name, icon and
        // follow view are put back to the resting state on every bind.
        resetItemViews(viewHolder.itemView)
        (viewHolder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                if (itemIndex == 0) firstItemMarginTop else 0
    }

    /**
     * The resting state has head scale 1, fully opaque name and platform icon, and the follow view
     * shifted to its collapse offset; this is the state the first branch of expandFollowButton
     * starts from.
     */
    private fun resetItemViews(itemView: View) {
        val userHeadView = itemView.findViewById(R.id.user_head_view) as ImageView
        val userNameView = itemView.findViewById(R.id.user_name_view) as TextView
        val platformIconView = itemView.findViewById(R.id.platform_icon_view) as ImageView
        val userFollowView = itemView.findViewById(R.id.user_follow_view) as TextView
        userHeadView.scaleX = 1.0f
        userHeadView.scaleY = 1.0f
        userNameView.alpha = 1.0f
        platformIconView.alpha = 1.0f
        userFollowView.translationX = userFollowTranslationXWhenCollapse.toFloat()
    }

    /**
     * The click is reported before navigation so that the report goes out even though the page
     * changes.
     */
    override fun onClick2() {
        super.onClick2()
        reportLiveExposure()
        val openSDK = OpenSDK.peekInstance()
        // The cast throws ClassCastException if the item was created with a context that is not an
        // Activity.
        val activity = context as Activity
        // A blank jumpScheme falls back to the app's chat-room page; for example, liveId 42 with
        // no "from" extra gives "<scheme>://chat_room?videoId=42&from=live_card".
        val jumpScheme = data.jumpScheme.takeIf { it.length > 0 }
            ?: (context.resources.getString(R.string.app_page_scheme) +
                    "://chat_room?" + "videoId=" + data.liveId + "&" + "from=" + from)
        openSDK.handle(activity, jumpScheme)
    }

    private fun reportLiveExposure() {
        // itemNumber is 1-based, so the first data row below the headers is reported as 1.
        reportLiveCardClickEnterChatRoom(getTabId(), itemNumber, data)
    }

    internal fun getTabId(): String {
        // Returns an empty string when no tab id extra is present.
        return getExtra<String>(Property.tab_id.name) ?: ""
    }

    /**
     * Created on first use through HelperFactory and then reused for every follow request from
     * this card.
     */
    private val progressDialog: Dialog by lazy(HelperFactory(context))

    /**
     * Cannot be dismissed by back press or outside touch, so it stays up until the follow callback
     * calls dismissProgressDialog.
     */
    private fun showProgressDialog() {
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
    }

    /**
     * The isShowing check makes repeated calls harmless.
     */
    internal fun dismissProgressDialog() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * The flag lives in LiveStreamInitializer rather than in the item, so it is shared by every
     * card.
     */
    internal fun setAutoPlayEnabled(enabled: Boolean) {
        LiveStreamInitializer.setVolumeOpen(enabled)
    }

    internal fun isAutoPlayEnabled(): Boolean {
        return LiveStreamInitializer.isVolumeOpen
    }

    internal fun isNetworkConnected(): Boolean {
        return NetworkUtils.isNetworkConnected(context)
    }

    /**
     * The room name is used as the item's text form, for example in logs.
     */
    override fun toString(): String {
        return data.roomName
    }

    override fun getLayoutId(): Int {
        return R.layout.listitem_live
    }

    /**
     * Each call builds a new chain and stores it in requestDisposable.
     */
    override fun play(itemView: View) {
        logger.debug("================ onPlay ================")
        var emptyContainerView = itemView.findViewById<View>(R.id.empty_container_view)
        emptyContainerView.isClickable = false
        // 0xFF000000 is opaque black, which fills the container while the stream loads.
        emptyContainerView.backgroundColor = 0xFF000000L.toInt()
        // PageHelper drives the loading, error and content states of the empty container during
        // the request.
        var pageHelper = PageHelper(emptyContainerView, true, true)
        // Fetch, URL selection and URL check run on an IO thread, while reset and content display
        // run on the main thread after observeOn. The first retryWhen resubscribes only the fetch
        // and check; the last one also resubscribes after failures in ShowContentMapper.
        requestDisposable = getLiveStream2(
            logPrefix, data.liveId, data.chatRoomId, data.liveType)
            .doOnSubscribe(LoadingShowConsumer(pageHelper, this, itemView))
            .map(Function<LiveStreamResult, LiveUrlResult> {
                // getStreamUrl chooses among the returned URLs according to connectivity; a null
                // URL becomes an empty string, which then goes through UrlCheckMapper.
                var urlBean = getStreamUrl(isNetworkConnected(), it.urls)
                val urlResult = LiveUrlResult(urlBean.url ?: "", it.is_free_flow)
                return@Function urlResult
            }).compose(UpstreamTransformer()).
            retryWhen(RetryStateMapper(itemView, pageHelper, this, itemView)).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            doOnNext(ResetContentAction(pageHelper, this, itemView)).
            flatMap(ShowContentMapper(itemView, pageHelper, this, itemView)).
            retryWhen(RetryWhenFunction(this, itemView)).
            subscribe()
    }

    /**
     * The safe call lets stop run even if play never did; disposing also ends any pending retry.
     */
    override fun stop(itemView: View) {
        logger.debug("================ onStop ================")
        requestDisposable?.
            dispose()
        playStarted = false
    }

    /**
     * Runs UrlCheckMapper on each emitted URL result through flatMap; outer gives the mapper
     * access to the enclosing card.
     */
    internal inner class UpstreamTransformer : ObservableTransformer<LiveUrlResult, LiveUrlResult> {
        val outer: LiveCardItem get() = this@LiveCardItem

        override fun apply(upstream: Observable<LiveUrlResult>): Observable<LiveUrlResult> {
            return upstream.flatMap(UrlCheckMapper(this))
        }
    }

    /**
     * The collapse runs in three stages: a 500 ms slide of the follow view back to its collapse
     * offset, a 100 ms growth of the head to max scale, and a 300 ms return of the head to scale 1
     * while the name and icon fade back in. For example, sizes 40, 48 and 44 give a max scale of
     * 1.2 and a middle scale of 1.1.
     */
    internal fun collapseFollowButton(itemView: View) {
        val userHeadView = itemView.findViewById(R.id.user_head_view) as ImageView
        val userNameView = itemView.findViewById(R.id.user_name_view) as TextView
        val platformIconView = itemView.findViewById(R.id.platform_icon_view) as ImageView
        val userFollowView = itemView.findViewById(R.id.user_follow_view) as TextView

        val userHeadNormal = userHeadNormalSize
        val userHeadScale = userHeadMaxSize * 1.0f / userHeadNormal
        val userHeadMiddleScale = userHeadMiddleSize * 1.0f / userHeadNormal
        val userFollowStart = userFollowTranslationXWhenCollapse.toFloat()
        val userFollowEnd = 0f

        // With only a target value, each ObjectAnimator starts from the property's current value,
        // so a stage continues from wherever the views are.
        val userFollowViewTranslationXPropertyValuesHolder = PropertyValuesHolder.ofFloat(
            View.TRANSLATION_X, userFollowStart)
        var collapseAnimator0 = ObjectAnimator.ofPropertyValuesHolder(userFollowView,
            userFollowViewTranslationXPropertyValuesHolder)
        val collapseSet0 = AnimatorSet()
        collapseSet0.playTogether(collapseAnimator0)
        collapseSet0.setDuration(500)

        val userHeadScaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, userHeadScale)
        val userHeadScaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, userHeadScale)
        var collapseAnimator1 = ObjectAnimator.ofPropertyValuesHolder(userHeadView,
            userHeadScaleXPropertyValuesHolder, userHeadScaleYPropertyValuesHolder)
        val collapseSet1 = AnimatorSet()
        collapseSet1.playTogether(collapseAnimator1)
        collapseSet1.setDuration(100)

        val userHeadScaleXPropertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f)
        val userHeadScaleYPropertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f)
        val collapseAnimator2 = ObjectAnimator.ofPropertyValuesHolder(userHeadView,
            userHeadScaleXPropertyValuesHolder2, userHeadScaleYPropertyValuesHolder2)
        val userNameAlphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f)
        val collapseAnimator3 = ObjectAnimator.ofPropertyValuesHolder(userNameView, userNameAlphaPropertyValuesHolder)
        val platformIconAlphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f)
        val collapseAnimator4 = ObjectAnimator.ofPropertyValuesHolder(platformIconView,
            platformIconAlphaPropertyValuesHolder)
        val collapseSet2 = AnimatorSet()
        collapseSet2.playTogether(collapseAnimator2, collapseAnimator3, collapseAnimator4)
        collapseSet2.setDuration(300)

        // Only the stages that are still ahead of the current view state are played
        val animators = ArrayList<AnimatorSet>()
        // Expanded state: the head is at middle scale, the name and icon are hidden, and the
        // follow view is past its collapse offset, so all three stages play.
        if (userHeadView.scaleX == userHeadMiddleScale && userHeadView.scaleY == userHeadMiddleScale
            && userNameView.alpha == 0.0f && platformIconView.alpha == 0.0f
            && userFollowStart < userFollowView.translationX && userFollowView.translationX <= userFollowEnd) {
            animators.add(collapseSet0)
            animators.add(collapseSet1)
            animators.add(collapseSet2)
        } else if (userHeadMiddleScale <= userHeadView.scaleX && userHeadView.scaleX < userHeadScale
            && userHeadMiddleScale <= userHeadView.scaleY && userHeadView.scaleY < userHeadScale
            && userNameView.alpha == 0.0f && platformIconView.alpha == 0.0f && userFollowView.translationX == userFollowStart) {
            animators.add(collapseSet1)
            animators.add(collapseSet2)
        } else if (1.0f < userHeadView.scaleX && userHeadView.scaleX <= userHeadScale
            && 1.0f < userHeadView.scaleY && userHeadView.scaleY <= userHeadScale
            && 0.0f <= userNameView.alpha && userNameView.alpha < 1.0f
            && 0.0f <= platformIconView.alpha && platformIconView.alpha < 1.0f
            && userFollowView.translationX == userFollowStart) {
            animators.add(collapseSet2)
        }

        // Cancelling the expand set first keeps two sets from driving the same properties. This
        // happens even when no collapse stage matches and nothing new starts.
        if (expandAnimatorSet != null) {
            expandAnimatorSet!!.cancel()
            expandAnimatorSet = null
        }
        // When no branch matches, for example when the card is already collapsed, no animation
        // starts.
        if (!animators.isEmpty()) {
            logger.debug("about to start collapse-animation to hide follow btn")
            collapseAnimatorSet = AnimatorSet()
            collapseAnimatorSet!!.playSequentially(*animators.toTypedArray())
            collapseAnimatorSet!!.start()
        }
    }

    /**
     * The expand mirrors the collapse: 300 ms to grow the head to max scale while fading the name
     * and icon out, 100 ms to shrink the head to middle scale, then 500 ms to slide the follow
     * view to translationX 0.
     */
    internal fun expandFollowButton(itemView: View) {
        val userHeadView = itemView.findViewById(R.id.user_head_view) as ImageView
        val userNameView = itemView.findViewById(R.id.user_name_view) as TextView
        val platformIconView = itemView.findViewById(R.id.platform_icon_view) as ImageView
        val userFollowView = itemView.findViewById(R.id.user_follow_view) as TextView

        val userHeadNormal = userHeadNormalSize
        val userHeadScale = userHeadMaxSize * 1.0f / userHeadNormal
        val userHeadMiddleScale = userHeadMiddleSize * 1.0f / userHeadNormal
        val userFollowStart = userFollowTranslationXWhenCollapse.toFloat()
        val userFollowEnd = 0f

        val userHeadScaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, userHeadScale)
        val userHeadScaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, userHeadScale)
        val userNameAlphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        val platformIconAlphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        var collapseAnimator0 = ObjectAnimator.ofPropertyValuesHolder(userHeadView,
            userHeadScaleXPropertyValuesHolder, userHeadScaleYPropertyValuesHolder)
        val collapseAnimator1 = ObjectAnimator.ofPropertyValuesHolder(userNameView, userNameAlphaPropertyValuesHolder)
        val collapseAnimator2 = ObjectAnimator.ofPropertyValuesHolder(platformIconView,
            platformIconAlphaPropertyValuesHolder)
        val collapseSet0 = AnimatorSet()
        collapseSet0.playTogether(collapseAnimator0, collapseAnimator1, collapseAnimator2)
        collapseSet0.setDuration(300)

        val userHeadScaleXPropertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, userHeadMiddleScale)
        val userHeadScaleYPropertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, userHeadMiddleScale)
        var collapseAnimator3 = ObjectAnimator.ofPropertyValuesHolder(userHeadView,
            userHeadScaleXPropertyValuesHolder2, userHeadScaleYPropertyValuesHolder2)
        val collapseSet1 = AnimatorSet()
        collapseSet1.playTogether(collapseAnimator3)
        collapseSet1.setDuration(100)

        val userFollowViewTranslationXPropertyValuesHolder = PropertyValuesHolder.ofFloat(
            View.TRANSLATION_X, userFollowEnd)
        val collapseAnimator4 = ObjectAnimator.ofPropertyValuesHolder(userFollowView,
            userFollowViewTranslationXPropertyValuesHolder)
        val collapseSet2 = AnimatorSet()
        collapseSet2.playTogether(collapseAnimator4)
        collapseSet2.setDuration(500)

        // Only the stages that are still ahead of the current view state are played
        val animators = ArrayList<AnimatorSet>()
        // Resting or partly restored: the head is between 1 and max scale, the name and icon still
        // show, and the follow view is at its collapse offset, so all three stages play.
        if (1.0f <= userHeadView.scaleX && userHeadView.scaleX < userHeadScale
            && 1.0f <= userHeadView.scaleY && userHeadView.scaleY < userHeadScale
            && 0.0f < userNameView.alpha && userNameView.alpha <= 1.0f
            && 0.0f < platformIconView.alpha && platformIconView.alpha <= 1.0f
            && userFollowView.translationX == userFollowStart) {
            animators.add(collapseSet0)
            animators.add(collapseSet1)
            animators.add(collapseSet2)
        } else if (userHeadMiddleScale < userHeadView.scaleX
            && userHeadView.scaleX <= userHeadScale
            && userHeadMiddleScale < userHeadView.scaleY
            && userHeadView.scaleY <= userHeadScale
            && userNameView.alpha == 0.0f
            && platformIconView.alpha == 0.0f
            && userFollowView.translationX == userFollowStart) {
            animators.add(collapseSet1)
            animators.add(collapseSet2)
        } else if (userHeadView.scaleX == userHeadMiddleScale && userHeadView.scaleY == userHeadMiddleScale
            && userNameView.alpha == 0.0f && platformIconView.alpha == 0.0f
            && userFollowStart <= userFollowView.translationX && userFollowView.translationX < userFollowEnd) {
            animators.add(collapseSet2)
        }

        // Cancels the collapse set first, for the same reason the collapse path cancels the expand
        // set.
        if (collapseAnimatorSet != null) {
            collapseAnimatorSet!!.cancel()
            collapseAnimatorSet = null
        }
        if (!animators.isEmpty()) {
            logger.debug("about to start expand-animation to show follow btn")
            expandAnimatorSet = AnimatorSet()
            expandAnimatorSet!!.playSequentially(*animators.toTypedArray())
            expandAnimatorSet!!.start()
        }
    }

    /**
     * 响应用户关注操作
     */
    internal fun onFollowClicked(follow: Boolean, itemView: View) {
        // The click is reported before the request is sent, so it is reported whatever the
        // outcome.
        reportClickSubscribeAnchorCard(data, Module.live_card, follow)
        showProgressDialog()
        setFollowState(
            logPrefix, data.liveId, follow, object : DataLoader.LoadCallback<Boolean> {
                override fun onResult(code: Int, msg: String?, result: Boolean?) {
                    // If the host is a DestroyStatus that is already destroyed, the callback
                    // returns without touching the dialog or views.
                    if ((context as? DestroyStatus)?.alreadyDestroyed() == true) {
                        return
                    }
                    dismissProgressDialog()
                    // Code 0 collapses the button for both follow and unfollow; any other code
                    // leaves the button as it is and shows the server message.
                    if (code == 0) {
                        collapseFollowButton(itemView)
                    } else {
                        ToastUtil.showToast(msg)
                    }
                }
            })
    }

    /**
     * The Observable is cold: queryFollowState is sent once per subscription, and its result is
     * pushed through the FollowStateCallback that wraps the emitter.
     */
    internal fun createFollowRequest(liveId: Long): Observable<Boolean> {
        return Observable.create(
            ObservableOnSubscribe<Boolean> { emitter ->
                queryFollowState(logPrefix, liveId, FollowStateCallback(emitter))
            })
    }

    companion object
}
