package com.tencent.wegame.livestream.chatroom

import io.reactivex.functions.Consumer as d_2

/**
 * Same as NoOpErrorConsumer: every error passed in is discarded.
 */
internal object NoOpErrorConsumerAlt : d_2<Throwable> {

    override fun accept(throwable: Throwable) {

    }
}
