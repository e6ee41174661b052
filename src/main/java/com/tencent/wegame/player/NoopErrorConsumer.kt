package com.tencent.wegame.player

import io.reactivex.functions.Consumer

/**
 * Error consumer that silently ignores the error.
 */
internal class NoopErrorConsumer<T> : Consumer<Throwable> {
    /**
     * Deliberately empty: any error passed here is dropped without logging.
     */
    override fun accept(throwable: Throwable) {

    }

    companion object {
        /**
         * One shared instance is enough because the consumer holds no state.
         */
        val instance = NoopErrorConsumer<Throwable>()
    }
}
