package com.tencent.wegame.individual.header.roulette

/**
 * Shows the detail of the tag the user taps on the roulette; the binder gets the tapped view and
 * its bean.
 */
abstract class FloatManager {
    abstract fun getFloatCallback(): ItemBinder
}
