/*
 * Declares the session service: getters for the user's identity, account type and tokens, calls
 * that push login, ticket and key results into the service, and streams that announce session
 * progress. Callers can observe progress either as Rx Observables or as LiveData of SessionState.
 */
package com.tencent.wegamex.service.business

import android.arch.lifecycle.LiveData
import app.service2.ServiceHandle
import io.reactivex.Observable

/**
 * 会话服务接口
 */
interface SessionServiceProtocol : ServiceHandle {

    /**
     * Each of these returns an Observable of String. The variants with the 2 suffix emit Boolean
     * instead.
     */
    fun buildGuestOrTicketSuccessObservable(): Observable<String>

    fun buildTicketSuccessObservable(): Observable<String>

    fun buildGuestOrTicketSuccessObservable2(): Observable<Boolean>

    fun buildTicketSuccessObservable2(): Observable<Boolean>

    /**
     * 获取用户登录后的Uid
     */
    fun userId(): String
    /**
     * 获取用户类型
     */
    fun userAccountType(): Int

    /**
     * 获取用户登录数据后的uid
     */
    fun userIdByLong(): Long

    /**
     * 获取用户登录后的账号
     */
    fun userAccount(): String

    /**
     * 检查用户是否登录
     */
    fun isUserLoggedIn(): Boolean

    /**
     * 获取thirdtoken
     */
    fun thirdToken(): String?

    /**
     * 获取webtoken
     */
    fun webToken(): String?

    /**
     * 获取openid
     */
    fun openId(): String

    fun init()

    /**
     * 获取Session的当前状态
     */
    fun getSessionState(): LiveData<SessionState>

    /**
     * 通知登录完成
     */
    fun notifyLoginSuccess()

    fun notifyTicketSuccess()

    /**
     * Both arguments may be null, while qqPSKey is declared to return a non-null map.
     */
    fun onQQAuth(skey: ByteArray?, psKey: Map<String, ByteArray>?)

    fun qqSKey(): ByteArray?

    fun qqSKeyString():String?

    fun qqPSKey(): Map<String, ByteArray>

    enum class SessionState {
        GUEST_SUCCESS,
        LOGIN_SUCCESS,
        TICKET_SUCCESS
    }

}
