/*
 * Result interface for AttentionLoader: either a parsed page or a failure with no detail.
 */
package com.tencent.wegame.livestream.attention

import com.tencent.wegame.livestream.protocol.RecommendOrAttentionResult

interface AttentionCallback {
    fun onSuccess(result: RecommendOrAttentionResult)
    fun onFailure()
}
