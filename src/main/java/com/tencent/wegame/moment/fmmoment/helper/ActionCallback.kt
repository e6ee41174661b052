/*
 * Single callback with no arguments, invoked when an action is triggered.
 */
package com.tencent.wegame.moment.fmmoment.helper

interface ActionCallback {

    fun onAction()
}
