package com.tencent.wegame.core.report

/**
 * 登录上报完成事件
 */
class ReportDoneEvent
