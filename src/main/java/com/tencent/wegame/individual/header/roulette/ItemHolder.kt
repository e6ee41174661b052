package com.tencent.wegame.individual.header.roulette

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * One tag's view on the roulette: inflate() puts getLayoutId() into it once (after construction,
 * so the subclass's fields exist), then onInflated lets the holder find its views; bindData shows
 * a tag's bean.
 */
abstract class ItemHolder<T>(context: Context) : FrameLayout(context) {
    private var inflated = false

    fun inflate(): ItemHolder<T> {
        if (!inflated) {
            inflated = true
            LayoutInflater.from(context).inflate(getLayoutId(), this, true)
            onInflated()
        }
        return this
    }

    /** Radius of the track the tag stands on, known once it is placed. */
    var radius: Double = 0.0

    abstract fun getLayoutId(): Int

    open fun onInflated() {
    }

    abstract fun bindData(bean: T)

    @Suppress("UNCHECKED_CAST")
    fun bindAny(bean: Any) {
        bindData(bean as T)
    }

    fun asView(): View = this
}
