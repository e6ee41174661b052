/*
 * Makes LiveData's protected setValue public so SessionManager can push states. It must be called
 * on the main thread.
 */
package com.tencent.wegame.login.session

import android.arch.lifecycle.LiveData
import com.tencent.wegamex.service.business.SessionServiceProtocol

class SessionStateLiveData: LiveData<SessionServiceProtocol.SessionState>() {
    fun setSessionState(sessionState: SessionServiceProtocol.SessionState) {
        setValue(sessionState)
    }
}
