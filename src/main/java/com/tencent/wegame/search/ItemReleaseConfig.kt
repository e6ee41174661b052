/*
 * Groups four ItemSell states: sell, play, display and download.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class ItemReleaseConfig {
    var sell = ItemSell()
    var play = ItemSell()
    var display = ItemSell()
    var download = ItemSell()
}
