/*
 * Request body carrying a chat room's live id, default 0.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class ChatRoomInfoParam (var live_id : Long = 0)
