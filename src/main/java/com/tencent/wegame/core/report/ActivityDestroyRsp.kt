/*
 * Response object that ActivityDestroyReporter's callbacks read through getCode and getMsg to log
 * the result.
 */
package com.tencent.wegame.core.report

class ActivityDestroyRsp {
    private var code = 0
    private val msg: String = ""
    fun getCode(): Int {
        return code
    }

    fun getMsg(): String {
        return msg
    }
}
