/*
 * Static choices for a play: which stream format to ask for or expect, and which players to try in
 * what order. Each answer comes from one input, either whether the native core loaded or a server
 * field, and a null input falls back to a default format.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNative;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.ArrayList;

/**
 * The player's choices of stream format (codes as PlayerCodeNames names them: 1 live FLV,
 * 2 live HLS, 5 VOD HLS, 6 whole MP4, 7 5-minute MP4 clips, 8 20-minute MP4 clips).
 */
public class TVKPlayerStrategy {

    /**
     * Format codes and player codes are separate sets: LIVE_FLV and PLAYER_SYSTEM are both 1.
     */
    public static final int LIVE_FLV = 1;
    public static final int LIVE_HLS = 2;
    public static final int VOD_HLS = 5;
    public static final int MP4_WHOLE = 6;
    public static final int PLAYER_SYSTEM = 1;
    public static final int PLAYER_SELF = 2;

    /** The format the live server answered with, read from its play url; HLS unless it is FLV. */
    public static int getServerLiveFormat(TVKLiveVideoInfo liveInfo) {
        if (liveInfo != null && liveInfo.getUrls() != null && liveInfo.getUrls().length > 0
                && liveInfo.getUrls()[0] != null) {
            String url = liveInfo.getUrls()[0].toLowerCase();
            int query = url.indexOf('?');
            String path = query >= 0 ? url.substring(0, query) : url;
            if (path.endsWith(".flv")) {
                return LIVE_FLV;
            }
        }
        return LIVE_HLS;
    }

    /** Whether the SDK's own player (its native core) loaded on this device. */
    public static boolean isSelfPlayerAvailable(Context context) {
        return TVKPlayerNative.isPlayerAvailable();
    }

    /** The live format to ask for: FLV only the SDK's own player plays; the system player gets HLS. */
    public static int getLiveStreamingFormat(Context context, TVKPlayerVideoInfo videoInfo) {
        // Decided only by whether the core loaded; the video info plays no part.
        return isSelfPlayerAvailable(context) ? LIVE_FLV : LIVE_HLS;
    }

    /** Dolby audio for a live play: only when the config allows it and the play asks for it. */
    public static boolean isNeedPlayDolbyForLive(Context context, boolean wantDolby) {
        // Both conditions must hold, and the config is read again on each call.
        return wantDolby && TVKMediaPlayerConfig.PlayerConfig.live_dolbyaudio_enable.getValue();
    }

    /**
     * The stream format the VOD server answered with, from its download type: 3 and 8 HLS,
     * 4 5-minute MP4 clips, 5 20-minute MP4 clips, else the whole MP4.
     */
    public static int getServerPreferredFormat(TVKVideoInfo videoInfo) {
        // A null info counts as download type 0 and so gives MP4_WHOLE.
        int downloadType = videoInfo == null ? 0 : videoInfo.getDownloadType();
        switch (downloadType) {
            case 3:
            case 8:
                return VOD_HLS;
            case 4:
                // 7 and 8 have no constants here: they are the 5-minute and 20-minute MP4 clips.
                return 7;
            case 5:
                return 8;
            default:
                return MP4_WHOLE;
        }
    }

    /** The first stream format a VOD play asks the proxy for: VOD HLS when the asked format names HLS, else whole MP4. */
    public static int getFirstTryFormatForVOD(Context context, TVKPlayerVideoInfo videoInfo, String format) {
        // A substring test that ignores case: "HLS" and "vod_hls" both give VOD_HLS, and null
        // gives MP4_WHOLE.
        return format != null && format.toLowerCase().contains("hls") ? VOD_HLS : MP4_WHOLE;
    }

    /** The definition a play asks for: the one given, or "" to let the server choose. */
    public static String getPlayerDef(Context context, TVKPlayerVideoInfo videoInfo, String definition) {
        return definition == null ? "" : definition;
    }

    /**
     * The players to try for a video, in order: the one asked for alone; else the SDK's own player
     * first when its native core loaded, then the system player.
     */
    public static ArrayList<Integer> getPlayerTryList(Context context, TVKPlayerVideoInfo videoInfo, String definition,
                                                      int playerId, boolean isHevc, int level, StringBuilder log,
                                                      boolean playHevc, boolean playHevcAudio, String deviceInfo) {
        ArrayList<Integer> players = new ArrayList<>();
        // A player asked for by id is used alone, with no check that it loaded on this device.
        if (playerId > 0) {
            players.add(playerId);
        } else {
            // Example: playerId 0 with the core loaded gives [2, 1], and without it [1]. The
            // system player always ends this list.
            if (TVKPlayerNative.isPlayerAvailable()) {
                players.add(PLAYER_SELF);
            }
            players.add(PLAYER_SYSTEM);
        }
        if (log != null) {
            // With that example list and playHevc false, the log gains "players:[2, 1],
            // hevc:false".
            log.append("players:").append(players).append(", hevc:").append(playHevc);
        }
        return players;
    }
}
