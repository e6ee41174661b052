/*
 * Wraps a result code around an optional RecommendOrAttentionResult held in data.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class RecommendOrAttentionResponse{

    var result: Int = 0

    var data: RecommendOrAttentionResult? = null
}
