/*
 * Two tab kinds, each carrying a numeric code: 1 and 2.
 */
package com.tencent.wegame.framework.common.tab

enum class TabType2(val code: Int) {
    HOME_PAGE(1),
    GAME_STORE(2)
}
