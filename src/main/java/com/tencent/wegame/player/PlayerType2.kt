/*
 * Enumerates three player kinds: IJK, TVK and TXCLOUD.
 */
package com.tencent.wegame.player

enum class PlayerType2 {
    IJK, TVK, TXCLOUD
}
