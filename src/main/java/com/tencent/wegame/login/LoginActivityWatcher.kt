/*
 * Waits for the LoginActivityDestroy topic and tells a ForceLoginCallback whether login succeeded:
 * result 2 means true and any other value means false. It unregisters on the first event and
 * clears the callback after calling it, so the decision goes out at most once, on the main thread.
 * It is skipped if the watching activity is already destroyed or finishing.
 */
package com.tencent.wegame.login

import android.app.Activity
import android.content.Context
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.service.business.ForceLoginCallback

class LoginActivityWatcher(private val context: Context, private var service: ForceLoginCallback?) {

    @Topic(topic = "LoginActivityDestroy")
    fun onLoginActivityDestory(result: Int) {
        TopicBus.getInstance().unregister(this)
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }
        MainHandler.getInstance().post {
            getService()?.onDecision(if (result == 2) true else false)
            setService(null)
        }
    }

    fun getService(): ForceLoginCallback? {
        return service
    }

    fun setService(service: ForceLoginCallback?) {
        this.service = service
    }
}
