/*
 * Creates the LiveController used for live playback and derives its server address from the
 * configured video info server. It also normalises live URLs for the player.
 */
package com.tencent.qqlive.multimedia.tvkplayer.live;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher;

/**
 * Builds the live info getter. The live info server stands beside the video info server (the
 * video server the app's environment switch names), at /getlive.
 */
public class LivePlayerFactory {

    public static LiveController create(Context context) {
        return new LiveInfoGetter(liveInfoServer());
    }

    static String liveInfoServer() {
        Uri vinfo = Uri.parse(ServerConfigDispatcher.vinfoServer);
        return vinfo.getScheme() + "://" + vinfo.getEncodedAuthority() + "/getlive";
    }

    /** A live url as the player takes it: without surrounding blanks; an empty one stays empty. */
    public static String convertLiveUrl(String url) {
        // Null or empty input gives "", and a string of only blanks also ends up "" after trim.
        return TextUtils.isEmpty(url) ? "" : url.trim();
    }
}
