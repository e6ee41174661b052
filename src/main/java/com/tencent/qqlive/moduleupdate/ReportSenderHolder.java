/*
 * Keeps one ReportSender shared by all callers, so the rate, context and config set on it apply to
 * every report the loader sends.
 */
package com.tencent.qqlive.moduleupdate;

public class ReportSenderHolder {

    private static ReportSender instance;
    
    /**
     * Synchronized so concurrent first calls still create only one sender.
     */
    public synchronized static ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        
        return instance;
    }
}
