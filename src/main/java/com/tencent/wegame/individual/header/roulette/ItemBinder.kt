/*
 * Contract for filling one roulette item view from an untyped bean.
 */
package com.tencent.wegame.individual.header.roulette

import android.view.View

/**
 * ItemView 绑定逻辑抽象
 */
interface ItemBinder {

    fun bind(itemView: View, bean: Any?)
}
