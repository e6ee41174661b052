/*
 * Copies the download proxy's video info into a new player video info: the url, the local flag,
 * and the actual format as the current definition.
 */
package com.tencent.qqlive.multimedia.tvkplayer.converter;

import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

/**
 * Turns the video info the download proxy parsed into the player's own: its play url, whether it
 * is a local copy, and the definition it serves. Null gives null.
 */
public class TVKPlayerDataConverter {

    public static TVKVideoInfo convert(TVKCGIVideoInfo info) {
        if (info == null) {
            return null;
        }
        TVKVideoInfo videoInfo = new TVKVideoInfo();
        videoInfo.setPlayUrl(info.getUrl());
        videoInfo.setLocalVideo(info.isLocalVideo());
        // A null or empty format leaves the definition unset rather than storing an empty one.
        if (!TextUtils.isEmpty(info.getActualFormat())) {
            TVKNetVideoInfo.DefnInfo defn = new TVKNetVideoInfo.DefnInfo();
            defn.setDefn(info.getActualFormat());
            videoInfo.setCurDefinition(defn);
        }
        return videoInfo;
    }
}
