/*
 * Groups four ItemSell entries, each a state and a time, nested in GameInfo.release_config.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class ItemReleaseConfig {
    var sell: ItemSell = ItemSell()
    var play: ItemSell = ItemSell()
    var display: ItemSell = ItemSell()
    var download: ItemSell = ItemSell()

}
