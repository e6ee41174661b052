/*
 * Sends one event; the duration, error code and detail all arrive as strings.
 */
package com.tencent.wglogin.wgauth.report;

import android.content.Context;

public interface ReportSender {
    void send(Context context, String eventId, String time, String errcode, String detail);
}
