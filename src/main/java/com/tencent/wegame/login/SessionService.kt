/*
 * Adapts SessionManager to SessionServiceProtocol. Most getters read account, key and token data
 * from the SessionManager singleton and replace missing values with an empty string, an empty map
 * or 0. The observable builders let callers wait until the session reaches TICKET_SUCCESS before
 * sending ticket-based requests; each emits once and then completes. The guest variants check
 * login when they are built and emit at once for guests. The ticket variants check the state on
 * each subscription and otherwise observe the session LiveData until the ticket arrives. The
 * notify and onQQAuth methods forward to SessionManager.
 */
package com.tencent.wegame.login

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol.SessionState
import com.tencent.wegame.core.report.BeaconReporter
import com.tencent.wegame.login.session.SessionManager
import app.login.WGLogin
import app.service2.ServiceLocator
import io.reactivex.Observable
import java.nio.charset.Charset
import java.util.HashMap

/**
 * 会话信息读取
 */
class SessionService : SessionServiceProtocol {

    /**
     * 未登录时直接发射当前 userId，已登录时等待 ticket 登录成功。
     */
    override fun buildGuestOrTicketSuccessObservable(): Observable<String> {
        // Decided when the observable is built, not when it is subscribed, so a guest who logs in
        // before subscribing still gets the guest path.
        if (!isUserLoggedIn()) {
            return Observable.create<String> { emitter ->
                if (!emitter.isDisposed) {
                    // The user id is read through ServiceLocator at subscription time, not from
                    // SessionManager directly.
                    emitter.onNext(ServiceLocator.get(SessionServiceProtocol::class.java).userId())
                    emitter.onComplete()
                }
            }
        }
        return buildTicketSuccessObservable()
    }

    override fun buildGuestOrTicketSuccessObservable2(): Observable<Boolean> {
        if (!isUserLoggedIn()) {
            return Observable.create<Boolean> { emitter ->
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }
        return buildTicketSuccessObservable2()
    }

    override fun buildTicketSuccessObservable(): Observable<String> {
        // The lambda runs once per subscriber, so the state is read at each subscription; if it is
        // already TICKET_SUCCESS, the id is emitted at once.
        return Observable.create<String> { emitter ->
            when (ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().value) {
                SessionState.TICKET_SUCCESS -> {
                    if (!emitter.isDisposed) {
                        emitter.onNext(ServiceLocator.get(SessionServiceProtocol::class.java).userId())
                        emitter.onComplete()
                    }
                }
                else -> {
                    // 等待 ticket 登录成功后再发射
                    val sessionState = ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState()
                    // LiveData requires observeForever to be called on the main thread, so this
                    // observable must be subscribed there. The observer removes itself on the
                    // first TICKET_SUCCESS; other states, including null, are ignored and it keeps
                    // waiting.
                    sessionState.observeForever(object : Observer<SessionState> {
                        override fun onChanged(state: SessionState?) {
                            if (state == SessionState.TICKET_SUCCESS) {
                                sessionState.removeObserver(this)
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
    }

    override fun buildTicketSuccessObservable2(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            when (ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().value) {
                SessionState.TICKET_SUCCESS -> {
                    if (!emitter.isDisposed) {
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                }
                else -> {
                    // Counts a request made before the ticket was ready; the matching
                    // RequestWithValidTicket event below is sent when the wait ends.
                    BeaconReporter.reportUserAction("RequestWithInvalidTicket", true, -1L, 0L, HashMap())
                    // 等待 ticket 登录成功后再发射
                    val sessionState = ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState()
                    sessionState.observeForever(object : Observer<SessionState> {
                        override fun onChanged(state: SessionState?) {
                            if (state == SessionState.TICKET_SUCCESS) {
                                sessionState.removeObserver(this)
                                BeaconReporter.reportUserAction("RequestWithValidTicket", true, -1L, 0L, HashMap())
                                if (!emitter.isDisposed) {
                                    emitter.onNext(true)
                                    emitter.onComplete()
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Session 初始化方法。
     */
    override fun init() {
        // 初始化SessionManager。
        SessionManager.getInstance()
    }

    /**
     * 设置第三方账号信息。
     * @param token 授权token
     * @param extra 授权需要的额外数据
     */
    override fun onQQAuth(token: ByteArray?, extra: Map<String, ByteArray>?) {
        SessionManager.getInstance().setAuthData(token, extra)
    }

    /**
     * 设置用户账号登录成功。
     */
    override fun notifyLoginSuccess() {
        SessionManager.getInstance().notifyLoginSuccess()
    }

    /**
     * 设置用户ticket登录成功。
     */
    override fun notifyTicketSuccess() {
        SessionManager.getInstance().notifyTicketSuccess()
    }

    /**
     * 获取session状态
     * @return LiveData<SessionState> session状态序列，具体见SessionState。
     */
    override fun getSessionState(): LiveData<SessionState> {
        return SessionManager.getInstance().getSessionState()
    }

    /**
     * 是否已登录
     * @return Boolean 是否已登录，true 已登录， false 未登录。
     */
    override fun isUserLoggedIn(): Boolean {
        // Any state other than GUEST_SUCCESS counts as logged in, including a null state before
        // one has been set.
        return SessionManager.getInstance().getSessionState().value != SessionState.GUEST_SUCCESS
    }

    override fun openId(): String {
        return SessionManager.getInstance().getLicenseKey() ?: ""
    }

    override fun qqPSKey(): Map<String, ByteArray> {
        return SessionManager.getInstance().getExtrasOrNull() ?: emptyMap()
    }

    override fun qqSKey(): ByteArray? {
        return SessionManager.getInstance().getAuthBytesOrNull()
    }

    override fun qqSKeyString(): String? {
        if (SessionManager.getInstance().getAuthBytesOrNull() == null) {
            return null
        }
        // Decodes the same bytes that qqSKey returns, using the platform default charset.
        return String(SessionManager.getInstance().getAuthBytesOrNull()!!, Charset.defaultCharset())
    }

    override fun thirdToken(): String? {
        return SessionManager.getInstance().getThirdPartyToken()
    }

    override fun userAccount(): String {
        return SessionManager.getInstance().getAuthToken() ?: ""
    }

    override fun userAccountType(): Int {
        // Returns the numeric value of the auth type rather than the type itself.
        return SessionManager.getInstance().getAuthType().getValue()
    }

    override fun userId(): String {
        return SessionManager.getInstance().getUserId()
    }

    override fun userIdByLong(): Long {
        // A user id that is empty or not a decimal number becomes 0; for example, "abc" gives 0
        // and "123" gives 123.
        return SessionManager.getInstance().getUserId().toLongOrNull() ?: 0L
    }

    override fun webToken(): String {
        // Empty when there is no second license or it has no web token.
        val token = if (WGLogin.getLicense2() != null) WGLogin.getLicense2().getWebToken() else null
        return token ?: ""
    }

}
