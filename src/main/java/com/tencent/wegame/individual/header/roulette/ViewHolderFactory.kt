/*
 * Creates an item holder of type T for a given parent view group.
 */
package com.tencent.wegame.individual.header.roulette

import android.view.ViewGroup

/**
 * ItemView self 抽象
 */
interface ViewHolderFactory<T : ItemHolder<*>> {

    fun createHolder(parent: ViewGroup): T
}
