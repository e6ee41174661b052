/*
 * Stateless static helpers that parse config numbers, check a play's inputs, and write request
 * params into a video info's extra request map or into the proxy's play info.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Small rules the player logic shares.
 */
public class PlayerLogicUtils {

    /** The number in text, or fallback when it is empty or not a number. */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Trimmed first, so " 42 " gives 42. "", "4.2" and values beyond int range such as
            // "3000000000" throw NumberFormatException and give fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A play by vid needs a context, a video info and its vid. */
    public static boolean checkVideoInfo(Context context, TVKPlayerVideoInfo videoInfo) {
        // TextUtils.isEmpty treats both a null vid and "" as missing.
        return context != null && videoInfo != null && !TextUtils.isEmpty(videoInfo.getVid());
    }

    /**
     * The media format flags a request asks the proxy for: the video info's "media_flag" config
     * (0 when unset), with the H.265 bit (1) cleared when H.264 is forced.
     */
    public static int getMediaFlag(TVKPlayerVideoInfo videoInfo, String definition, boolean forceH264) {
        int flag = videoInfo == null ? 0 : parseInt(videoInfo.getConfigMapValue("media_flag", ""), 0);
        // Example: media_flag "3" with forceH264 gives 3 & ~1 = 2, and without it gives 3. An
        // unset or non-number value gives 0.
        return forceH264 ? flag & ~1 : flag;
    }

    /**
     * The audio track (and the position to take it up at, in seconds) goes with the video info
     * request; no track asks for none.
     */
    public static void applyAudioTrack(TVKPlayerVideoInfo videoInfo, String audioTrack, long startPositionMs) {
        if (videoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(audioTrack)) {
            // Only "track" is removed; an "atime" from an earlier call stays in the map.
            videoInfo.getExtraRequestParamsMap().remove("track");
            return;
        }
        videoInfo.addExtraRequestParamsMap("track", audioTrack);
        // A negative position counts as 0, and ms are cut to whole seconds: 90500 gives "90".
        videoInfo.addExtraRequestParamsMap("atime", String.valueOf(Math.max(0, startPositionMs) / 1000));
    }

    /** The definition's decode capability: the device's declared HEVC level, 0 (none) when unset. */
    public static int getDefinitionCapability(String definition, int capabilityLevel) {
        // Any level of 0 or below comes out as 0.
        return capabilityLevel > 0 ? capabilityLevel : 0;
    }

    /** Report values for the proxy's play: each one is set as a play info of that play. */
    public static void sendToPlayManager(ITVKPlayManager manager, int playId, Map<String, Object> data) {
        // A playId of 0 or below sends nothing, just like a null manager or a null map.
        if (manager == null || playId <= 0 || data == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of skipping it.
            manager.setPlayInfo(playId, entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** What the proxy is told about the user and device before it asks for a video. */
    public static Map<String, Object> buildUserData(TVKUserInfo userInfo) {
        Map<String, Object> userData = new HashMap<>();
        String wxOpenId = userInfo == null ? null : userInfo.getWxOpenID();
        // A null user or an empty open id sends "", so the key is always present.
        userData.put("wx_open_id", TextUtils.isEmpty(wxOpenId) ? "" : wxOpenId);
        userData.put("pfversion", Build.VERSION.RELEASE);
        userData.put("ckey_version", String.valueOf(TVKMediaPlayerConfig.PlayerConfig.encrypt_ver.getValue()));
        int deviceLevel = TVKMediaPlayerConfig.PlayerConfig.vod_device_level.getValue();
        // The vod_device_level config wins when it is above 0; otherwise DeviceInfoUtils gives the
        // level. This value goes in as an Integer, while the others are strings.
        userData.put("play_capacity_level", deviceLevel > 0 ? deviceLevel : DeviceInfoUtils.getDeviceLevel());
        return userData;
    }

    /**
     * The definition a request for the video asks for ("defn"); no definition leaves the server's
     * choice. A request made for a definition switch also says so ("defnsrc" 1).
     */
    public static void updateVideoInfoDefinition(TVKPlayerVideoInfo videoInfo, String definition, boolean isSwitch) {
        if (videoInfo == null || TextUtils.isEmpty(definition)) {
            return;
        }
        videoInfo.addExtraRequestParamsMap("defn", definition);
        if (isSwitch) {
            videoInfo.addExtraRequestParamsMap("defnsrc", "1");
        }
    }

    /**
     * The caller's own request params go with the video's request; a position to start at (in
     * seconds, above 0) goes as "playbacktime".
     */
    public static void updateVideoInfoParams(TVKPlayerVideoInfo videoInfo, Map<String, String> params, int playbackTime) {
        if (videoInfo == null) {
            return;
        }
        if (params != null) {
            // putAll overwrites keys already in the request map, unlike PlayParamMerger, where
            // existing keys win.
            videoInfo.getExtraRequestParamsMap().putAll(params);
        }
        // A playbackTime of 0 or below adds nothing.
        if (playbackTime > 0) {
            videoInfo.addExtraRequestParamsMap("playbacktime", String.valueOf(playbackTime));
        }
    }
}
