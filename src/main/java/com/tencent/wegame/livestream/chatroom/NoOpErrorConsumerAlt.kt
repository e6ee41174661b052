/*
 * An RxJava error consumer that ignores every Throwable passed in.
 */
package com.tencent.wegame.livestream.chatroom

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumerAlt : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

    }
}
