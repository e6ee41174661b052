/*
 * Holds one settings object, created when the class loads. Both getters return that same instance,
 * so a change made through either one is seen by every caller.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import analytics.stat.StatSpecifyReportedInfo2;

/**
 * The report channel settings the player's reports are sent with (the app's own key and channel).
 */
public class ReportConfig {

    private static final StatSpecifyReportedInfo2 CONFIG = new StatSpecifyReportedInfo2();

    public static StatSpecifyReportedInfo2 getConfig() {
        return CONFIG;
    }

    public static StatSpecifyReportedInfo2 getInstance() {
        return CONFIG;
    }
}
