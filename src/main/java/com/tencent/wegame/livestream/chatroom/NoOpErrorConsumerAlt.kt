package com.tencent.wegame.livestream.chatroom

import h.a.r.d_2

/**
 * Same as NoOpErrorConsumer: every error passed in is discarded.
 */
internal object NoOpErrorConsumerAlt : d_2<Throwable> {

    override fun a(throwable: Throwable) {

    }
}
