/*
 * Receives each dispatched event key with its properties, token included.
 */
package com.tencent.wglogin.wgauth.report;

import java.util.Properties;

/**
 * 上报通知callback
 */
public interface ReportCallback
{
    void onReport(String key, Properties properties);
}
