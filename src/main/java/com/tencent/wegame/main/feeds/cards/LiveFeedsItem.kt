/*
 * Renders a live-stream card in the feeds list and plays its stream in place when asked to.
 * bindView fills the card from dataEntity.feedLiveInfo and keeps handles to the live badge views.
 * It also tags the item view with this item. attach must hand over an
 * AutoPlayRecyclerViewController before the play button does anything. play builds an Rx chain
 * that fetches stream URLs, picks one, can check it, and passes it to UrlToPlayerFunction; stop
 * disposes that chain. The enabled and checkNet flags live in the companion, so every instance
 * shares them.
 */
package com.tencent.wegame.main.feeds.cards

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.autoplay.AutoPlayMedia
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.AutoPlayable
import com.tencent.wegame.core.ContextHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.image.RequestManager as ImageLoader
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.livestream.LiveUrlChecker
import com.tencent.wegame.livestream.protocol.getLiveStream2
import com.tencent.wegame.livestream.protocol.StreamUrl
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.main.feeds.entity.LiveFeedsEntity
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.gpframework.common.ALog as LogUtils
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap

/**
 * Selects this item for JSON entities whose layout_type field is "6".
 */
@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "6"
)
class LiveFeedsItem(context: Context, dataEntity: LiveFeedsEntity) :
    BaseFeedsHolder<LiveFeedsEntity>(context, dataEntity), AutoPlayMedia {
    /**
     * Captured in bindView so that play, stop and EmptyRetryHandler can show, hide or stop the
     * badges; null until bindView runs.
     */
    internal var liveIcon: LottieAnimationView? = null
    internal var livingFrame: View? = null
    internal var onlineNumView: View? = null

    /**
     * Set only through attach; while it is null, the play button click does nothing.
     */
    internal var autoPlayController: AutoPlayRecyclerViewController? = null
    /**
     * Holds the subscription of the latest play; each play overwrites it and stop disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * While true, UrlCheckMapper verifies each URL with LiveUrlChecker before use; stop resets it
     * to false.
     */
    internal var attached: Boolean = false

    /**
     * Wraps reportViewing as a Runnable so the report can be run as a task.
     */
    internal val reportTask = ViewingReporter()
    internal var active = false

    override fun getLayoutId(): Int {
        return R.layout.livefeed_view_layout
    }

    override fun onClick2() {
        super.onClick2()
        // When openIntentString returns false, no intent handled the click, so a scheme is opened
        // here instead.
        if (!openIntentString()) {//没有intent，使用默认的跳转方式
            val feedLiveInfo = dataEntity?.feedLiveInfo ?: return
            val navigator = OpenSDK.peekInstance()
            // The cast throws ClassCastException if the item was built with a non-Activity
            // context.
            val activityContext = context as Activity
            // Uses the jump scheme when it is non-empty; otherwise builds a chat_room link, e.g.
            // videoId=123 with checkNet true gives
            // chat_room?videoId=123&detail_checknet=true&from=feed_list&confirm_login=1.
            val scheme = feedLiveInfo.jumpScheme.takeIf { it.isNullOrEmpty().not() }
                ?: "${context.resources.getString(com.tencent.wegame.livestream.R.string.app_page_scheme)}://chat_room?videoId=${dataEntity.feedLiveInfo!!.liveId}&detail_checknet=${checkNet}&from=feed_list&confirm_login=1"
            navigator.handle(activityContext, scheme)
        }
        // Reports the click on both the intent path and the scheme path.
        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        val entity = dataEntity
        val cover = entity.feedLiveInfo?.contentCover
        val coverImage = holder.itemView.findViewById<View>(R.id.coverImage)
        loadImage(cover, coverImage)

        liveIcon = holder.itemView.findViewById(R.id.live_icon)
        livingFrame = holder.itemView.findViewById(R.id.living_frame)
        onlineNumView = holder.itemView.findViewById(R.id.onlineNum)

        val volumeIcon = holder.itemView.findViewById<View>(R.id.volumeIcon)
        // The volume icon is hidden on every bind.
        volumeIcon.visibility = View.INVISIBLE

        val onlineNum = holder.itemView.findViewById<TextView>(R.id.onlineNum)
        // A null feedLiveInfo prints as "null" before the suffix, since string templates render
        // null that way.
        onlineNum.text = "${entity.feedLiveInfo?.onlineNum}${ContextHolder.getApplication().getString(
            R.string
                .feeds_live_online
        )}"
        val title = holder.itemView.findViewById<TextView>(R.id.title)
        title.text = entity.feedLiveInfo?.title

        val authorIcon = holder.itemView.findViewById<RoundedImageView>(R.id.icon)
        ImageLoader.with(context)
            .load(entity.feedLiveInfo?.authorIcon)
            .placeholder(R.drawable.default_head_icon)
            .error(R.drawable.default_head_icon)
            .circleCrop()
            .into(authorIcon)
        val info = holder.itemView.findViewById<TextView>(R.id.info)
        info.text = entity.feedLiveInfo?.author

        holder.itemView.findViewById<View>(R.id.playButtonId).setOnClickListener {
            autoPlayController?.requestPlay(this@LiveFeedsItem, holder.itemView)
        }

        val src_icon = holder.itemView.findViewById<ImageView>(R.id.src_icon)
        val liveStreamService = ServiceLocator.get(LiveStreamServiceProtocol::class.java)
        val resId = liveStreamService.getLivePlatformIconResId(entity.feedLiveInfo?.liveType)
        src_icon.setImageResource(resId)

        val game_name = holder.itemView.findViewById<TextView>(R.id.game_name)
        game_name.text = entity.feedLiveInfo?.gameName
        // Stores this item on the view under list_autoplay, so code holding only the view can
        // reach its AutoPlayMedia.
        holder.itemView.setTag(R.id.list_autoplay, this)

    }

    override fun attach(autoPlayBaseController: AutoPlayable) {
        // Other AutoPlayable types are ignored and leave autoPlayController unchanged.
        if (autoPlayBaseController is AutoPlayRecyclerViewController) {
            this.autoPlayController = autoPlayBaseController
        }
    }

    override fun play(view: View) {
        log.debug("================ onPlay ================")
        // Returns before touching any view when there is no live info.
        val info = dataEntity?.feedLiveInfo ?: return
        this.livingFrame?.visibility = View.VISIBLE
        this.onlineNumView?.visibility = View.VISIBLE
        val emptyView = view.findViewById<View>(R.id.empty_container_view)
        emptyView.isClickable = false
        // 黑色背景
        emptyView.setBackgroundColor(0xff000000.toInt())

        // The PageHelper over the empty container shows the loading, empty and content states that
        // the chain below switches between.
        val pageHelper = PageHelper(emptyView, true, true)
        // doOnSubscribe runs on every (re)subscription. The first retryWhen resubscribes only the
        // fetch, pick and check. subscribeOn moves that upstream work to io, and observeOn puts
        // the completion action and UrlToPlayerFunction on the main thread. The outer retryWhen
        // resubscribes the whole chain.
        disposable = getLiveStream2(
                "LiveFeedsViewItem",
                info.liveId,
                info.chatRoomId,
                dataEntity.feedLiveInfo!!.liveType
            ).doOnSubscribe(LoadingConsumer(pageHelper))
            .map {
                // Evaluated on each emission, so a network change between retries can change the
                // stream picked.
                val isWifi = NetworkUtils.getNetworkType(ContextHolder.getApplicationContext()) == com.tencent.wegame.framework.common.netstate.NetworkType.NETWORK_WIFI
                val url = pickStreamUrl(isWifi, it.urls).url
                // A stream without a url goes on as an empty string.
                url ?: ""
            }
            .compose(UrlCheckTransformer())
            .retryWhen(EmptyRetryHandler(view, pageHelper, this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(ShowContentAction(pageHelper))
            .flatMap(UrlToPlayerFunction(view, pageHelper, this))
            .retryWhen(RetryHandlerFunction(this))
            .subscribe()
    }

    override fun stop(view: View) {
        log.debug("================ onStop ================" + Thread.currentThread())
        liveIcon?.cancelAnimation()
        // Disposing ends the current chain, including a pending fetch, URL check or retry wait.
        disposable?.dispose()
        attached = false
    }

    //==============================================================================================
    inner class ViewingReporter : Runnable {
        override fun run() {
            reportViewing()
        }
    }

    internal fun reportViewing() {
        val properties = reportProperties
        val reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol::class.java)
        // Passes the event id and reportProperties to the report service as they are.
        reportServiceProtocol.traceEvent(ContextHolder.getApplicationContext(), "01003014", properties)
        log.debug("reportViewing")
    }

    //==============================================================================================
    private inner class UrlCheckTransformer : ObservableTransformer<String, String> {
        override fun apply(upstream: Observable<String>): Observable<String> {
            // flatMap makes each URL wait for its asynchronous check before it goes downstream.
            return upstream.flatMap(UrlCheckMapper())
        }

        inner class UrlCheckMapper : Function<String, Observable<String>> {
            override fun apply(url: String): Observable<String> {
                return if (attached)
                    Observable.create(UrlCheckEmitter(url))
                else
                    Observable.just(url)
            }
        }

        inner class UrlCheckEmitter(val url: String) : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                log.debug("checking url=" + url)
                LiveUrlChecker.checkUrl(url, DataLoader.LoadCallback<Boolean> { _, _, passCheck ->
                    emitter.takeIf { !it.isDisposed }?.let {
                        if (passCheck) {
                            it.onNext(url)
                        } else {
                            it.onError(InvalidLiveUrlException(url))
                        }
                    }
                })
            }
        }
    }

    /**
     * As a data class, two instances are equal when their url is equal; it carries the rejected
     * URL to the retry handlers.
     */
    internal data class InvalidLiveUrlException(val url: String) : Exception()

    /**
     * 处理EmptyView的交互时触发retry断开重连
     */
    private class EmptyRetryHandler (
        val view: View,
        val pageHelper: PageHelper,
        val owner: LiveFeedsItem
        ) : Function<Observable<Throwable>, ObservableSource<*>> {
        /**
         * Each upstream error goes through ErrorHandler. An emitted true resubscribes upstream,
         * while a returned error ends this stage and passes down to the outer retryWhen.
         */
        override fun apply(it: Observable<Throwable>): Observable<Boolean> {
            return it.flatMap(ErrorHandler())
        }

        inner class ErrorHandler : Function<Throwable, ObservableSource<out Boolean>> {
            override fun apply(errorHolder: Throwable): ObservableSource<out Boolean> {
                log.error(errorHolder.toString())
                errorHolder.printStackTrace()
                owner.liveIcon?.cancelAnimation()
                // With a connection, the failure is shown as the streamer being offline: empty
                // state -2 with no retry button, badges hidden, error rethrown. Without a
                // connection, it waits for the user instead.
                return if (NetworkUtils.isNetworkConnected(view.context)) {
                    log.debug("show empty with no retry-btn, error=" + errorHolder + ", errorMsg=主播不在线")
                    pageHelper.showEmpty(-2, "主播不在线")
                    owner.livingFrame?.visibility = View.INVISIBLE
                    owner.onlineNumView?.visibility = View.INVISIBLE
                    Observable.error<Boolean>(errorHolder)
                } else {
                    Observable.create(RetryEmitter(errorHolder))
                }
            }

            /**
             * Emits nothing until the retry button of the -5 empty view is clicked; that click
             * emits true, which makes retryWhen resubscribe.
             */
            inner class RetryEmitter(
                val error: Throwable
            ) : ObservableOnSubscribe<Boolean> {
                override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                    log.debug("show empty with retry-btn, error=" + error + ", errorMsg=网络不给力，请检查网络连接状态")
                    pageHelper.showEmpty(-5, "网络不给力，请检查网络连接状态") {
                        log.debug("retry on click retry-btn")
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    internal data class PlayerRetryException(val url: String) : Exception()

    /**
     * 选取流策略
     */
    internal fun pickStreamUrl(isWifi: Boolean, streamList: List<StreamUrl>): StreamUrl {
        /**
         * LinkedHashMap keeps streams of each level in their input order, which the last()
         * fallback below depends on.
         */
        val levelMap: MutableMap<Int?, MutableList<StreamUrl>> = LinkedHashMap()
        streamList.forEach {
            val rate_level = it.rate_level
            levelMap.getOrPut(rate_level, { ArrayList() }).add(it)
        }
        val levelList = levelMap.keys.asSequence().sortedWith(RateLevelComparator())

        val maxLevel = levelList.firstOrNull()
        val midLevel = levelList.elementAtOrNull(1)
        /**
         * Off Wi-Fi it takes the first level in ascending order; on Wi-Fi it takes the second,
         * falling back to the first when only one level exists.
         */
        val pickedRateLevel = if (isWifi) midLevel ?: maxLevel else maxLevel
        /**
         * An empty streamList leaves no level, so !! throws NullPointerException; inside map this
         * becomes an error for the retry handlers.
         */
        val pickedList: MutableList<StreamUrl> = levelMap[pickedRateLevel]!!
        /**
         * Prefers the first flv stream of the level, else the last stream listed.
         */
        val streamUrl = pickedList.firstOrNull { it.ext == "flv" } ?: pickedList.last()
        return streamUrl
    }

    private class RateLevelComparator : Comparator<Int?> {
        override fun compare(o1: Int?, o2: Int?): Int {
            // compareValues orders null before any number, so streams without rate_level sort
            // first.
            return compareValues(o1, o2)
        }
    }

    /**
     * Reads the companion flag, so the result is the same for every instance.
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        // Writes the shared companion flag, which changes it for all items, not only this one.
        Companion.enabled = enabled
    }

    companion object {

        /**
         * Lives in the companion so the static nested EmptyRetryHandler can log as well.
         */
        internal val log: LogUtils.ALogger = LogUtils.ALogger("Feeds", "LiveFeedsViewItem")
        private var enabled = false
        /**
         * Sent as detail_checknet in the default scheme; setCheckNet changes it for every item.
         */
        private var checkNet = true

        fun setCheckNet(checkNet: Boolean) {
            Companion.checkNet = checkNet
        }
    }
}
