/*
 * Wraps a bean with per-item selection and ordering state.
 */
package com.tencent.wegame.individual.header.roulette

/**
 * ItemView bean
 */
class RouletteTag(val bean: Any) {
    var selected = false
    var index = 0

    /**
     * The copy keeps only the bean, so selected and index return to false and 0.
     */
    fun copy(): RouletteTag {
        return RouletteTag(bean)
    }
}
