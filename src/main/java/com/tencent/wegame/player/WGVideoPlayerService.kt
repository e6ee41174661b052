/*
 * Forwards initSdk to prepareTxCloud and release to release on the shared VideoPlayerFactory
 * instance.
 */
package com.tencent.wegame.player

import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol

class WGVideoPlayerService : WGVideoPlayerServiceProtocol {
    override fun initSdk() {
        VideoPlayerFactory.instance.prepareTxCloud()
    }

    override fun release() {
        VideoPlayerFactory.instance.release()
    }
}
