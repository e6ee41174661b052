/*
 * A reply wrapper in which result starts at -1, msg starts empty and data defaults to an empty
 * result.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class QueryFollowStateRsp {
    //状态码
    var result: Int = -1
    //状态码描述
    var msg: String = ""
    var data: QueryFollowStateResult = QueryFollowStateResult()
}
