/*
 * Ties a local-broadcast receiver to a lifecycle. Once this is added as an observer, ON_CREATE
 * registers the receiver for a fixed action and ON_DESTROY removes it, both through the
 * LocalBroadcastManager for the activity that KickOffRefresh supplies. Each matching broadcast in
 * between calls KickOffRefresh.onKickOff. The registered flag keeps the two steps paired.
 */
package com.tencent.wegame.core.kickoff

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import app.log2.Logger

class KickOffLifecycleObserver(val kickOffRefresh: KickOffRefresh) : LifecycleObserver {
    /**
     * Set only after registration succeeds. A repeated ON_CREATE therefore does not register
     * twice, and a failed register also skips the later unregister.
     */
    private var registered=false

    private fun registerReceiver2() {
        if (registered) {
            return
        }
        try {
            val intentFilter = IntentFilter(kickOffAction)
            LocalBroadcastManager.getInstance(kickOffRefresh.getActivity2()).registerReceiver(kickOffReceiver, intentFilter)
            registered = true
        } catch (t: Throwable) {
            Logger.printException(t)
        }
    }

    private fun unregisterReceiver2() {
        if (registered) {
            try {
                LocalBroadcastManager.getInstance(kickOffRefresh.getActivity2()).unregisterReceiver(kickOffReceiver)
                registered = false
            } catch (t: Throwable) {
                Logger.printException(t)
            }
        }
    }

    private val kickOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
           // Runs on the main thread; the access service's in-app broadcast with this action counts
           // as a kick-off, since the intent carries nothing further.
           kickOffRefresh.onKickOff()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        registerReceiver2()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unregisterReceiver2()
    }

    companion object {
        /**
         * Held in the companion, so every observer instance listens for the same action.
         */
        private var kickOffAction = "WGAccessInstance_Kick_Off"
    }
}
