/*
 * Sets up third-party player SDKs from one static entry point and records which player types have
 * been set up. initPlayer dispatches on the type. Both Tencent cloud types share one setup, which
 * applies a license taken from the extras bundle. The YouTube type only stores the key so
 * getYoutubeKey can return it later. The TVK type starts that SDK unless TVKSDKMgr.isInstalled
 * already returns true. All state is static and shared by the whole process.
 */
package app.player.core;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.rtmp.TXLiveBase;

import app.player.model.PlayerType2;

import java.util.ArrayList;

public class PlayerSdkManager {

    /**
     * Returned by getYoutubeKey until initPlayer runs for TYPE_YouTuBe, which overwrites it with
     * the given key.
     */
    private static String youtubeKey = "0";
    /**
     * Repeated initPlayer calls append the same types again, since nothing checks what the list
     * already holds.
     */
    private static ArrayList<PlayerType2> initializedTypes = new ArrayList<>();

    public static void initPlayer(PlayerType2 playerType, Context context, String key, boolean debuggenabled, Bundle extras) {
        // A null context returns before anything runs, so in that case even the YouTube key is not
        // stored.
        if (context == null) return;
        switch (playerType) {
            case TYPE_TXCloud_Live:
            case TYPE_TXCloud_Vod:
                initTxCloud(context, key, debuggenabled, extras);
                break;
            case TYPE_YouTuBe:
                initYouTube(context, key, debuggenabled, extras);
                break;
            case TYPE_TVK:
                initTvk(context, key, debuggenabled, extras);
                break;
            // Any other type records nothing and initializes nothing.
            default:
        }
    }

    private static void initTxCloud(Context context, String key, boolean debuggenabled, Bundle extras) {
        // Both cloud types are recorded before the extras check, so they count as set up even when
        // no license is applied.
        initializedTypes.add(PlayerType2.TYPE_TXCloud_Live);
        initializedTypes.add(PlayerType2.TYPE_TXCloud_Vod);

        if (extras == null) return;
        // A missing key yields an empty string, which is still passed to setLicence.
        String url = extras.getString("TXCLOUD_VIDEO_LICENSE_URL", "");
        String lickey = extras.getString("TXCLOUD_VIDEO_LICENSE_KEY",  "");
        TXLiveBase.getInstance().setLicence(context, url, lickey);
    }


    // YouTube
    private static void initYouTube(Context context, String key, boolean debuggenabled, Bundle extras) {
        initializedTypes.add(PlayerType2.TYPE_YouTuBe);
        youtubeKey = key;
    }
    public static String getYoutubeKey() {
        return youtubeKey;
    }


    // TVK
    private static void initTvk(Context context, String key, boolean debuggenabled, Bundle extras) {
        // This early return also skips adding TYPE_TVK to initializedTypes.
        if (TVKSDKMgr.isInstalled(context)) return;
        TVKSDKMgr.initSdk(context, key, "");
        TVKSDKMgr.setDebugEnable(debuggenabled);
        initializedTypes.add(PlayerType2.TYPE_TVK);
    }


}
