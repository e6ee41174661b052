/*
 * Listener interface that receives a selected LiveAttentionInfo.
 */
package com.tencent.wegame.livestream.attention

interface AttentionInfoListener {
    fun onInfoSelected (info: LiveAttentionInfo)
}
