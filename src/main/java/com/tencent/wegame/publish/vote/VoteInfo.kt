package com.tencent.wegame.publish.vote

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 投票主题信息
 */
@Keep
class VoteInfo {
    /**
     * 投票主题内容
     */
    var title = ""
    /**
     * 投票选项
     */
    var options: ArrayList<VoteOption> = ArrayList()
    /**
     * 投票截止时间
     */
    @SerializedName("last_time")
    var lastTime = 0
}
