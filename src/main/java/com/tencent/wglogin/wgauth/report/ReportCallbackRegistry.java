/*
 * Keeps a single process-wide callback in a static field; each setCallback replaces the previous
 * one, and null disables dispatch.
 */
package com.tencent.wglogin.wgauth.report;

/**
 * 回调注册表
 * 对外暴露回调函数，以回调方式上报
 */
public class ReportCallbackRegistry
{
    private static ReportCallback callback = null;

    public static ReportCallback getCallback()
    {
        return callback;
    }

    public static void setCallback(ReportCallback callback)
    {
        ReportCallbackRegistry.callback = callback;
    }
}
