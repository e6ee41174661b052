/*
 * Wraps a Tencent cloud VOD player behind Playable. It turns both its own calls and the SDK's
 * playback callbacks into PlayerEvent posts on VideoEventBus. initPlayer must run first: it builds
 * the player, its cache config and its view, then stores the media item, and most other methods do
 * nothing while the player is null. play checks the media item, the network and Wi-Fi, then starts
 * the URL held in the item's title. onPlayEvent maps SDK event codes to bus events and switches
 * HLS streams to the last sorted bitrate once per play call. switchDefinition restarts playback on
 * another URL at the saved position.
 */
package app.player.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.player.core.Playable;
import app.player.core.ResStrings;
import app.player.event.PlayerEvent;
import app.player.event.VideoEvent;
import app.player.event.VideoEventBus;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import app.player.model.PlayState;
import app.player.model.VideoInfo2;
import app.player.model.VideoInfoExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class TxVodPlayerAdapter implements Playable, ITXVodPlayListener {

    /**
     * Shared by all instances; while it stays empty, initPlayer logs an error and uses a folder
     * under external storage instead.
     */
    private static String cacheDirPath = "";

    private TXVodPlayer player = null;
    private TXCloudVideoView playerView = null;
    private TXVodPlayConfig playConfig = null;

    /**
     * The current item: play starts the URL in its title, and switchDefinition rewrites title and
     * videoId.
     */
    private VideoInfoExt mediaItem = null;
    private Context context = null;

    /**
     * Null until the first play, pause or stop sets it.
     */
    private PlayState playState = null;
    private long lastPosition = 0;
    /**
     * Set by play from the URL suffix; only when it is true does onPlayEvent query and switch
     * bitrates.
     */
    private boolean hlsStream = false;
    /**
     * Starts true, so no switch happens before play; play clears it, and the first HLS prepared
     * event sets it again after switching.
     */
    private boolean bitrateAdjusted = true;

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * Posts VideoDefnChanged. The keys of the current play URL's map go under
     * "videodefinitionlist" in insertion order, and the current videoId goes under
     * "videodefinition".
     */
    private void notifyDefinitionChanged(){
        if(mediaItem == null) return;
        LinkedHashMap<String, String> urlMap = mediaItem.urlMap.get(mediaItem.playUrl);
        if(urlMap.isEmpty()) return;
        ArrayList<String> definitions = new ArrayList<>();
        for(String value : urlMap.keySet())
            definitions.add(value);
        VideoEvent event = new VideoEvent(this);
        event.extras = new Bundle();
        event.extras.putStringArrayList("videodefinitionlist", definitions);
        event.extras.putString("videodefinition", mediaItem.videoId);
        VideoEventBus.post(PlayerEvent.VideoDefnChanged, event);
    }

    /**
     * A second call does nothing while player is set; release does not clear player, so calls
     * after release are no-ops too.
     */
    public void initPlayer(Context context, VideoInfo2 info) {
        if (player != null) {
            return;
        }

        this.context = context;
        player = new TXVodPlayer(context);
        playConfig = new TXVodPlayConfig();

        if (TextUtils.isEmpty(cacheDirPath)) {
            Log.e("TXCloudAVVodPlayer", "cache dir is scard, please call 'initCachePath' first");
            playConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/ghavcache");
        } else {
            playConfig.setCacheFolderPath(cacheDirPath);
        }

        // The SDK cache folder keeps up to 5 items.
        playConfig.setMaxCacheItems(5);
        player.setConfig(playConfig);
        player.setVodListener(this);
        player.enableHardwareDecode(true);

        // The view is bound to the player here so getPlayerView can hand it out for embedding.
        playerView = new TXCloudVideoView(context);
        player.setPlayerView(playerView);
        // Runs last because setMediaItem returns early while player is null.
        setMediaItem(info);
    }

    public long getCurrentPosition() {
        if (player != null) {
            // The SDK's float time is truncated toward zero, so 12.9 becomes 12.
            return (long)player.getCurrentPlaybackTime();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return (long)player.getDuration();
        }
        return 0;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public View getPlayerView() {
        return playerView;
    }

    public void pause() {
        if (player == null) return;
        player.pause();
        this.playState = PlayState.PLAYSTATE_PAUSE;

        VideoEventBus.post(PlayerEvent.VideoPlayPause, new VideoEvent(this));
    }

    /**
     * On success the state becomes PLAYING and VideoPlayStart is posted; every failed check posts
     * VideoPlayError with its own error type, except the non-Activity case.
     */
    public void play() {
        // 检查视频id
        if (mediaItem == null || player == null) {
            VideoEvent videoEvent = new VideoEvent(this);
            videoEvent.errorType = VideoEvent.ErrorType.Error_PlayerError;
            context.getString(ResStrings.unknown_video_source);
            VideoEventBus.post(PlayerEvent.VideoPlayError, videoEvent);
            return;
        } else if(!(context instanceof Activity)) {
            return;
        }
        // 检查网络
        VideoEvent videoEvent = new VideoEvent(this);
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            videoEvent.errorType = VideoEvent.ErrorType.Error_NetWorkError;
            context.getString(ResStrings.networkerror_please_retry);
            VideoEventBus.post(PlayerEvent.VideoPlayError, videoEvent);
            return;
        }

        // VOD on a mobile network is refused with Error_NoWifi; live items skip this check.
        if (!mediaItem.isLive && NetworkUtils.isMobileNetwork(this.context)) {
            // 提示用户没有Wifi
            videoEvent.errorType = VideoEvent.ErrorType.Error_NoWifi;
            VideoEventBus.post(PlayerEvent.VideoPlayError, videoEvent);
            return;
        }

        // 开始播放
        bitrateAdjusted = false;
        player.setAutoPlay(true);
        // The title field holds the URL; a return of 0 is taken as success.
        int result = player.startPlay(mediaItem.title);
        if(result == 0){
            this.playState = PlayState.PLAYSTATE_PLAYING;
            // Mutes when the item's isVod flag is true and unmutes otherwise.
            this.setMuted(mediaItem.isVod);
            VideoEventBus.post(PlayerEvent.VideoPlayStart, new VideoEvent(this));

            // A plain suffix test: a URL that ends in ".m3u8?t=1" counts as not HLS, so no bitrate
            // switch happens for it.
            if(mediaItem.title.endsWith(".m3u8")) {
                hlsStream = true;
            } else {
                hlsStream = false;
            }

        }else{
            videoEvent.errorType = VideoEvent.ErrorType.Error_PlayerError;
            context.getString(ResStrings.illegal_url);
            VideoEventBus.post(PlayerEvent.VideoPlayError, videoEvent);
        }

    }

    /**
     * stopPlay(true) is called with the state set to STOP and VideoPlayStop posted; calling it
     * twice posts the event twice.
     */
    public void stop() {
        if(player == null) return;
        player.stopPlay(true);
        this.playState = PlayState.PLAYSTATE_STOP;
        VideoEventBus.post(PlayerEvent.VideoPlayStop, new VideoEvent(this));
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int eventCode, Bundle bundle) {
        // Only these four SDK codes are forwarded; every other code is ignored.
        if(eventCode == TXLiveConstants.PLAY_EVT_PLAY_LOADING){
            VideoEventBus.post(PlayerEvent.VideoPlayLoading, new VideoEvent(this));
        } else if(eventCode == TXLiveConstants.PLAY_EVT_VOD_LOADING_END){
            VideoEventBus.post(PlayerEvent.VideoPlayLoadFinish, new VideoEvent(this));
        } else if(eventCode == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            if(hlsStream) {
                ArrayList<TXBitrateItem> bitrates = player.getSupportedBitrates();
                if(bitrates == null || bitrates.isEmpty()) {
                    // With no bitrates there is nothing to switch, so VideoPrepared is posted
                    // and the method returns.
                    VideoEventBus.post(PlayerEvent.VideoPrepared, new VideoEvent(this));
                    return;
                }
                // Sorted by TXBitrateItem's natural order, so the item picked from the end depends
                // on that ordering.
                Collections.sort(bitrates);

                ArrayList<BitrateItem> items = new ArrayList<>();
                for (int i = 0; i < bitrates.size(); i++) {
                    TXBitrateItem item = bitrates.get(i);
                    if(item == null) continue;
                    BitrateItem bitrateItem = createBitrateItem(item, i);
                    items.add(bitrateItem);
                }

                // switch to the highest bitrate once after play() started
                if(!bitrateAdjusted) {
                    // With three sorted items the element at list position 2 is chosen, and its
                    // own index field, not 2, is passed to the SDK.
                    TXBitrateItem item = bitrates.get(bitrates.size() - 1);
                    player.setBitrateIndex(item.index);
                    bitrateAdjusted = true;
                }
            }
            // Also posted for non-HLS streams and on later prepared events after the one-time
            // switch.
            VideoEventBus.post(PlayerEvent.VideoPrepared, new VideoEvent(this));
        } else if(eventCode == TXLiveConstants.PLAY_EVT_PLAY_END){
            VideoEventBus.post(PlayerEvent.VideoPlayComplete, new VideoEvent(this));
        }
    }

    public void setMuted(boolean isMuted) {
        if (player == null) {
            return;
        }
        player.setMute(isMuted);
    }

    /**
     * Looks up the URL for defn, restarts playback on it and seeks back to where playback was.
     */
    public void switchDefinition(String defn){

        if(mediaItem == null) return;
        String videoUrl = mediaItem.getUrl(mediaItem.playUrl, defn);
        // An unknown definition leaves playback and the item unchanged.
        if(TextUtils.isEmpty(videoUrl)) return;

        // Position is read before stop(), so it is the position at the moment of the switch.
        lastPosition = getCurrentPosition();
        // Stops only while playing; a paused player goes straight to play with the new URL.
        if(this.player.isPlaying())
            stop();

        // play reads the URL from title, so this must come before play.
        mediaItem.title = videoUrl;
        mediaItem.videoId = defn;
        play();
        // The seek is issued right after play returns, including when play posted an error and did
        // not start.
        seekTo(lastPosition);
        notifyDefinitionChanged();

    }

    /**
     * VideoSeekComplete is posted right after the seek call, not on any confirmation from the SDK.
     */
    public void seekTo(long cur){
        if(player != null){
            player.seek(cur);

            VideoEvent videoEvent = new VideoEvent(this);
            VideoEventBus.post(PlayerEvent.VideoSeekComplete, videoEvent);
        }
    }

    /**
     * Null items, a missing player and items that are not VideoInfoExt are all ignored, and the
     * previous item stays.
     */
    public void setMediaItem(VideoInfo2 mediaItem) {
        if (mediaItem == null) {
            return;
        }
        if (player == null) {
            return;
        }

        if(mediaItem instanceof VideoInfoExt) {
            VideoInfoExt item = (VideoInfoExt) mediaItem;
            // The item's playIndex is passed as the render mode.
            player.setRenderMode(item.playIndex);
            this.mediaItem = item;
        }
    }

    /**
     * The listener is detached first, so stopping produces no more onPlayEvent callbacks; no state
     * change or bus event follows.
     */
    public void release() {
        if (player == null) return;
        player.setVodListener(null);
        player.stopPlay(false);
    }

    private class BitrateItem {
    }

    private BitrateItem createBitrateItem(TXBitrateItem txbitrate, int index) {
        BitrateItem item = new BitrateItem();
        int bitrate = txbitrate.bitrate;
        int index1 = txbitrate.index;
        return item;
    }
}
