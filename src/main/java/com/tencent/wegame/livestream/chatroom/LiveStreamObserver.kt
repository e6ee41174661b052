/*
 * Receives the result of a live stream request and decides whether to play, retry or report an
 * error. The first returned URL is checked asynchronously. Only a valid check stores the URLs in
 * chatInfo and starts playback. Every terminal path clears the activity's fetching flag.
 */
package com.tencent.wegame.livestream.chatroom

import android.text.TextUtils
import app.log2.Logger
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.livestream.LiveUrlChecker
import com.tencent.wegame.livestream.protocol.LiveStreamResult
import com.tencent.wegame.livestream.protocol.StreamUrls
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LiveStreamObserver internal constructor(private val activity: ChatRoomActivity) : Observer<LiveStreamResult> {

    /**
     * Completion also clears the flag, matching onNext and onError.
     */
    override fun onComplete() {
        activity.setFetchingStream(false)
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(liveStreamResult: LiveStreamResult) {
        // Results that arrive after the activity is destroyed are dropped.
        if (activity.alreadyDestroyed()) {
            return
        }
        activity.setFetchingStream(false)
        Logger.debug("ChatRoomActivity", "getLiveStream onResponse")
        val urls = liveStreamResult.urls
        // A null or empty URL list falls through to the retry hint.
        if ((urls?.size ?: 0) > 0) {
            // Only the first URL's address is validated, although the whole list is stored later.
            val url = urls!![0]?.url
            Logger.debug("ChatRoomActivity", "getLiveStream url:$url")
            if (TextUtils.isEmpty(url)) {
                activity.showRetryHint()
                return
            }
            // 检查地址是否有效
            LiveUrlChecker.checkUrl(url ?: "", object : DataLoader.LoadCallback<Boolean> {
                override fun onResult(ret: Int, desc: String?, isValid: Boolean?) {
                    Logger.info("ChatRoomActivity", "getLiveStream checkLiveUrl isValid:$isValid")
                    // The destroyed check is repeated because the validity result arrives later,
                    // asynchronously.
                    if (activity.alreadyDestroyed()) {
                        return
                    }
                    // A null validity result throws at the non-null assertion.
                    if (isValid!!) {
                        // 地址有效
                        if (activity.chatInfo?.stream_urls == null) {
                            val stream_urls = StreamUrls()
                            activity.chatInfo?.stream_urls = stream_urls
                        }
                        activity.chatInfo?.stream_urls?.urls = liveStreamResult.urls.toMutableList()
                        activity.playLiveStream()
                        //直接调用播放
                        activity.startPlayer()
                    } else {
                        // 地址无效
                        activity.showRetryHint()
                    }
                }
            })
        } else {
            activity.showRetryHint()
        }
    }

    /**
     * A failed request clears the fetching flag and shows the URL error instead of the retry hint.
     */
    override fun onError(e: Throwable) {
        activity.setFetchingStream(false)
        activity.showLiveUrlError()
    }
}
