package com.tencent.wegame.publish.vote

import android.support.annotation.Keep

/**
 * 投票选项
 */
@Keep
class VoteOption {
    /**
     * 投票描述
     */
    var desc = ""
}
