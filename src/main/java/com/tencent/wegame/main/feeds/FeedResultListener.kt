/*
 * Callback that receives a success flag and the feed id it concerns.
 */
package com.tencent.wegame.main.feeds

interface FeedResultListener {
    fun onResult(success: Boolean, feedId: String)
}
