/*
 * Runnable that hands the atomically held top list, with the refresh flag, to the callback's
 * fragment.
 */
package com.tencent.wegame.main.feeds

import java.util.concurrent.atomic.AtomicReference

internal class TopDataChangedRunnable(val callback: FeedsListCallback, val refresh: Boolean, val tops: AtomicReference<out List<Any>?>): Runnable {

    override fun run() {
        callback.fragment.topDataChanged(true, true, refresh, tops.get()!!)
    }
}
