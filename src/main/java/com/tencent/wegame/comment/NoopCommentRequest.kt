/*
 * A praise request that only calls onStart(0) and never reports success or failure.
 */
package com.tencent.wegame.comment

import com.tencent.wegame.moment.praise.PraiseCallback
import com.tencent.wegame.moment.praise.PraiseRequest

class NoopCommentRequest : PraiseRequest {
    override fun praise(id: String?, isPraised: Boolean, params: Map<String, Any?>?, callback: PraiseCallback) {
        callback.onStart(0)
    }
}
