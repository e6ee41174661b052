/*
 * Sends each figure as its own custom event carrying one string property, using the application
 * context from TVKCommParams and the config from ReportConfig; nothing is batched or stored.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;

import java.util.Properties;

import analytics.stat.BossReporter;

/**
 * The player's loading statistics (how long a video took to load, how long and how often it
 * buffered), each sent as one "boss_player_loading_stat" event of the app's report channel; a
 * failure to send is only logged.
 */
public class LoadingStatReporter {

    public void reportVideoLoadingDuration(long durationMs) {
        send("video_loading_duration", durationMs);
    }

    public void reportBufferingDuration(long durationMs) {
        send("buffering_duration", durationMs);
    }

    public void reportBufferingCount(int count) {
        send("buffering_count", count);
    }

    private void send(String key, long value) {
        try {
            Properties params = new Properties();
            params.put(key, String.valueOf(value));
            BossReporter.trackCustomEvent(TVKCommParams.getApplicationContext(), "boss_player_loading_stat", params, ReportConfig.getConfig());
        } catch (Throwable e) {
            TVKLog.e("LoadingStatReporter", e);
        }
    }
}
