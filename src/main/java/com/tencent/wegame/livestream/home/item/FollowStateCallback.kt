/*
 * Bridges the follow-state query into the follow stream: it emits true only when the result says
 * the user does not follow yet.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.ObservableEmitter

import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.livestream.protocol.QueryFollowStateResult

class FollowStateCallback(private val emitter: ObservableEmitter<Boolean>)
    : DataLoader.LoadCallback<QueryFollowStateResult> {

    override fun onResult(code: Int, message: String?, result: QueryFollowStateResult?) {
        // emit only when the user does not follow yet
        emitter.takeIf { !it.isDisposed }?.apply {
            // A null result or an existing follow emits nothing, and the emitter is left open;
            // code and message are ignored.
            if (result != null && !result.followedByMe) onNext(true)
        }
    }
}
