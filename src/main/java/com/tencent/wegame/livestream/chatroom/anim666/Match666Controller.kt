/*
 * Turns taps on a 666 animation layout into batched match requests. Every tap increments a
 * counter, notifies onTick, and restarts a one-second timer on the main handler. When no tap
 * arrives for that second, the accumulated count is sent with the latest team id and the program
 * id, and the counter resets. A tap whose running count contains the digit 6 triggers onTickAt in
 * place of a floating drawable. cancelTick drops a pending send.
 */
package com.tencent.wegame.livestream.chatroom.anim666

import android.content.Context
import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.livestream.protocol.MatchTeam666Protocol
import com.tencent.wegame.livestream.protocol.MatchTeam666Req
import retrofit2.Call

/**
 * @createDes 实现666通道
 */
class Match666Controller(context: Context?, thumbProgramId: String?) {
    private var callback: Callback2? = null
    /**
     * Id of the most recently tapped layout, passed to both callbacks.
     */
    private var viewId: Int? = 0
    /**
     * Taps since the last send.
     */
    private var count: Long = 0
    private var thumbProgramId: String? = ""
    private val delayMillis = 1000
    private var teamId: Long? = 0

    init {
        this.thumbProgramId = thumbProgramId
    }

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    fun onTap(view: Match666AnimationLayout, teamId: Long) {
        viewId = view.id
        this.teamId = teamId
        count++
        scheduleTick()
        // Counts such as 6, 16 or 60 go to onTickAt and skip the animation; a count such as 5
        // shows a drawable.
        if (count.toString().contains("6")) {
            notifyCallback()
        } else {
            view.showRandomDrawable()
        }
    }

    /**
     * Removing before posting keeps only the latest tap's timer, so the send happens 1000 ms after
     * the last tap.
     */
    private fun scheduleTick() {
        callback?.onTick(viewId ?: 0)
        ThreadUtil.getHandler()?.removeCallbacks(tickRunnable)
        ThreadUtil.getHandler()?.postDelayed(tickRunnable, delayMillis.toLong())
    }

    private fun notifyCallback() {
        callback?.onTickAt(viewId ?: 0, count)
    }

    private fun resetCount() {
        count = 0
    }

    /**
     * Sends the count first, then clears it, so the next tap starts again from 1.
     */
    private val tickRunnable = Runnable {
        requestMatch(count, teamId ?: 0)
        resetCount()
    }

    //请求666匹配接口
    private fun requestMatch(count: Long, team_id: Long) {
        val req = MatchTeam666Req()
        // A null program id is sent as an empty string.
        req.thumb_program_id = thumbProgramId ?: ""
        req.team_id = team_id
        req.count = count
        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(MatchTeam666Protocol::class.java)

        val call: Call<Result> = protocol.get(req)
        // Goes to the network only; the cache key is derived from the request.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, MatchResultCallback(),
                Result::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    class MatchResultCallback : ResultCallback<Result> {

        override fun onSuccess(call: Call<Result>, response: Result) {
            val result = response.result
        }

        override fun onFailure(call: Call<Result>, code: Int, msg: String, t: Throwable) {
        }
    }

    /**
     * Does not reset count, so any unsent taps carry into the next tap's total.
     */
    fun cancelTick() {
        ThreadUtil.getHandler()?.removeCallbacks(tickRunnable)
    }

    interface Callback2 {
        fun onTickAt(viewId: Int, count: Long)
        fun onTick(viewId: Int)
    }
}
