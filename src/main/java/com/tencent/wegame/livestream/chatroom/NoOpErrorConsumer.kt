package com.tencent.wegame.livestream.chatroom

import io.reactivex.functions.Consumer as d_2

/**
 * Swallows every error it is given, so failures routed here go unreported.
 */
internal object NoOpErrorConsumer : d_2<Throwable> {

    override fun accept(throwable: Throwable) {

    }
}
