/*
 * Shows the empty page with a retry button when an error happens while the network is unavailable,
 * and keeps the retry stream waiting until that button is clicked.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class EmptyRetryEmitter(private val handler: EmptyStateErrorHandler, private val error: Throwable)
    : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        handler.mapper.outer.logger.info("show empty with retry-btn, error=$error, errorMsg=网络不给力，请检查网络连接状态")
        // Code -5 and the message go to PageHelper unchanged; nothing is emitted before the click.
        handler.mapper.pageHelper.showEmpty(-5, "网络不给力，请检查网络连接状态") {
            handler.mapper.outer.logger.info("retry on click retry-btn")
            // emit once and complete so that the retry starts
            emitter.onNext(true)
            emitter.onComplete()
        }
    }
}
