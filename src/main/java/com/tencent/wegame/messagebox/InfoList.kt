/*
 * Bean for one fan entry: uid, level, nick, gender, timestamps, type, avatar url and profile
 * scheme.
 */
package com.tencent.wegame.messagebox

import android.support.annotation.Keep

@Keep
class InfoList {
    //粉丝uid
    var uid: String? = null
    //等级
    var level: Int = 0
    //粉丝名称
    var nick: String? = null
    var gender: Int = 1
    var timestamp: Long = 0
    //时间戳
    var nowstamp: Long = 0
    var type: Int = 0
    var faceurl: String? = null
    // 用户个人资料页面
    var user_scheme: String? = null
}
