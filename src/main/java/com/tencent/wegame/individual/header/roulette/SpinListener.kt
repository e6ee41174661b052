/*
 * Callback for when a roulette spin comes to an end.
 */
package com.tencent.wegame.individual.header.roulette

interface SpinListener {

    fun onSpinFinished()

}
