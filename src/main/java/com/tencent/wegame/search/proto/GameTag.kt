package com.tencent.wegame.search.proto

import android.support.annotation.Keep

/**
 * 描述：游戏标签描述
 */
@Keep
class GameTag {
    /**
     * 标签名
     */
    var name: String = ""

    /**
     * 对应数量
     */
    var num: Int = -1

}
