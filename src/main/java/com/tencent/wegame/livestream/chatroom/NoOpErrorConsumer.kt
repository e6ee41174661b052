/*
 * An RxJava error consumer that discards every Throwable it receives.
 */
package com.tencent.wegame.livestream.chatroom

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

    }
}
