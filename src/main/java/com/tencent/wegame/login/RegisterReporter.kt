/*
 * Sends registration events to the report service under fixed event names. Only the failure event
 * carries properties.
 */
package com.tencent.wegame.login

import android.content.Context
import app.service2.ServiceLocator
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

/**
 * 注册模块上报
 */
object RegisterReporter{
    /**
     * 点击注册按钮
     */
    fun reportRegisterClick(context: Context){
        // Each call looks up the report service again instead of holding a reference.
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context,"RegisterClickBtn")
    }

    /**
     * 注册成功
     */
    fun reportRegisterSuccess(context: Context){
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context,"RegisterSuccess")
    }

    /**
     * 注册放弃
     */
    fun reportRegisterGiveUp(context: Context){
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context,"RegisterClickGiveUp")
    }

    /**
     * 注册页面曝光
     */
    fun reportRegisterPage(context: Context){
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context,"RegisterPage")
    }

    /**
     * 注册失败上报
     */
    fun reportRegisterFailed(context: Context, code: Int, msg: String){
        val service = ServiceLocator.get(ReportServiceProtocol::class.java)
        val props = Properties()
        // Code and message are packed into one error_msg value. For example, code 5 and msg
        // "timeout" give "FinalRegisterFailed_code:5,msg:timeout".
        props.put("error_msg", "FinalRegisterFailed_code:" + code + ",msg:" + msg)
        service.traceEvent(context, "RegisterFailed", props)
    }
}
