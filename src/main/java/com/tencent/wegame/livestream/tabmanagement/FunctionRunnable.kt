/*
 * Wraps a no-argument lambda as a Runnable that invokes it on each run.
 */
package com.tencent.wegame.livestream.tabmanagement

class FunctionRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
