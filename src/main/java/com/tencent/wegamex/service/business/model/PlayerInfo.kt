/*
 * Open, serializable player model declaring read-only isReady and label properties through custom
 * getters.
 */
package com.tencent.wegamex.service.business.model

import java.io.Serializable

open class PlayerInfo : Serializable {
    val isReady: Boolean
        get() {
            throw NullPointerException()
        }

    val label: String
        get() {
            throw NullPointerException()
        }
}
