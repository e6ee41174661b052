/*
 * Process-wide singleton that holds the session state as LiveData, plus auth bytes and extras that
 * callers set. The state starts as GUEST_SUCCESS. The license getters read WGLogin's license on
 * every call and fall back to TOURIST or "" when the license is missing or invalid. All state
 * changes go through postSessionState, because LiveData.setValue must run on the main thread.
 */
package com.tencent.wegame.login.session

import android.arch.lifecycle.LiveData
import app.login.WGLogin
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthType

class SessionManager private constructor() {
    companion object {
        fun getInstance(): SessionManager {
                return SessionManagerHolder.instance
            }
    }

    /**
     * The holder is initialised on the first getInstance call, and the JVM's class initialisation
     * makes that creation happen once.
     */
    private object SessionManagerHolder {
        private val sessionManager = SessionManager()
        val instance: SessionManager
            get() = sessionManager
    }

    /**
     * Public as the mutable subclass; getSessionState returns the same object typed as read-only
     * LiveData.
     */
    val sessionStateSource = SessionStateLiveData()

    fun getSessionState(): LiveData<SessionServiceProtocol.SessionState> {
        return sessionStateSource
    }


    init {
        val authType = AuthType.TOURIST
        // Runs inside the constructor. If the first getInstance happens off the main thread, the
        // value stays null until the posted update runs.
        postSessionState(SessionServiceProtocol.SessionState.GUEST_SUCCESS)
    }

    private var authBytes: ByteArray? = null
    private var extraData: Map<String, ByteArray>? = null

    fun getExtrasOrNull(): Map<String, ByteArray>? {
        return extraData
    }

    fun getAuthBytesOrNull(): ByteArray? {
        return authBytes
    }

    /**
     * Both fields are replaced together; passing null clears them.
     */
    fun setAuthData(authBytes: ByteArray?, extraData: Map<String, ByteArray>?) {
        this.authBytes = authBytes
        this.extraData = extraData
    }

    fun getAuthType(): AuthType {
        val license2 = WGLogin.getLicense2()
        return if (license2 != null && license2.isValid) {
            license2.authType
        } else AuthType.TOURIST

    }


    fun getAuthToken(): String? {
        val license2 = WGLogin.getLicense2()
        return if (license2 != null && license2.isValid) {
            // A valid license with a null ssoOpenId yields "" rather than null.
            if (license2.ssoOpenId == null) "" else license2.ssoOpenId
        } else ""
    }

    fun getLicenseKey(): String? {
        val license2 = WGLogin.getLicense2()
        return if (license2 != null && license2.isValid) {
            license2.openId
        } else ""
    }

    fun getThirdPartyToken(): String {
        val license2 = WGLogin.getLicense2()
        // Unlike the other getters, this one does not check isValid. Any non-null license returns
        // its thirdToken.
        return if (license2 != null) license2.thirdToken else ""
    }

    fun getUserId(): String {
        val license2 = WGLogin.getLicense2()
        return if (license2 != null && license2.isValid) {
            license2.userId
        } else ""
    }

    fun resetGuest() {
        ensureGuestState()
    }


    private fun ensureGuestState() {
        // Posts only when the current value differs, so repeated resets do not notify observers
        // again.
        if (sessionStateSource.value != SessionServiceProtocol.SessionState.GUEST_SUCCESS) {
            postSessionState(SessionServiceProtocol.SessionState.GUEST_SUCCESS)
        }
    }

    private fun postSessionState(state: SessionServiceProtocol.SessionState) {
        // setValue must run on the main thread, so calls from other threads are posted to
        // MainHandler.
        if (MainHandler.isMainThread()) {
            sessionStateSource.setSessionState(state)
        } else {
            MainHandler.post(Runnable { sessionStateSource.setSessionState(state) })
        }
    }

    /**
     * 登录成功
     */
    fun notifyLoginSuccess() {
        postSessionState(SessionServiceProtocol.SessionState.LOGIN_SUCCESS)
    }

    /**
     * 获取到 ticket
     */
    fun notifyTicketSuccess() {
        postSessionState(SessionServiceProtocol.SessionState.TICKET_SUCCESS)
    }
}
