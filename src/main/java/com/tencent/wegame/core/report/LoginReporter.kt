/*
 * Sends two kinds of reports and tells the rest of the app about them. The login report resolves
 * the PROFILE route, sends one request through CallExecutor, and posts a sticky ReportDoneEvent on
 * TopicBus whether the request succeeds or fails. The DAU report is a two-step Rx chain. The first
 * step waits until the session state is TICKET_SUCCESS and emits the user id. A flatMap then sends
 * a network-only DAU request that emits true or false. The shared dauDisposable keeps only the
 * latest chain, so each reportDau call cancels the one before it.
 */
package com.tencent.wegame.core.report

import android.arch.lifecycle.Observer
import cache.http.CacheHttp
import cache.http.CallExecutor
import cache.http.ResponseCallback
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegamex.service.business.SessionServiceProtocol
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import retrofit2.Call
import retrofit2.Response

class LoginReporter {

  companion object {

    private val logger = Logger.TaggedLogger("UserLoginReport")

    /**
     * Holds only the chain from the most recent reportDau call; it is replaced on every call and
     * never cleared.
     */
    private var dauDisposable: Disposable? = null

    /**
     * 通用登录上报
     */
    fun reportUniversalLogin() {
      logger.debug("[universalLoginReport] enqueue")
      // If resolving the route or creating the call throws, the stack trace is printed and no
      // ReportDoneEvent is posted from this method.
      try {
        val apiService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(UniversalLoginReportProtocol::class.java)
        val call = apiService.report(UniversalLoginReportReq())
        CallExecutor.execute(call, LoginReportCallback())
      } catch (t: Throwable) {
        t.printStackTrace()
      }

    }

    private class LoginReportCallback : ResponseCallback<UniversalLoginReportRsp> {

      override fun onSuccess(call: Call<UniversalLoginReportRsp>?,
                              response: Response<UniversalLoginReportRsp>?) {
        logger.debug("[universalLoginReport.onResponse] errorCode=${response?.body()?.errorCode}, errorMsg=${response?.body()?.errorMsg}")
        // The event is posted on success and on failure, so listeners learn that the attempt
        // finished, not that it succeeded.
        postReportDone()
      }

      override fun onFailure(call: Call<UniversalLoginReportRsp>?,
                             t: Throwable?) {
        logger.error("[universalLoginReport.onFailure]")
        postReportDone()
      }

      private fun postReportDone() {
        TopicBus.getInstance().postSticky(ReportDoneEvent())
      }
    }

    /**
     * DAU埋点上报
     */
    fun reportDau(reason: String) {
      // Disposing the old chain makes its emitters skip onNext. A TicketWaitEmitter that is still
      // waiting keeps its LiveData observer until TICKET_SUCCESS arrives, but then it emits
      // nothing.
      dauDisposable?.dispose()
      // TicketWaitEmitter emits at most one user id, so each reportDau call sends at most one DAU
      // request.
      dauDisposable = observeUserId(reason).flatMap {
        observeSession(it, reason)
      }.doOnDispose {
        logger.info("[DAUReport|$reason] ========== onDispose ==========")
      }.subscribe({
        logger.info("[DAUReport|$reason] ========== onNext($it) ==========")
      }, {
        logger.info("[DAUReport|$reason] ========== onError($it) ==========")
      }, {
      }, {
        logger.info("[DAUReport|$reason] ========== onSubscribe ==========")
      })
    }

    private fun observeUserId(reason: String): Observable<String> {
      return Observable.create(TicketWaitEmitter(reason))
    }

    private fun observeSession(userId: String, reason: String): Observable<Boolean> {
      return Observable.create(DauReportEmitter(userId, reason))
    }

    class TicketWaitEmitter(private val reason: String) : ObservableOnSubscribe<String> {

      override fun subscribe(emitter: ObservableEmitter<String>) {
        // Fast path: if the ticket has already succeeded, the user id is emitted at once without
        // observing anything.
        val state = ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().value
        if (state == SessionServiceProtocol.SessionState.TICKET_SUCCESS) {
          if (!emitter.isDisposed) {
            emitter.onNext(ServiceLocator.get(SessionServiceProtocol::class.java).userId())
            emitter.onComplete()
          }
        } else {
          // Any other state, including null, falls through to waiting on the LiveData.
          logger.info("[DAUReport|$reason] ticket NOT success, wait")
          val liveData = ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState()
          // observeForever is not bound to a lifecycle, so the observer must remove itself once
          // the state reaches TICKET_SUCCESS.
          liveData.observeForever(object : Observer<SessionServiceProtocol.SessionState> {
            override fun onChanged(state: SessionServiceProtocol.SessionState?) {
              // Other states are ignored and the observer keeps waiting, so the chain may never
              // emit.
              if (state == SessionServiceProtocol.SessionState.TICKET_SUCCESS) {
                liveData.removeObserver(this)
                if (!emitter.isDisposed) {
                  emitter.onNext(ServiceLocator.get(SessionServiceProtocol::class.java).userId())
                  emitter.onComplete()
                }
              }
            }
          })
        }
      }

    }


    class DauReportEmitter(private val userId: String, private val reason: String) :
      ObservableOnSubscribe<Boolean> {
      /**
       * A network failure emits false and completes instead of calling onError, so reportDau's
       * error handler is not reached for failed requests.
       */
      override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val apiService = CoreContext.resolveRoute(ApiConfig.Endpoint.DAU_REPORT)
            .create(DAUReportProtocol::class.java)
        val call = apiService.report()
        logger.debug("[DAUReport|$reason] enqueue, userId=$userId")
        // NetworkOnly means a cached response is never used in place of the live request.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<DAUReportRsp> {
          override fun onFailure(call: Call<DAUReportRsp>, code: Int, msg: String, t: Throwable) {
            logger.error("[DAUReport|$reason] [onFailure]")
            if (!emitter.isDisposed) {
              emitter.onNext(false)
              emitter.onComplete()
            }
          }

          override fun onSuccess(call: Call<DAUReportRsp>, rsp: DAUReportRsp) {
            logger.debug("[DAUReport|$reason] [onResponse] code=${rsp.code}, msg=${rsp.msg}, result=${rsp.data.result}")
            if (!emitter.isDisposed) {
              emitter.onNext(true)
              emitter.onComplete()
            }
          }
        }, DAUReportRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
      }
    }
  }
}
