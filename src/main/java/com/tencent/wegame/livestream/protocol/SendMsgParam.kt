/*
 * Request body for a screen message to a live id, and the extras are null unless given.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class SendMsgParam (var live_id: Long,
                    var msg : String,
                    var ext: SendMsgExt? = null)
