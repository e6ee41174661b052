package com.tencent.wegame.core.webhandler

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.webhandler.share.ShareConfigHandler
import com.tencent.wegame.webhandler.share.ShareShowHandler

class WebConfigObserver : LifecycleObserver {
  private val configListener = ShareShowHandler()

  private val dataListener = ShareConfigHandler()

  private val sessionListener = ShareActionHandler()

  /**
   * Listeners are registered only while the owner is started, which pairs each add with the remove
   * in onStop.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    OpenSDK.peekInstance().addListener(dataListener)
    OpenSDK.peekInstance().addListener(configListener)
    OpenSDK.peekInstance().addListener(sessionListener)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    OpenSDK.peekInstance().removeListener(dataListener)
    OpenSDK.peekInstance().removeListener(configListener)
    OpenSDK.peekInstance().removeListener(sessionListener)
  }

}
