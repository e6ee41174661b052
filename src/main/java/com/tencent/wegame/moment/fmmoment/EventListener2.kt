/*
 * Contract for a listener that receives a named action with an optional payload.
 */
package com.tencent.wegame.moment.fmmoment

interface EventListener2 {
    fun onEvent(action: String, data: Any?)
}
