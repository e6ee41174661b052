/*
 * Logs six string maps from a TVKPlayerVideoInfo, each rendered as one text and then split into
 * log lines of at most 1024 characters.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PlayerInfoDumper {

    public static void dumpVideoInfo(TVKPlayerVideoInfo videoInfo) {
        // A null videoInfo logs nothing.
        if (videoInfo == null) {
            return;
        }
        dumpMap("### ConfigMap:", videoInfo.getConfigMap());
        dumpMap("### ExtraRequestParamsMap:", videoInfo.getExtraRequestParamsMap());
        dumpMap("### ReportInfoMap:", videoInfo.getReportInfoMap());
        dumpMap("### AdReportInfo:", videoInfo.getAdReportInfoMap());
        dumpMap("### ProxyExtra:", videoInfo.getProxyExtraMap());
        dumpMap("### AdRequestParamMap:", videoInfo.getAdRequestParamMap());
    }

    /**
     * Builds mapName followed by "(", then [key]=[value]& for each entry in the map's iteration
     * order, and ends with ")"; a null map gives mapName(null).
     */
    private static void dumpMap(String mapName, Map<String, String> map) {
        StringBuilder log = new StringBuilder(mapName);
        log.append("(");
        if (map != null) {
            Set<Entry<String, String>> entries = map.entrySet();
            for (Entry<String, String> item : entries) {
                log.append("[").append(item.getKey()).append("]").append("=");
                log.append("[").append(item.getValue()).append("]&");
            }
        } else {
            log.append("null");
        }
        log.append(")");

        final String TAG = "MediaPlayerMgr[TVKMediaPlayerMgrHelper.java]";
        final int LEN_PER_LOG = 1024;
        int totalSize = log.length();
        // count is one more than the number of whole 1024-character chunks: 2500 characters give 3
        // passes over 0-1024, 1024-2048 and 2048-2500. When the length is an exact multiple, e.g.
        // 2048, the last pass logs an empty string.
        int count = (int) (totalSize / LEN_PER_LOG + 1);
        for (int i = 0; i < count; ++i) {
            int len = totalSize - i * LEN_PER_LOG;
            if (len >= LEN_PER_LOG) {
                len = LEN_PER_LOG;
            }
            TVKLog.i(TAG, log.substring(i * LEN_PER_LOG, len + i * LEN_PER_LOG));
        }
    }
}
