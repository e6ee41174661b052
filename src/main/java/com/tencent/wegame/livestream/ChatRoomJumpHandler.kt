/*
 * Rewrites a url before it is opened. A chat_room link with from=xg and a numeric videoId triggers
 * a live-open check on the PROFILE endpoint, and only a successful answer saying the live is not
 * open replaces the url with the live page link; every other path resumes with the url as given.
 * fix suspends on one continuation that three helpers share: JumpAction resumes with the original
 * url, CheckLiveOpenCallback sends failures to JumpAction and successes to
 * CheckLiveOpenResponseHandler, which picks the result. Exactly one resume must happen per call,
 * because resuming the same continuation twice throws.
 */
package com.tencent.wegame.livestream

import android.content.Context
import android.net.Uri

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.opensdk.UrlFixer
import com.tencent.wegame.livestream.protocol.CheckLiveOpenProtocol
import com.tencent.wegame.livestream.protocol.CheckLiveOpenReq
import com.tencent.wegame.livestream.protocol.CheckLiveOpenRsp
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.log2.Logger.TaggedLogger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class ChatRoomJumpHandler : UrlFixer {

    // xg chat room links whose live is not open are redirected to the live page; other urls pass through unchanged
    override suspend fun fix(mContext: Context, mUrl: String): String {
        // suspendCoroutine returns only after some path calls resume on job, so any new branch
        // that ends without resuming leaves the caller suspended.
        return suspendCoroutine { job ->
            var logger = TaggedLogger("live", "ChatRoomJumpHandlerHook")
            // Built before any checks so that every fallback branch resumes with the unmodified
            // mUrl.
            val jump = JumpAction(job, mUrl)
            var uri: Uri? = null
            // A parse exception is swallowed and uri stays null, which falls through to the
            // pass-through branch.
            try {
                uri = Uri.parse(mUrl)
            } catch (ignore: Exception) {
            }
            // Example: a chat_room url with from=xg&videoId=123 enters the check, while the same
            // url with from=web, or with another authority, resumes unchanged.
            if (null != uri && "chat_room" == uri.authority && "xg" == uri.getQueryParameter("from")) {
                var anchorId = uri.getQueryParameter("videoId")
                // A missing or non-numeric videoId, such as videoId=abc, makes toLongOrNull return
                // null, so the elvis branch resumes with the original url.
                anchorId?.toLongOrNull()?.let {
                    val req = CheckLiveOpenReq()
                    req.liveId = it
                    logger.debug("[onHook] req=$req")
                    var onApiCall: Call<CheckLiveOpenRsp> = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                        .create(CheckLiveOpenProtocol::class.java)
                        .get(req)

                    var responseHandler = CheckLiveOpenResponseHandler(logger, job, jump)

                    var responseCallback = CheckLiveOpenCallback(responseHandler, logger, jump)

                    var cacheKey: String =
                        CacheHttp.buildCacheKey(onApiCall.request(), "")
                    // From here job is resumed only by responseCallback, on either failure or
                    // success.
                    CacheHttp.enqueue(
                        onApiCall,
                        CachePolicy.NetworkOnly,
                        responseCallback,
                        CheckLiveOpenRsp::class.java,
                        cacheKey
                    )
                } ?: jump.invoke()

            } else {
                jump.invoke()
            }
        }
    }

    class CheckLiveOpenCallback(
        private val handler: CheckLiveOpenResponseHandler,
        private val logger: TaggedLogger,
        private val jump: JumpAction
    ) :
        ResultCallback<CheckLiveOpenRsp> {
        /**
         * Every failure, whatever errorCode is, falls back to the original url so the caller's
         * jump still completes.
         */
        override fun onFailure(call: Call<CheckLiveOpenRsp>, errorCode: Int, msg: String, t: Throwable) {
            logger.debug("[onHook] [onFailure] $errorCode($msg)")
            jump.invoke()
        }

        override fun onSuccess(call: Call<CheckLiveOpenRsp>, response: CheckLiveOpenRsp) {
            handler.handleResponse(response)
        }
    }

    class CheckLiveOpenResponseHandler(
        private val logger: TaggedLogger,
        private val continuation: Continuation<String>,
        private val jump: JumpAction
    ) {
        fun handleResponse(response: CheckLiveOpenRsp) {
            logger.debug("[onHook] [onResponse] response=$response")
            // Only result 0 with opened false redirects. Result 0 with opened true, or any
            // non-zero result, resumes with the original url.
            if (response.result == 0) {
                if (!response.opened) {
                    continuation.resume("wegame://wg_homepage/live_page")
                } else {
                    jump.invoke()
                }
            } else {
                jump.invoke()
            }
        }
    }

    /**
     * Implements a function type, so it can be called as jump(). Each call resumes the shared
     * continuation, so it may run at most once per fix.
     */
    class JumpAction(private val continuation: Continuation<String>, private val url: String) :
        () -> Unit {
        override fun invoke() {
            continuation.resume(url)
        }
    }


}
