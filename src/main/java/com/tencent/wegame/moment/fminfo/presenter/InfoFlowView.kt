/*
 * Receives either a page of feed items with a has-more flag, or a failure.
 */
package com.tencent.wegame.moment.fminfo.presenter

import com.tencent.wegame.moment.fminfo.proto.GameInfoFlow

interface InfoFlowView {
    fun onInfoFlowLoaded(flows: List<GameInfoFlow>?, hasMore: Boolean)
    fun onLoadFailed()
}
