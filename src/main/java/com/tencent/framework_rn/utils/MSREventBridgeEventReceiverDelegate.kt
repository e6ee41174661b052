package com.tencent.framework_rn.utils

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v4.app.FragmentActivity
import com.facebook.react.bridge.ReadableMap
import com.tencent.framework_rn.WGEventDispatcher
import com.tencent.rn.mischneider.EventCallback
import com.tencent.rn.mischneider.MSREventSender

/**
 * Forwards event bridge events to one dispatcher and frees it when the activity is destroyed.
 */
class MSREventBridgeEventReceiverDelegate: MSREventSender, LifecycleObserver {
    /**
     * Lazy, so no dispatcher is built before the activity is created or an event is sent.
     */
    private val msrEventDispatcher: WGEventDispatcher by lazy { WGEventDispatcher() }
    /**
     * The activity whose lifecycle this observes, taken from the create callback (the lifecycle
     * replays create to an observer added later, so it always comes first).
     */
    private lateinit var activity: FragmentActivity

    override fun sendEvent(eventName: String?, params: ReadableMap?) {
        msrEventDispatcher.sendEvent(eventName, params)
    }

    override fun sendEventWithCallback(eventName: String?, params: ReadableMap?, receiver: EventCallback?) {
        msrEventDispatcher.sendEventWithTarget(eventName, params, receiver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner){
        activity = owner as FragmentActivity
        msrEventDispatcher.setActivity(activity)
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        // Release comes before unregistering, so no events are dispatched after destroy.
        msrEventDispatcher.clearActivity()
        activity.lifecycle.removeObserver(this)
    }
}
