/*
 * Turns a scanned QR code URL into a ScanUrlAction by trying three sources in order: a server
 * lookup, a host swap read from MtaTracker custom properties, and a local decode of the URL's "q"
 * query parameter. resolveFinalUrl chains the three Observables one after another and keeps only
 * the first item emitted. A later source is subscribed only when the earlier one ends empty, which
 * happens when its error is turned into an empty stream. An optional TransformCallback hears only
 * about the server step, and the result is delivered on the Android main thread.
 */
package com.tencent.wegame.barcode

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.gpframework.behaviortrack.mta.MtaTracker
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.HttpResponseParser
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import retrofit2.Call

object TransformScanUrlHelper {
    private var tag = "TransformScanUrlHelper"

    //获取二维码跳转的最终的地址      解析优先级:服务端解析接口 --> MTA动态配置解析 --> 旧版解析兜底
    fun resolveFinalUrl(sourceUrl: String, callback: TransformCallback?): Observable<ScanUrlAction> {
        // concat subscribes to each source only after the previous one completes, and take(1)
        // disposes the chain on the first item. So if the device is offline and the server call
        // fails, the chain falls to the MtaTracker step. If that step fails too, fromOldVersion
        // supplies the item. A server error that errorFallback re-emits ends the chain with that
        // error instead.
        return Observable.concat(
                fromServer(sourceUrl, callback)
                        .onErrorResumeNext(errorFallback(Observable.empty<ScanUrlAction>())),
                fromMta(sourceUrl)
                        .onErrorResumeNext(Observable.empty<ScanUrlAction>()),
                fromOldVersion(sourceUrl))
                .take(1L)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 解析二维码跳转的真实地址
     */
    private fun decodeRealAddress(url: String): String {
        // Returns the Base64-decoded "q" parameter read as UTF-8; if "q" is absent or empty, or
        // parsing or decoding throws, the input url comes back unchanged, so callers always get a
        // string.
        try {
            val uri = Uri.parse(url)
            val content = uri.getQueryParameter("q")
            if (!TextUtils.isEmpty(content)) {
                val base64DecodedByteArray = EncodeUtils.base64Decode(content)
                return String(base64DecodedByteArray, Charsets.UTF_8)
            }
        } catch (e: Throwable) {
            Logger.error(tag, "getRealAddress ${Log.getStackTraceString(e)}")
        }
        return url
    }

    //通过服务端解析接口
    private fun fromServer(address: String, callback: TransformCallback?): Observable<ScanUrlAction> {
        // The request is built and enqueued inside create, so nothing is sent until concat
        // subscribes, and each subscription sends a new request.
        return Observable.create<ScanUrlAction> { emitter: ObservableEmitter<ScanUrlAction> ->
            val request = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(QrcodeApi::class.java).qrcodeToOriginal(QrcodetoOriginalParam(address))
            val beginTime = System.currentTimeMillis()
            val callbackWrapper = object : ResultCallback<QrcodetoOriginalResult> {
                override fun onFailure(call: Call<QrcodetoOriginalResult>, code: Int, msg: String, t: Throwable) {
                    // Codes 100 and 200 become ScanUrlException so subscribers can call
                    // getRecovery; other failures pass on the transport throwable.
                    when (code) {
                        100, 200 -> emitter.onError(ScanUrlException(code, msg))
                        else -> emitter.onError(t)
                    }
                    // The callback runs after the emitter, and its cost is measured from when the
                    // request was built.
                    callback?.onFailure(System.currentTimeMillis() - beginTime, code, "getFinalUrlFromServer error code:$code, msg:$msg")
                }

                override fun onSuccess(call: Call<QrcodetoOriginalResult>, response: QrcodetoOriginalResult) {
                    val duration = System.currentTimeMillis() - beginTime
                    // A successful response with empty content still reports onSuccess to the
                    // callback, then errors with code -1000, which getRecovery maps to ReScan.
                    if (response.isSuccess()) {
                        callback?.onSuccess(duration, response.content)
                        if (TextUtils.isEmpty(response.content)) {
                            Logger.warn(tag, "getFinalUrlFromServer response.content is empty")
                            val errorMsg = ResGet.getString(R.string.transform_scan_url_helper)
                            emitter.onError(ScanUrlException(-1000, errorMsg))
                        } else {
                            Logger.info(tag, "getFinalUrlFromServer onResponse type:${response.type}, content:${response.content}")
                            // The server's type is passed through as is, while the other two
                            // sources always use ActionType.Login.value.
                            emitter.onNext(ScanUrlAction(response.type, response.content, TransformSource.Server))
                            emitter.onComplete()
                        }
                    } else {
                        // The server's result code becomes the exception code, so a result of 100
                        // yields ReLogin from getRecovery.
                        Logger.warn(tag, "getFinalUrlFromServer error code:${response.result}, msg:${response.errmsg}")
                        emitter.onError(ScanUrlException(response.result, response.errmsg))
                        callback?.onFailure(duration, response.result, response.errmsg)
                    }
                }
            }
            // NetworkOnly sends the request without reading a cached answer; the cache key is
            // built from the request with an empty extra part.
            CacheHttp.enqueue(request, CachePolicy.NetworkOnly, callbackWrapper, QrcodetoOriginalResult::class.java, CacheHttp.buildCacheKey(request.request(), ""))
        }
    }

    //通过MTA动态配置解析
    private fun fromMta(address: String): Observable<ScanUrlAction> {
        return Observable.create<ScanUrlAction> { emitter: ObservableEmitter<ScanUrlAction> ->
            val hostSrc = MtaTracker.getCustomProperty("scan_code_login_replace_host_src", "")
            val hostDst = MtaTracker.getCustomProperty("scan_code_login_replace_host_dst", "")
            if (!TextUtils.isEmpty(hostSrc) && !TextUtils.isEmpty(hostDst)) {
                if (address.contains(hostSrc)) {
                    val finalUrl = address.replace(hostSrc, hostDst)
                    Logger.info(tag, "getFinalUrlFromMta finalUrl:$finalUrl, hostDst:$hostDst, hostDst:$hostDst")
                    emitter.onNext(ScanUrlAction(ActionType.Login.value, finalUrl, TransformSource.Mta))
                    emitter.onComplete()
                } else {
                    val errorMsg = "getFinalUrlFromMta cannot find hostSrc:$hostSrc in $address"
                    emitter.onError(NullPointerException(errorMsg))
                    Logger.warn(tag, errorMsg)
                }
            } else {
                val errorMsg = "getFinalUrlFromMta config empty hostSrc:$hostSrc, hostDst:$hostDst"
                emitter.onError(NullPointerException(errorMsg))
                Logger.warn(tag, errorMsg)
            }
        }
    }

    //旧版解析兜底
    private fun fromOldVersion(address: String): Observable<ScanUrlAction> {
        // Never errors, because decodeRealAddress catches everything, so it is the step that
        // guarantees an item once the first two come up empty.
        return Observable.create<ScanUrlAction> { emitter: ObservableEmitter<ScanUrlAction> ->
            val finalUrl = decodeRealAddress(address)
            Logger.info(tag, "getFinalUrlFromOldVersion finalUrl:$finalUrl, sourceUrl:$address")
            emitter.onNext(ScanUrlAction(ActionType.Login.value, finalUrl, TransformSource.OldVersion))
            emitter.onComplete()
        }
    }

    /**
     * The check runs when the error arrives, so connectivity is read at failure time rather than
     * at subscription time.
     */
    private fun <T> errorFallback(fallback: Observable<T>): Function<Throwable, Observable<T>> {
        return Function { throwable: Throwable ->
            Logger.info(tag, "apply throwable:$throwable")
            // The error propagates only when NetworkUtils.isConnected() holds and it is not a ServerErrorException;
            // otherwise fallback is used.
            if (NetworkUtils.isConnected() && throwable !is HttpResponseParser.ServerErrorException) {
                Observable.error(throwable)
            } else {
                fallback
            }
        }
    }

    /**
     * type holds an ActionType value: whatever the server sent, or Login for the other two
     * sources.
     */
    class ScanUrlAction(val type: Int, val content: String, val transformFrom: TransformSource) {
        override fun toString(): String {
            return "ScanUrlAction(type=$type, content='$content', transformFrom=$transformFrom)"
        }
    }

    /**
     * Called only from the server step; costMs is the time from building the request to its
     * answer.
     */
    interface TransformCallback {
        fun onSuccess(costMs: Long, url: String)
        fun onFailure(costMs: Long, code: Int, msg: String)
    }

    /**
     * 返回码 100 时，客户端引导用户点击重新登录
     * 其他情况，客户端引导用户重新扫码
     */
    open class ScanUrlException(private val code: Int, val msg: String) : Exception(msg) {
        /**
         * Only code 100 yields ReLogin; for example, 200 or -1000 both yield ReScan.
         */
        fun getRecovery(): ScanLoginResult = when (code) {
            100 -> ScanLoginResult.ReLogin
            else -> ScanLoginResult.ReScan
        }
    }

    enum class ActionType(val value: Int) {
        Login(1), Jump(2)
    }

    /**
     * Tells subscribers which of the three resolution steps produced the action.
     */
    enum class TransformSource(val from: String) {
        Server("Server"), Mta("Mta"), OldVersion("OldVersion")
    }
}
