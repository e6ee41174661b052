/*
 * Callback with one no-argument method, called when an operation finishes.
 */
package com.tencent.wegame.recommendpage.manager

interface OnDoneCallback {
    fun onDone()
}
