/*
 * Profile fields decoded by property name; keys absent from the reply keep the initial values,
 * such as -1 for type, status and sended_feeds_num.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class InfoList {
    var watch_num: Int = 0
    var tgpid: String? = null
    var fans_num: Int = 0
    var picurl: String? = null
    var nick: String? = null
    var level: Int = 0
    var vdesc: String? = null
    var sign: String? = null
    var type = -1

    //状态
    var status = -1

    //性别
    var gender = 1

    //发布的Feed数
    var sended_feeds_num = -1
}
