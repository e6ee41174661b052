/*
 * Hides the given views when OverlayStateMapper's follow stream is subscribed;
 * RestoreVisibilityAction shows them again when that stream ends.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import android.view.View

class AutoDismissConsumer(private val overlay: OverlayStateMapper, private val views: List<View>)
    : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        views.forEach {
            // INVISIBLE keeps their layout space, so the card does not shift.
            it.visibility = View.INVISIBLE
            overlay.mapper.outer.logger.info("auto dismiss $it")
        }
    }
}
