/*
 * Sets up XG push at startup and keeps the push account in step with the logged-in user. execute
 * sets the debug, FCM and vendor-push flags, and it registers the device only when no user is
 * logged in. The companion object holds state shared across calls: the last reported token and the
 * current appendAccount subscription. appendAccount binds the user id through an Rx chain that
 * retries some failures and reports a new token to the profile endpoint. delAccount cancels that
 * chain, reports the logout token, unbinds the account and then clears the stored token on the
 * main thread.
 */
package com.tencent.wegame.core.initsteps

import android.content.Context
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegamex.service.business.SessionServiceProtocol
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.log2.Logger
import app.task.TaskRunner
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import java.util.concurrent.TimeUnit

class XgPushInitStep : TaskRunner.Step<Void?>() {
    override fun execute() {
        val context = getContext()
        val debugConfig = CoreContext.getConfigManager()
        // Debug logging in the push SDK follows the enabled flag from the app config manager.
        XGPushConfig.enableDebug(context, debugConfig.enabled)

        XGPushConfig.enableFcmPush(getContext(), true)
        // 厂商
        XGPushConfig.enableOtherPush(getContext(), true)

        // 小米推送
        XGPushConfig.setMiPushAppId(getContext(), "")
        XGPushConfig.setMiPushAppKey(getContext(), "")

        // 魅族推送
        XGPushConfig.setMzPushAppId(getContext(), "")
        XGPushConfig.setMzPushAppKey(getContext(), "")

        // Device registration happens only when no user is logged in; a logged-in user's binding
        // goes through appendAccount instead.
        if (!ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()) {
            registerPush(getContext())
        }
    }

    private fun registerPush(context: Context) {
        logger.info("[registerPush]")
        // Success and failure are only logged. Nothing retries a failed registration and the
        // returned token is not stored.
        XGPushManager.registerPush(context, object : XGIOperateCallback {
            override fun onSuccess(data: Any?, flag: Int) {
                logger.info("[registerPush] [onSuccess] token=$data, flag=$flag")
            }

            override fun onFail(data: Any?, errCode: Int, msg: String?) {
                logger.error("[registerPush] [onFail] $errCode($msg), token=$data")
            }
        })
    }

    override fun getName(): String {
        return "XG Init"
    }

    /**
     * Shared by every caller: disposable holds the single active appendAccount chain, and xgToken
     * holds the last token reported on login. Both are written from callbacks that run on the main
     * thread.
     */
    companion object XgAccountManager {
        val logger: Logger.TaggedLogger = Logger.TaggedLogger("AppCore", "XGInitStep")
        var disposable: Disposable? = null
        var xgToken: String? = null
        fun delAccount(context: Context) {
            // Cancelling the pending appendAccount chain first keeps a late success from reporting
            // a login token after this logout.
            disposable?.dispose()
            val account = ServiceLocator.get(SessionServiceProtocol::class.java).userId() ?: ""
            // With no user id (null becomes ""), nothing is reported or unbound.
            if (account.length > 0) {
                // The logout report is sent before the unbind call and uses the token held now. If
                // none was recorded, the token is sent as "".
                reportLogoutToken(xgToken)
                logger.info("[delAccount] account=$account")
                XGPushManager.delAccount(context, account, object : XGIOperateCallback {
                    override fun onSuccess(data: Any?, flag: Int) {
                        logger.info("[delAccount] [onSuccess] token=$data, flag=$flag, account=$account")
                        // The token is cleared only after the SDK confirms the unbind. After a
                        // failure the old token stays, and the next appendAccount will skip
                        // reporting it again.
                        AppExecutors.getInstance().mainThread().execute(ClearTokenRunnable)
                    }

                    override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        logger.error("[delAccount] [onFail] $errCode($msg), token=$data, account=$account")
                    }
                })
            }
        }

        /**
         * Wraps the SDK's appendAccount callback in an Observable. Success emits true, an error
         * with errCode 10002 becomes onError, and any other failure emits false and completes.
         * With no user id it completes without emitting anything.
         */
        private fun appendAccountObservable(context: Context): Observable<Boolean> {
            return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                val account = ServiceLocator.get(SessionServiceProtocol::class.java).userId() ?: ""
                if (account.length > 0) {
                    logger.info("[appendAccount] account=$account")
                    XGPushManager.appendAccount(context, account, object : XGIOperateCallback {
                        override fun onSuccess(token: Any?, flag: Int) {
                            logger.info("[appendAccount] [onSuccess] token=$token, flag=$flag, account=$account")
                            // Each callback moves to the main thread before touching xgToken or
                            // the emitter. That keeps the token updates in one thread and lets the
                            // retry delay reschedule there too.
                            AppExecutors.getInstance().mainThread().execute(Runnable {
                                val newToken = token?.toString()?.takeIf { it.isNotEmpty() }
                                // The token is reported only when it is non-empty and differs from
                                // the stored one. If xgToken is "abc" and the SDK returns "abc"
                                // again, nothing is sent; "abd" replaces it and is reported.
                                if (newToken != null && newToken != xgToken) {
                                    xgToken = newToken
                                    reportLoginToken(xgToken)
                                }

                                // The disposal check stops a chain that appendAccount or
                                // delAccount has replaced from emitting.
                                if (!emitter.isDisposed) {
                                    emitter.onNext(true)
                                    emitter.onComplete()
                                }
                            })
                        }

                        override fun onFail(data: Any?, errCode: Int, msg: String?) {
                            logger.error("[appendAccount] [onFail] $errCode($msg), token=$data, account=$account")
                            AppExecutors.getInstance().mainThread().execute(Runnable {
                                if (!emitter.isDisposed) {
                                    // Only this error code reaches RetryOnFailure. Every other
                                    // failure ends the chain normally with false.
                                    if (errCode == 10002) {
                                        emitter.onError(IllegalStateException())
                                    } else {
                                        emitter.onNext(false)
                                        emitter.onComplete()
                                    }
                                }
                            })
                        }
                    })
                } else {
                    // The disposal check avoids signalling completion to a subscriber that has
                    // already gone.
                    if (emitter.isDisposed) {
                        return@ObservableOnSubscribe
                    }
                    emitter.onComplete()
                }
            })
        }

        /**
         * Can be called again safely: the SDK service is enabled first, and any failure there is
         * only printed. Then the previous chain is disposed, so only one append attempt is active
         * at a time.
         */
        fun appendAccount(context: Context) {
            try {
                XGPushManager.enableService(context.applicationContext, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            disposable?.dispose()
            disposable = appendAccountObservable(context)
                .retryWhen(RetryOnFailure)
                .subscribe(LogOnNext, LogOnError, EmptyAction, LogOnSubscribe)
        }

        /**
         * Retry policy: each error is paired with the next number from 1 to 4 and resubscribes
         * after one second. Once the four numbers are used up, the handler completes and the chain
         * ends without reaching LogOnError.
         */
        private object RetryOnFailure : Function<Observable<Throwable>, ObservableSource<*>> {
            override fun apply(errors: Observable<Throwable>): Observable<Int> {
                // The first error pairs with 1 and retries after one second; the fourth pairs with
                // 4. range(1, 4) emits 1, 2, 3, 4, so there are at most four retries.
                return errors.zipWith(Observable.range(1, 4), IgnoreErrorCombiner)
                    .flatMap(OneSecondDelay)
            }

            private object IgnoreErrorCombiner :
                BiFunction<Throwable, Int, Int> {
                @Throws(Exception::class)
                override fun apply(throwable: Throwable, retryCount: Int): Int {
                    return retryCount
                }
            }

            private object OneSecondDelay : Function<Int, Observable<Int>> {
                override fun apply(retryCount: Int): Observable<Int> {
                    // The retry count is ignored: every attempt waits the same one second, counted
                    // on the main-thread scheduler.
                    return Observable.just(1).delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                }
            }
        }

        private object LogOnNext : Consumer<Boolean> {
            @Throws(Exception::class)
            override fun accept(aBoolean: Boolean) {
                logger.info("[appendAccount] ========== onNext($aBoolean) ==========")
            }
        }

        private object LogOnError : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable) {
                logger.info("[appendAccount] ========== onError($throwable) ==========")
            }
        }

        private object EmptyAction : Action {
            @Throws(Exception::class)
            override fun run() {
            }
        }

        private object LogOnSubscribe : Consumer<Disposable> {
            @Throws(Exception::class)
            override fun accept(disposable: Disposable) {
                logger.info("[appendAccount] ========== onSubscribe ==========")
            }
        }

        /**
         * A single shared instance that delAccount posts to the main thread, so clearing xgToken
         * happens on the same thread that sets it.
         */
        private object ClearTokenRunnable : Runnable {
            override fun run() {
                xgToken = null
            }
        }

        /**
         * Sends the open id as account, the given token and the user id as uuid to the logout
         * report endpoint. It always uses the network and ignores the cache, and any result is
         * only logged.
         */
        private fun reportLogoutToken(token: String?) {
            val service = ServiceLocator.get(SessionServiceProtocol::class.java)
            val req = XGTokenReportReq()
            val openId = service.openId()
            req.account = openId ?: ""
            // Null ids and a null token are sent as empty strings, never omitted.
            req.token = token ?: ""
            req.uuid = service.userId() ?: ""
            val url = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(XGTokenLogoutReportProtocol::class.java)
            val rpcCall = url.report(req)
            logger.info("[reportXGTokenOnLogout] xgToken=$token")
            CacheHttp.enqueue(
                rpcCall,
                CachePolicy.NetworkOnly,
                object : ResultCallback<XGTokenReportRsp> {
                    override fun onFailure(call: Call<XGTokenReportRsp>, errCode: Int, errMsg: String, tr: Throwable) {
                        logger.error("[onReportXGTokenOnLogoutFail] $errCode($errMsg), t=${tr}")
                    }

                    override fun onSuccess(call: Call<XGTokenReportRsp>, response: XGTokenReportRsp) {
                        logger.debug("[onReportXGTokenOnLogoutResponse] errorCode=${response.errorCode}, errorMsg=${response.errorMsg}")
                    }
                },
                XGTokenReportRsp::class.java,
                CacheHttp.buildCacheKey(rpcCall.request(), ""))
        }

        /**
         * Builds the same request as reportLogoutToken, sent to the login report protocol. Any
         * throwable raised while building or enqueueing is caught and printed, so it cannot break
         * the appendAccount callback that calls this.
         */
        private fun reportLoginToken(token: String?) {
            try {
                val service = ServiceLocator.get(SessionServiceProtocol::class.java)
                val req = XGTokenReportReq()
                val openId = service.openId()
                req.account = openId ?: ""
                req.token = token ?: ""
                req.uuid = service.userId() ?: ""
                val url = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(XGTokenLoginReportProtocol::class.java)
                val rpcCall = url.report(req)
                logger.info("[reportXGTokenOnLogin] xgToken=$token")
                CacheHttp.enqueue(
                    rpcCall,
                    CachePolicy.NetworkOnly,
                    object : ResultCallback<XGTokenReportRsp> {
                        override fun onFailure(call: Call<XGTokenReportRsp>, errCode: Int, errMsg: String, tr: Throwable) {
                            logger.error("[onReportXGTokenOnLoginFail] $errCode($errMsg), t=${tr}")
                        }

                        override fun onSuccess(call: Call<XGTokenReportRsp>, response: XGTokenReportRsp) {
                            logger.debug("[onReportXGTokenOnLoginResponse] errorCode=${response.errorCode}, errorMsg=${response.errorMsg}")
                        }
                    },
                    XGTokenReportRsp::class.java,
                    CacheHttp.buildCacheKey(rpcCall.request(), ""))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
