/*
 * Four tab kinds; @Keep stops code shrinking from renaming or removing them.
 */
package com.tencent.wegame.core

import android.support.annotation.Keep

@Keep
enum class TabType {
    home,
    live,
    store,
    mine
}
