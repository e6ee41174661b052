/*
 * Ties three share-related OpenSDK matchers to a lifecycle: the same handler instances are added
 * on ON_START and removed on ON_STOP. The matchers are therefore registered only while the owner
 * is started. Because the handlers live in fields, removal receives exactly the objects that were
 * registered.
 */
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

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    OpenSDK.peekInstance().addMatcher(dataListener)
    OpenSDK.peekInstance().addMatcher(configListener)
    OpenSDK.peekInstance().addMatcher(sessionListener)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    // Removes the same instances that onStart added, so registrations do not build up across start
    // and stop cycles.
    OpenSDK.peekInstance().removeMatcher(dataListener)
    OpenSDK.peekInstance().removeMatcher(configListener)
    OpenSDK.peekInstance().removeMatcher(sessionListener)
  }

}
