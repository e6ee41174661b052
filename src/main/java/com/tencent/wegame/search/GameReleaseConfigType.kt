/*
 * Lists the release states a game can have, each paired with an integer code from 0 to 3.
 */
package com.tencent.wegame.search

enum class GameReleaseConfigType(value: Int) {
    /// 正常
    GameReleaseConfigTypeNormal(0),
    /// 预售
    GameReleaseConfigTypePresell(1),
    /// 即将发售
    GameReleaseConfigTypeComing(2),
    /// 隐藏
    GameReleaseConfigTypeHide(3)
}
