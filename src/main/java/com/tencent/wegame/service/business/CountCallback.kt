/*
 * Declares a callback that receives a single integer count.
 */
package com.tencent.wegame.service.business

interface CountCallback {
    fun onCount(count: Int)
}
