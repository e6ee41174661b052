/*
 * Compares tags with explicit less-than and greater-than checks rather than subtraction, so large
 * or negative indexes cannot overflow. Tags with equal indexes compare as equal.
 */
package com.tencent.wegame.individual.header.roulette

import java.util.Comparator

/**
 * 头衔比较器，按 index 升序排序
 */
internal class TagComparator : Comparator<RouletteTag> {
    override fun compare(o1: RouletteTag, o2: RouletteTag): Int {
        if (o1.index < o2.index) return -1
        return if (o1.index > o2.index) 1 else 0
    }
}
