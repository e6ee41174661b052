/*
 * Manages three frame ads over one video view: a pause ad, an ivb ad and a super ivb ad. Player
 * events and break lists decide when each ad is created, loaded, given events and destroyed.
 * Public AdSession calls, apart from the touch, key and mid-page queries, pass their arguments to
 * postAdMessage. A pooled handler thread then applies them one by one in
 * EventHandler.handleMessage. Each FrameAd reports back through a listener for its kind, which
 * posts a result message to that same thread and also calls the outer AdSessionListener directly.
 * Ads load only after video info, definition and user info are set; release recycles the thread,
 * after which every later post is dropped.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdInfoUtils.AdEventData;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdInfoUtils.AdRequestParams;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdInfoUtils.AdTypeInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.LiveAdEvent;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.LiveIvbBreakInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   帧广告（暂停、浮层、超级浮层）Manager
 */
public class FrameAdManager implements AdSession {
    private final static String TAG = "MediaPlayerMgr[Ad][TVKFrameAdMgr.java]";

    /**
     * Used for the landscape check and passed to AdFactory. releaseAll sets it to null, and a null
     * context skips the orientation check in both request gates.
     */
    private Context context;

    /**
     * The default container for ivb and super ivb ads. It is cast to ViewGroup, so it must be one
     * whenever those ads are created.
     */
    private ITVKVideoViewBase videoView;
    private TVKPlayerVideoInfo videoInfo;
    private String definition;
    private TVKUserInfo userInfo;

    /**
     * Set on the handler thread through message 1, but read from the FrameAd callback threads in
     * the three listeners. It may be null, and every use checks for that.
     */
    private AdSessionListener adListener;
    private PauseListener pauseListener;
    private IvbListener ivbListener;
    private SuperIvbListener superIvbListener;
    /**
     * The state codes assigned in this class are 0 (no ad, closed or destroyed), 1 (load issued)
     * and 4 (ad received). ivb requests are admitted only in state 0 or 5.
     */
    private int pauseAdState;
    private int ivbAdState;
    private int superIvbAdState;
    private FrameAd pauseAd;
    private FrameAd ivbAd;
    private FrameAd superIvbAd;
    /**
     * Break points for on-demand ivb ads. receiveIvbBreaks replaces the whole list, and the list
     * is null after releaseAll.
     */
    private List<AdTickerItem> ivbBreaks;
    private List<AdTickerItem> superIvbBreaks;
    /**
     * The break picked by the last canRequestAd that returned true, which loadIvbAd then loads.
     * Seeking clears it so the same break can be picked again.
     */
    private AdTickerItem currentIvbBreak;
    /**
     * Live ivb settings. For play type 1, canRequestAd returns false until this is set.
     */
    private LiveIvbBreakInfo liveBreak;

    /**
     * Set only when a super ivb ad has been received, and cleared by destroySuperIvbAd and
     * releaseAll. While true, loadSuperIvbAd skips further loads on later play events.
     */
    private boolean superIvbLoaded;
    /**
     * True from a play event (103) until stop, error or complete. loadSuperIvbAd and
     * handleAdReceived read it.
     */
    private boolean adPlaying;

    /**
     * handlerThread and eventHandler are replaced or nulled only while holding lock, and every
     * post checks eventHandler under the same lock.
     */
    private HandlerThread handlerThread;
    private FrameAdManager.EventHandler eventHandler;
    /**
     * Guards the handler fields, posting, and the touch and key entry points. It is reentrant, so
     * createEventHandler can call recycleEventHandler while holding it.
     */
    private final Object lock;

    /**
     * All three states start at 0 and both break lists start empty, so canRequestAd refuses until
     * breaks arrive. The handler is created last, so posts made once the constructor returns are
     * accepted.
     */
    public FrameAdManager(Context context, ITVKVideoViewBase videoView) {
        TVKLog.i(TAG, "[frame] ad manager construct");
        this.context = context;
        this.videoView = videoView;
        pauseAdState = 0;
        ivbAdState = 0;
        superIvbAdState = 0;
        pauseListener = new PauseListener();
        ivbListener = new IvbListener();
        superIvbListener = new SuperIvbListener();
        ivbBreaks = new ArrayList<>();
        superIvbBreaks = new ArrayList<>();
        liveBreak = null;
        currentIvbBreak = null;
        superIvbLoaded = false;
        adPlaying = false;
        lock = new Object();
        createEventHandler();
    }

    /**
     * 创建事件处理Handler
     */
    private void createEventHandler() {
        // Any existing handler is recycled first, so the manager holds at most one pooled thread
        // at a time.
        synchronized (lock) {
            TVKLog.i(TAG, "frame ad process , create event handler");
            recycleEventHandler();
            handlerThread = HandlerThreadPool.getInstance().obtainThread("TVK_FrameAdEv");
            eventHandler = new FrameAdManager.EventHandler(handlerThread.getLooper());
        }
    }

    /**
     * 回收事件处理Handler
     */
    private void recycleEventHandler() {
        synchronized (lock) {
            TVKLog.i(TAG, "frame ad process , recycle event handler");
            if (eventHandler != null) {
                // Drops every queued message, so nothing still pending runs once the handler is
                // recycled. This includes messages queued behind a release.
                eventHandler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                HandlerThreadPool.getInstance().recycleThread(handlerThread, eventHandler);
            }
            // With eventHandler null, postAdMessage, onTouchEvent and onKeyEvent return at once
            // from then on.
            handlerThread = null;
            eventHandler = null;
        }
    }

    /*
            广告时序处理
     */

    private void onPlayerPrepare() {
    }

    /**
     * adPlaying must be set before loadSuperIvbAd, because that load returns early while it is
     * false. The pause ad is removed because playback has started.
     */
    private void onPlayerPlay() {
        TVKLog.i(TAG, "[frame] ad process , player_play");
        adPlaying = true;
        destroyPauseAd();
        loadSuperIvbAd();
    }

    private void onPlayerPause() {
        TVKLog.i(TAG, "[frame] ad process , player_pause");
    }

    private void onPlayerResume() {
        TVKLog.i(TAG, "[frame] ad process , player_resume");
        destroyPauseAd();
    }

    private void onMidAdStartCountDown() {
        TVKLog.i(TAG, "handleOnMidAdStartCountDown");
        destroyPauseAd();
    }

    private void onMidAdEndCountDown() {
        TVKLog.i(TAG, "handleOnMidAdEndCountDown");
        destroyPauseAd();
    }

    private void onPlaybackProgress(long progress) {
        checkAndLoadIvbAd(progress);
    }

    /**
     * Clearing currentIvbBreak lifts the duplicate guard in canRequestAd. After a seek, a break
     * whose window contains the new position can be requested again.
     */
    private void onPlayerStartSeek() {
        TVKLog.i(TAG, "[frame] ad process , player_start_seek");
        destroyIvbAd();
        currentIvbBreak = null;
    }

    private void onPlayerStartBuffer() {
        TVKLog.i(TAG, "[frame] ad process , player_start_buffer");
    }

    private void onPlayerSeekComplete() {
        TVKLog.i(TAG, "[frame] ad process , player_seek_complete");
    }

    private void onPlayerEndBuffer() {
        TVKLog.i(TAG, "[frame] ad process , player_end_buffer");
    }

    /**
     * Stop tears down all three ads. Error and complete keep the super ivb ad and only remove the
     * ivb and pause ads.
     */
    private void onPlayerStop() {
        TVKLog.i(TAG, "[frame] ad process , player_stop");
        adPlaying = false;
        destroyIvbAd();
        destroyPauseAd();
        destroySuperIvbAd();
    }

    private void onPlayerError() {
        TVKLog.i(TAG, "[frame] ad process , player_error");
        adPlaying = false;
        destroyIvbAd();
        destroyPauseAd();
    }

    private void onPlayerComplete() {
        TVKLog.i(TAG, "[frame] ad process , player_complete");
        adPlaying = false;
        destroyIvbAd();
        destroyPauseAd();
    }

    /**
     * Null or empty tags, tags AdInfoUtils cannot parse, and events whose id differs from the
     * expected constant all end here with a log. Only matching events go on to the live ivb path.
     */
    private void handleM3u8Tag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            TVKLog.i(TAG, "[frame] ad process , player_m3u8_tag , tag is null");
            return;
        }

        LiveAdEvent liveAdEvent = AdInfoUtils.parseAdTag(tag);
        if (liveAdEvent == null) {
            TVKLog.i(TAG, "[frame] ad process , player_m3u8_tag , pare error , no live ad event");
            return;
        }

        if (!"10001".equals(liveAdEvent.eventId)) {
            TVKLog.i(TAG, "[frame] ad process , player_m3u8_tag , pare error , not live ad event id : " +
                    liveAdEvent.eventId);
            return;
        }

        handleLiveAdEvent(liveAdEvent);
    }

    /**
     * The extra of command 116 must be a ViewGroup, and the pause ad is attached to that group
     * rather than to the video view.
     */
    private void onUserPause(Object view) {
        if (view == null || !(view instanceof ViewGroup)) {
            TVKLog.i(TAG, "[frame] ad process , player_user_pause , view is error");
            return;
        }
        TVKLog.i(TAG, "[frame] ad process , player_user_pause , load pause ad");
        loadPauseAd((ViewGroup)view);
    }

    /**
     * Called for message 23, which the listeners post on a forced skip. Only the ad of the
     * reported kind is destroyed.
     */
    private void onAdCompleted(ITVKAdMgr.AdType adType) {
        if (adType == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , ad complete");
            destroyPauseAd();
        } else if (adType == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , ad complete");
            destroyIvbAd();
        } else if (adType == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , ad complete");
            destroySuperIvbAd();
        }
    }

    /*
            广告构建
     */

    private void checkAndLoadIvbAd(long progressTimeMs) {
        // Runs on every progress tick. canRequestAd may set currentIvbBreak as a side effect, and
        // loadIvbAd reads it, so the check must come before the load.
        if (!canRequestAd(progressTimeMs)) {
            return;
        }
        loadIvbAd();
    }

    private void handleLiveAdEvent(LiveAdEvent liveAdEvent) {
        if (!canRequestLiveAd(liveAdEvent)) {
            return;
        }
        loadLiveIvbAd(liveAdEvent);
    }

    /**
     * The gates run in this order: video info present, landscape (skipped if context is null),
     * play type 1 to 5, ivb state 0 or 5, break data present, then the live or on-demand rule.
     */
    private boolean canRequestAd(long timeMs) {
        if (videoInfo == null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request ad, video info null");
            return false;
        }

        // Any orientation other than landscape refuses, including portrait and undefined.
        if (context != null && context.getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }

        boolean playTypeValid = false;
        if (2 == videoInfo.getPlayType()) {
            playTypeValid = true;
        }
        if (3 == videoInfo.getPlayType()) {
            playTypeValid = true;
        }
        if (5 == videoInfo.getPlayType()) {
            playTypeValid = true;
        }
        if (4 == videoInfo.getPlayType()) {
            playTypeValid = true;
        }
        if (1 == videoInfo.getPlayType()) {
            playTypeValid = true;
        }
        if (!playTypeValid) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request ad, " +
                    "play type not allow ivb ad , play type : " + videoInfo.getPlayType());
            return false;
        }

        // State 1 (load issued) and state 4 (ad received) both block a new request, so one break
        // cannot start two loads at once.
        boolean ivbStateValid = false;
        if (ivbAdState == 0) {
            ivbStateValid = true;
        }
        if (ivbAdState == 5) {
            ivbStateValid = true;
        }
        if (!ivbStateValid) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request ad, " +
                    "iv state not allow ivb ad , ivb state : " + ivbAdState);
            return false;
        }

        // Live needs liveBreak, and other play types need a non-empty ivbBreaks. Passing this
        // check guarantees liveBreak is non-null when it is dereferenced below for live video.
        boolean liveBreakEmpty = 1 == videoInfo.getPlayType() &&
                liveBreak == null;
        if (liveBreakEmpty) {
            return false;
        }
        boolean normalBreakEmpty = 1 != videoInfo.getPlayType() &&
                ivbBreaks.isEmpty();
        if (normalBreakEmpty) {
            return false;
        }

        boolean isLive = 1 == videoInfo.getPlayType();
        // Live passes only when both startBreakTime and adInterval are positive. Otherwise the
        // on-demand loop is skipped and the method returns false.
        boolean liveIvbEnable = isLive && liveBreak.startBreakTime > 0
                && liveBreak.adInterval > 0;
        if (liveIvbEnable) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request ad , live video , need request");
            return true;
        }

        if (!isLive) {
            // The configured active time is in seconds and becomes a window in milliseconds around
            // each break; for example, a setting of 5 gives 5000 ms.
            long activeTimeMs = ConfigUpdater.getAdConfig(videoInfo.getCid()).get_ivb_ad_active_time * 1000L;
            for (AdTickerItem item : ivbBreaks) {
                if (item.time <= 0) {
                    continue;
                }

                // This skips breaks outside progress ± window. Example with a 5000 ms window and a
                // break at 60000: progress 57000 gives 62000 ≥ 60000 and 52000 ≤ 60000, so it
                // matches. Progress 50000 gives 55000 < 60000, so it is skipped.
                if (timeMs + activeTimeMs < item.time || timeMs - activeTimeMs > item.time) {
                    continue;
                }

                // The first break in the window that matches the current index ends the scan with
                // false; later breaks in the list are not tried.
                if (currentIvbBreak != null && currentIvbBreak.index == item.index) {
                    // 重复加载，不再请求
                    return false;
                }

                // The break is stored here because loadIvbAd takes no argument and loads
                // currentIvbBreak.
                currentIvbBreak = item;
                TVKLog.i(TAG, "[frame] [ivb] ad process , request ad , not live video , need request : " +
                        AdInfoUtils.describeAdBreak(item));

                return true;
            }
        }

        return false;
    }

    /**
     * Same video info, landscape and state gates as canRequestAd, but this path requires live
     * video and ignores break lists and progress. The m3u8 tag event itself marks the break.
     */
    private boolean canRequestLiveAd(LiveAdEvent liveAdEvent) {
        if (liveAdEvent == null) {
            return false;
        }

        if (videoInfo == null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request live ivb ad, video info null");
            return false;
        }

        if (context != null && context.getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_LANDSCAPE) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request live ivb ad, not landscape screen");
            return false;
        }

        boolean isLive = 1 == videoInfo.getPlayType();
        if (!isLive) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request live ivb ad, not live video");
            return false;
        }

        boolean ivbStateValid = false;
        if (ivbAdState == 0) {
            ivbStateValid = true;
        }
        if (ivbAdState == 5) {
            ivbStateValid = true;
        }
        if (!ivbStateValid) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , request live ivb ad, status wrong : " + ivbAdState);
            return false;
        }

        return true;
    }

    private void loadIvbAd() {
        // Without video info, definition and user info, loadFrameAd would lack request parameters,
        // so nothing is created.
        if (!isMaterialReady()) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , load ad , but material not ready");
            return;
        }

        // A ViewGroup in the video info's extra object takes priority. Otherwise the video view is
        // used, so that view must be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) videoView;
        if (videoInfo.getExtraObject() != null && videoInfo.getExtraObject() instanceof ViewGroup) {
            viewGroup = (ViewGroup) videoInfo.getExtraObject();
        }

        // Live video returns here without creating an ad. Live ivb ads are created only through
        // loadLiveIvbAd when an m3u8 tag event arrives.
        if (1 == videoInfo.getPlayType()) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , live ,load ad");
            return;
        }

        if (1 != videoInfo.getPlayType()) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , live ,load ad , time : " +
                    AdInfoUtils.describeAdBreak(currentIvbBreak));
            // The previous ivb ad is destroyed first so at most one exists. If the factory returns
            // null, the state stays at the 0 set by destroyIvbAd.
            destroyIvbAd();
            ivbAd = AdFactory.createIvbAd(context, viewGroup);
            if (ivbAd != null) {
                ivbAd.setListener(ivbListener);
                // State 1 is set before the load call, so a callback from loadFrameAd finds the ad
                // marked as loading.
                ivbAdState = 1;
                ivbAd.loadFrameAd(currentIvbBreak, videoInfo, definition, userInfo);
            }
        }
    }

    private void loadLiveIvbAd(LiveAdEvent liveAdEvent) {
        if (!isMaterialReady()) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , load live ivb ad , but material not ready");
            return;
        }

        if (1 != videoInfo.getPlayType()) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , load live ivb ad , but not live video");
            return;
        }

        ViewGroup actionViewGroup = (ViewGroup) videoView;
        if (videoInfo.getExtraObject() != null && videoInfo.getExtraObject() instanceof ViewGroup) {
            actionViewGroup = (ViewGroup) videoInfo.getExtraObject();
        }

        TVKLog.i(TAG, "[frame] [ivb] ad process , live ,load live ivb ad ");

        // Builds a ticker item of type 18 whose single parameter, liveSpotMsg, carries the spot
        // message parsed from the tag. The map is sized for that one entry.
        AdTickerItem tickerItem = new AdTickerItem();
        tickerItem.type = 18;
        tickerItem.params = new HashMap<>(1);
        tickerItem.params.put("liveSpotMsg", liveAdEvent.spotMsg);

        destroyIvbAd();
        ivbAd = AdFactory.createIvbAd(context, actionViewGroup);
        if (ivbAd != null) {
            ivbAd.setListener(ivbListener);
            ivbAdState = 1;
            ivbAd.loadFrameAd(tickerItem, videoInfo, definition, userInfo);
        }
    }

    /**
     * Runs on play events and when super ivb breaks arrive, and loads only if breaks exist and
     * playback has started. Because superIvbLoaded is set only when the ad is received, a play
     * event before that calls loadFrameAd again on the same instance.
     */
    private void loadSuperIvbAd() {
        if (superIvbLoaded) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , super ivb loaded , not load again");
            return;
        }

        if (superIvbBreaks == null || superIvbBreaks.size() <= 0) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , load ad , but break times empty");
            return;
        }

        if (!adPlaying) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , load ad , but player not played");
            return;
        }

        // An existing super ivb instance is reused rather than recreated, unlike the ivb and pause
        // loads.
        if (superIvbAd == null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , load ad , create super ivb");
            superIvbAd = AdFactory.createSuperIvbAd(context, (ViewGroup) videoView);
        }

        if (superIvbAd == null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , load ad , create super ivb failed");
            return;
        }

        TVKLog.i(TAG, "[frame] [super ivb] ad process , load ad");

        superIvbAd.setListener(superIvbListener);
        // Only the first super ivb break is loaded; any further entries are kept but not read
        // here.
        superIvbAd.loadFrameAd(superIvbBreaks.get(0), videoInfo, definition, userInfo);
    }

    private void loadPauseAd(ViewGroup viewGroup) {
        TVKLog.i(TAG, "[frame] [pause] ad process , load ad");

        // Destroying first keeps at most one pause ad. Each user pause replaces the previous one.
        destroyPauseAd();
        pauseAd = AdFactory.createPauseAd(context, viewGroup);
        pauseAd.setListener(pauseListener);
        pauseAdState = 1;
        pauseAd.loadPauseAd(videoInfo, definition, userInfo);
    }

    /*
            广告处理
     */

    private boolean isMaterialReady() {
        // All three are set together by handleLoadAd or one at a time by the setter messages.
        if (videoInfo == null) {
            TVKLog.e(TAG, "frame ad material not ready , video info null");
            return false;
        }

        if (definition == null) {
            TVKLog.e(TAG, "frame ad material not ready , definition null");
            return false;
        }

        if (userInfo == null) {
            TVKLog.e(TAG, "frame ad material not ready , user info null");
            return false;
        }

        return true;
    }

    /**
     * Closes ads but keeps the instances and listeners, unlike the destroy methods. States return
     * to 0, so ivb can be requested again. superIvbLoaded is unchanged, so super ivb will not
     * reload on the next play until it is destroyed.
     */
    private void closeAllAds() {
        if (pauseAd != null) {
            TVKLog.i(TAG, "[frame] [pause] ad process , close ad");
            pauseAd.closeAd();
            pauseAdState = 0;
        }
        if (ivbAd != null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , close ad");
            ivbAd.closeAd();
            ivbAdState = 0;
        }
        if (superIvbAd != null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , close ad");
            superIvbAd.closeAd();
            superIvbAdState = 0;
        }
    }

    /**
     * closeAd runs before release. With no ad present, the call only resets the state.
     */
    private void destroyPauseAd() {
        if (pauseAd != null) {
            TVKLog.i(TAG, "[frame] [pause] ad process , destroy");
            pauseAd.closeAd();
            pauseAd.release();
        }
        pauseAd = null;
        pauseAdState = 0;
    }

    private void destroyIvbAd() {
        if (ivbAd != null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , destroy");
            ivbAd.closeAd();
            ivbAd.release();
        }
        ivbAd = null;
        ivbAdState = 0;
    }

    private void destroySuperIvbAd() {
        if (superIvbAd != null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , destroy");
            superIvbAd.closeAd();
            superIvbAd.release();
        }
        superIvbAd = null;
        superIvbAdState = 0;
        // Clearing the flag lets the next play event load super ivb again.
        superIvbLoaded = false;
    }

    /**
     * Runs on the handler thread as message 12. Recycling comes first so queued messages are
     * removed and later posts are dropped. This matters because the break lists are nulled below
     * and the receive handlers would dereference them.
     */
    private void releaseAll() {
        recycleEventHandler();
        liveBreak = null;
        context = null;
        definition = null;
        videoView = null;
        videoInfo = null;
        userInfo = null;
        superIvbLoaded = false;
        adPlaying = false;

        // Ads are released here without a closeAd call. Each listener is nulled only when its ad
        // existed.
        if (pauseAd != null) {
            TVKLog.i(TAG, "[frame] [pause] ad process , release");
            pauseAdState = 0;
            pauseAd.release();
            pauseAd = null;
            pauseListener = null;
        }
        if (ivbAd != null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , release");
            ivbAdState = 0;
            ivbAd.release();
            ivbAd = null;
            ivbListener = null;
        }
        // currentIvbBreak is cleared only inside this block, together with the list.
        if (ivbBreaks != null) {
            ivbBreaks.clear();
            ivbBreaks = null;
            currentIvbBreak = null;
        }
        if (superIvbAd != null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , release");
            superIvbAdState = 0;
            superIvbAd.release();
            superIvbAd = null;
            superIvbListener = null;
        }

        if (superIvbBreaks != null) {
            superIvbBreaks.clear();
            superIvbBreaks = null;
        }
    }

    /*
            广告数据接收
     */

    private void receiveIvbBreaks(List<AdTickerItem> list) {
        // Contents are copied into the existing list, and the list argument is non-null because
        // message 13 is posted with the null check. No load starts here; on-demand ivb waits for
        // the next progress tick.
        TVKLog.i(TAG, "[frame] [ivb] ad process , receive ivb break time");
        ivbBreaks.clear();
        ivbBreaks.addAll(list);
        TVKLog.i(TAG, "[frame] [ivb] ad break time is :" + AdInfoUtils.describeAdBreaks(ivbBreaks));
    }

    private void receiveSuperIvbBreaks(List<AdTickerItem> list) {
        TVKLog.i(TAG, "[frame] [super ivb] ad process , receive super ivb break time ");
        superIvbBreaks.clear();
        superIvbBreaks.addAll(list);

        // Tries the load at once. It proceeds only if playback has already started; otherwise the
        // next play event loads it.
        loadSuperIvbAd();

        TVKLog.i(TAG, "[frame] [super ivb] ad break time is :" + AdInfoUtils.describeAdBreaks(superIvbBreaks));
    }

    private void receiveLiveBreak(LiveIvbBreakInfo breakInfo) {
        TVKLog.i(TAG, "[frame] [live ivb] ad process , receive live break time ");
        // Replaces the previous value wholesale. Null cannot arrive, since message 15 is posted
        // with the null check.
        liveBreak = breakInfo;
        TVKLog.i(TAG, "[frame] [live ivb] ad break time is :" + AdInfoUtils.describeAdInterval(liveBreak));
    }

    /*
            广告状态维护
     */

    private void handleAdReceived(ITVKAdMgr.AdType type) {
        // Reached through message 16, which every listener posts from onReceiveAd. The state
        // becomes 4 for the kind that was received.
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , ad received suc");
            pauseAdState = 4;

            // 暂停广告与 ivb 广告互斥
            destroyIvbAd();
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , ad received suc");
            ivbAdState = 4;
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , ad received suc");
            // If playback is already running when the super ivb ad arrives, command 103 is
            // replayed to it so it starts as it would after a play event.
            if (adPlaying && superIvbAd != null) {
                superIvbAd.onPlayerStateChange(103, -1, -1, null, null);
            }
            // Setting loaded here stops later play events from issuing another super ivb load.
            superIvbAdState = 4;
            superIvbLoaded = true;
        }
    }

    /**
     * A load failure of any kind destroys that ad. For super ivb this also clears superIvbLoaded,
     * so a later play can retry.
     */
    private void handleAdError(ITVKAdMgr.AdType type, int errorCode, String msg) {
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , ad received error , msg : " + msg);
            destroyPauseAd();
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , ad received error, msg : " + msg);
            destroyIvbAd();
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , ad received error, msg : " + msg);
            destroySuperIvbAd();
        }
    }

    /**
     * Reached through message 18, which the listeners post when the skip button is clicked.
     */
    private void handleAdClosed(ITVKAdMgr.AdType type) {
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , ad closed");
            destroyPauseAd();
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , ad closed");
            destroyIvbAd();
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , ad closed");
            destroySuperIvbAd();
        }
    }

    /**
     * These four handlers only log. The outer listener has already been notified directly from the
     * listener callbacks.
     */
    private void onLandingViewPresented(ITVKAdMgr.AdType type) {
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , landing view present");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , landing view present");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , landing view present");
        }
    }

    private void onLandingViewClosed(ITVKAdMgr.AdType type) {
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , landing view closed");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , landing view closed");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , landing view closed");
        }
    }

    private void onPauseApplied(ITVKAdMgr.AdType type) {
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , pause applied");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , pause applied");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , pause applied");
        }
    }

    private void onResumeApplied(ITVKAdMgr.AdType type) {
        if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) {
            TVKLog.i(TAG, "[frame] [pause] ad event , resume applied");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB) {
            TVKLog.i(TAG, "[frame] [ivb] ad event , resume applied");
        } else if (type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) {
            TVKLog.i(TAG, "[frame] [super ivb] ad event , resume applied");
        }
    }

    /**
     * The manager reacts first, then forwards the command to each ad that still exists. An ad
     * destroyed by the reaction misses that command, for example pause on 103 or all three on 107.
     * An ad created by it does receive it, for example super ivb on 103 or ivb on 6000.
     */
    private void dispatchAdCommand(int command, int arg1, int arg2, String msg, Object extra) {
        if (command == 102) {
            onPlayerPrepare();
        } else if (command == 103) {
            onPlayerPlay();
        } else if (command == 104) {
            onPlayerPause();
        } else if (command == 105) {
            onPlayerResume();
        } else if (command == 5305) {
            onMidAdStartCountDown();
        } else if (command == 5306) {
            onMidAdEndCountDown();
        } else if (command == 109) {
            onPlayerStartSeek();
        } else if (command == 110) {
            onPlayerSeekComplete();
        } else if (command == 111) {
            onPlayerStartBuffer();
        } else if (command == 112) {
            onPlayerEndBuffer();
        } else if (command == 107) {
            onPlayerStop();
        } else if (command == 108) {
            onPlayerError();
        } else if (command == 113) {
            onPlayerComplete();
        } else if (command == 116) {
            onUserPause(extra);
        } else if (command == 6100) {
            // A null extra becomes an empty string, which handleM3u8Tag rejects. A non-String
            // extra would throw ClassCastException.
            String tag = extra == null ? "" : (String) extra;
            handleM3u8Tag(tag);
        } else if (command == 6000) {
            // The extra of command 6000 must be a boxed Long. A null value throws
            // NullPointerException on unboxing.
            long progress = (long) extra;
            onPlaybackProgress(progress);
        }

        // Forwarding goes to super ivb, then ivb, then pause, each with the original arguments.
        if (superIvbAd != null) {
            superIvbAd.onPlayerStateChange(command, arg1, arg2, msg, extra);
        }
        if (ivbAd != null) {
            ivbAd.onPlayerStateChange(command, arg1, arg2, msg, extra);
        }
        if (pauseAd != null) {
            pauseAd.onPlayerStateChange(command, arg1, arg2, msg, extra);
        }
    }

    /*
            外部AD接口
     */

    @Override
    public void triggerInstantUi(Map<String, Object> data) {
        // Setter-style calls use the null check and deduplication, so only the newest queued value
        // of each survives. For example, two setVideoInfo calls made before the thread runs apply
        // only the second.
        postAdMessage(8, 0, 0, data, true, true);
    }

    @Override
    public void setUserInfo(TVKUserInfo info) {
        // A null user info is dropped at post time, so userInfo keeps its last value.
        postAdMessage(4, 0, 0, info, true, true);
    }

    @Override
    public void setAdItems(List<AdTickerItem> list) {
        postAdMessage(13, 0, 0, list, true, true);
    }

    @Override
    public void setVideoInfo(TVKPlayerVideoInfo info) {
        postAdMessage(3, 0, 0, info, true, true);
    }

    @Override
    public void removeAdMidPage() {
        // Carries no payload, so the null check is off.
        postAdMessage(10, 0, 0, null, false, true);
    }

    @Override
    public void onPlayerStateChange(int command, int arg1, int arg2, String msg, Object extra) {
        // The five arguments are packed into one object because a Message has only two int slots
        // and one object slot.
        AdEventData data = new AdEventData();
        data.code = command;
        data.level = arg1;
        data.flags = arg2;
        data.text = msg;
        data.extra = extra;

        // Deduplication is off, so every player event, including each progress tick, is handled in
        // the order posted.
        postAdMessage(11, 0, 0, data, true, false);
    }

    @Override
    public void loadAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo) {
        // A null argument makes the call return with no message and no log. The three fields keep
        // their previous values.
        if (videoInfo == null || definition == null || userInfo == null) {
            return;
        }
        AdRequestParams params = new AdRequestParams();
        params.videoInfo = videoInfo;
        params.userInfo = userInfo;
        // Definition travels in the tag field and is unpacked again by case 6.
        params.tag = definition;
        postAdMessage(6, 0, 0, params, true, true);
    }

    @Override
    public void closeAd() {
        // Close only; instances survive for the next load. See closeAllAds.
        postAdMessage(7, 0, 0, null, false, true);
    }

    @Override
    public boolean onTouchEvent(View parentView, MotionEvent event) {
        // Runs on the caller's thread. Holding lock keeps it from overlapping handler recycling,
        // but the ad fields themselves are written on the handler thread.
        synchronized (lock) {
            if (eventHandler == null || parentView == null || event == null) {
                TVKLog.e(TAG, "[frame] ad api, on touch event failed");
                return false;
            }
            return dispatchTouchEvent(parentView, event);
        }

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Same threading as the touch entry point, with a stricter ivb condition in
        // dispatchKeyEvent.
        synchronized (lock) {
            if (eventHandler == null || event == null) {
                TVKLog.e(TAG, "[frame] ad api, on key event failed");
                return false;
            }
            return dispatchKeyEvent(event);
        }
    }

    @Override
    public void release() {
        // No payload. Once the handler runs it, releaseAll recycles the handler, so all later
        // calls become no-ops.
        postAdMessage(12, 0, 0, null, false, true);
    }

    @Override
    public void setVideoView(ITVKVideoViewBase view) {
        postAdMessage(2, 0, 0, view, true, true);
    }

    @Override
    public void setAdConfig(LiveIvbBreakInfo breakInfo) {
        postAdMessage(15, 0, 0, breakInfo, true, true);
    }

    @Override
    public void setPreloadItems(List<AdTickerItem> list) {
        postAdMessage(14, 0, 0, list, true, true);
    }

    @Override
    public void setListener(AdSessionListener listener) {
        postAdMessage(1, 0, 0, listener, true, true);
    }

    @Override
    public boolean isAdMidPagePresent() {
        // Returns true as soon as any existing ad reports a mid page, checking pause, then ivb,
        // then super ivb.
        if (pauseAd != null && pauseAd.isAdMidPagePresent()) {
            return true;
        }
        if (ivbAd != null && ivbAd.isAdMidPagePresent()) {
            return true;
        }
        return superIvbAd != null && superIvbAd.isAdMidPagePresent();
    }

    @Override
    public void setVideoFormat(String definition) {
        postAdMessage(5, 0, 0, definition, true, true);
    }

    /*
            广告事件处理
     */

    private boolean dispatchTouchEvent(View parentView, MotionEvent event) {
        // Fields are copied to locals so each null check and the call that follows use the same
        // instance, even if the handler thread replaces a field meanwhile.
        FrameAd ivb = ivbAd;
        FrameAd superIvb = superIvbAd;
        FrameAd pause = pauseAd;
        // Priority order is ivb (only when its state is neither 0 nor 5), then super ivb, then
        // pause. The first ad that consumes the event stops the chain.
        if (ivbAdState != 0 && ivbAdState != 5 &&
                ivb != null && ivb.onTouchEvent(parentView, event)) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , touch event");
            return true;
        }
        if (superIvb != null && superIvb.onTouchEvent(parentView, event)) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , touch event");
            return true;
        }
        if (pause != null && pause.onTouchEvent(parentView, event)) {
            TVKLog.i(TAG, "[frame] [pause] ad process , touch event");
            return true;
        }
        return false;
    }

    private boolean dispatchKeyEvent(KeyEvent event) {
        FrameAd ivb = ivbAd;
        FrameAd superIvb = superIvbAd;
        FrameAd pause = pauseAd;
        // ivb takes key events only in state 4 (received), while touch events reach it in any
        // state other than 0 or 5.
        if (ivb != null && ivbAdState == 4 && ivb.onKeyEvent(event)) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , key event");
            return true;
        }
        if (superIvb != null && superIvb.onKeyEvent(event)) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , key event");
            return true;
        }
        if (pause != null && pause.onKeyEvent(event)) {
            TVKLog.i(TAG, "[frame] [pause] ad process , key event");
            return true;
        }

        return false;
    }

    /*
            事件处理
     */

    private void postAdMessage(int command, int arg1, int arg2, Object obj, boolean checkObj, boolean removeRepeat) {
        // Checks run in this order: handler present, then payload non-null when checkObj is set. A
        // failed check logs with the command's text and sends nothing.
        synchronized (lock) {
            if (eventHandler == null) {
                TVKLog.i(TAG, describeCommand(command) + "send failed , handler null");
                return;
            }

            if (checkObj && obj == null) {
                TVKLog.i(TAG, describeCommand(command) + "send failed , params null");
                return;
            }

            // Removes only queued messages with the same what value; a message already being
            // handled is not affected.
            if (removeRepeat) {
                eventHandler.removeMessages(command);
            }
            // obtainMessage binds the message to eventHandler, so sendToTarget queues it on the
            // pooled thread's looper.
            Message message = eventHandler.obtainMessage();
            message.what = command;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            message.sendToTarget();
        }
    }

    /**
     * Builds the log prefix for a failed post. Codes without a case, such as 11, get the
     * unknown-command text.
     */
    private String describeCommand(int what) {

        if (what == 1) {
            return "[frame] ad api , update listener ,";
        }
        if (what == 2) {
            return "[frame] ad api , update view , ";
        }
        if (what == 3) {
            return "[frame] ad api , update video info , ";
        }
        if (what == 4) {
            return "[frame] ad api , update user info , ";
        }
        if (what == 5) {
            return "[frame] ad api , update definition , ";
        }
        if (what == 6) {
            return "[frame] ad api , load ad , ";
        }
        if (what == 7) {
            return "[frame] ad api , close ad , ";
        }
        if (what == 8) {
            return "[frame] ad api , set real time strategy , ";
        }
        if (what == 9) {
            return "[frame] ad api , set enable click , ";
        }
        if (what == 10) {
            return "[frame] ad api , remove landing view , ";
        }
        if (what == 12) {
            return "[frame] ad api , release , ";
        }
        if (what == 13) {
            return "[frame] ad api , receive ivb break time , ";
        }
        if (what == 14) {
            return "[frame] ad api , receive super ivb break time , ";
        }
        if (what == 15) {
            return "[frame] ad api , receive live ivb break time , ";
        }
        if (what == 16) {
            return "[frame] ad event , ad received , ";
        }
        if (what == 17) {
            return "[frame] ad event , ad received error , ";
        }
        if (what == 18) {
            return "[frame] ad event , ad closed , ";
        }
        if (what == 19) {
            return "[frame] ad event , landing view will present, ";
        }
        if (what == 20) {
            return "[frame] ad event , landing view will closed, ";
        }
        if (what == 21) {
            return "[frame] ad event , pause applied, ";
        }
        if (what == 22) {
            return "[frame] ad event , resume applied, ";
        }
        if (what == 23) {
            return "[frame] ad event , ad completed , ";
        }
        return "[frame] ad , unknown command ,";
    }

    // 事件处理 Handler
    private class EventHandler extends Handler {

        /**
         * Bound to the pooled thread's looper, so every handleMessage call runs serially on that
         * one thread and the manager's state needs no further locking there.
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Message codes 1 to 15 come from the public API and codes 16 to 23 from the FrameAd
            // listeners. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    updateListener((AdSessionListener) msg.obj);
                    break;

                case 2:
                    updateVideoView((ITVKVideoViewBase) msg.obj);
                    break;

                case 3:
                    updateVideoInfo((TVKPlayerVideoInfo) msg.obj);
                    break;

                case 4:
                    updateUserInfo((TVKUserInfo) msg.obj);
                    break;

                case 5:
                    updateDefinition((String) msg.obj);
                    break;

                case 6:
                    // AdRequestParams is filled by loadAd, with the definition stored in tag.
                    AdRequestParams requestParams = (AdRequestParams) msg.obj;
                    handleLoadAd(requestParams.videoInfo, requestParams.tag, requestParams.userInfo);
                    break;

                case 7:
                    closeAllAds();
                    break;

                case 8:
                    applyRealTimeStrategy((Map<String, Object>) msg.obj);
                    break;

                case 9:
                    // An arg1 of 1 means enabled; any other value means disabled.
                    setClickEnabled(msg.arg1 == 1);
                    break;

                case 10:
                    removeLandingView();
                    break;

                case 11:
                    // Unpacks the AdEventData built in onPlayerStateChange back into
                    // dispatchAdCommand's arguments.
                    AdEventData eventData = (AdEventData) msg.obj;
                    dispatchAdCommand(eventData.code, eventData.level, eventData.flags, eventData.text, eventData.extra);
                    break;

                case 12:
                    releaseAll();
                    break;

                case 13:
                    receiveIvbBreaks((List<AdTickerItem>) msg.obj);
                    break;

                case 14:
                    receiveSuperIvbBreaks((List<AdTickerItem>) msg.obj);
                    break;

                case 15:
                    receiveLiveBreak((LiveIvbBreakInfo) msg.obj);
                    break;

                case 16:
                    handleAdReceived(((AdTypeInfo) msg.obj).type);
                    break;

                case 17:
                    // For failures, the position field carries the error code set by onFailed.
                    AdTypeInfo errorInfo = (AdTypeInfo) msg.obj;
                    handleAdError(errorInfo.type, errorInfo.position, errorInfo.message);
                    break;

                case 18:
                    handleAdClosed(((AdTypeInfo) msg.obj).type);
                    break;

                case 19:
                    onLandingViewPresented(((AdTypeInfo) msg.obj).type);
                    break;

                case 20:
                    onLandingViewClosed(((AdTypeInfo) msg.obj).type);
                    break;

                case 21:
                    onPauseApplied(((AdTypeInfo) msg.obj).type);
                    break;

                case 22:
                    onResumeApplied(((AdTypeInfo) msg.obj).type);
                    break;

                case 23:
                    onAdCompleted(((AdTypeInfo) msg.obj).type);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A null listener cannot arrive, because message 1 is posted with the null check.
     */
    private void updateListener(AdSessionListener listener) {
        TVKLog.i(TAG, "[frame] ad process, update listener");
        this.adListener = listener;
    }

    private void updateVideoView(ITVKVideoViewBase view) {
        TVKLog.i(TAG, "[frame] ad process, update view");
        // Existing ads get the new view. Ads created later use this field through loadIvbAd,
        // loadLiveIvbAd and loadSuperIvbAd.
        this.videoView = view;

        if (pauseAd != null) {
            pauseAd.setVideoView(view);
        }
        if (ivbAd != null) {
            ivbAd.setVideoView(view);
        }
        if (superIvbAd != null) {
            superIvbAd.setVideoView(view);
        }
    }

    private void updateVideoInfo(TVKPlayerVideoInfo info) {
        TVKLog.i(TAG, "[frame] ad process , update video info");
        this.videoInfo = info;
    }

    private void updateUserInfo(TVKUserInfo info) {
        TVKLog.i(TAG, "[frame] ad process , update user info");
        this.userInfo = info;
    }

    private void updateDefinition(String definition) {
        TVKLog.i(TAG, "[frame] ad process , update definition");
        this.definition = definition;
    }

    /**
     * Only stores the three values and sends no request. Loading happens later on progress, play,
     * user pause or tag events, once isMaterialReady passes.
     */
    private void handleLoadAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo) {
        TVKLog.i(TAG, "[frame] ad process , load ad");
        this.videoInfo = videoInfo;
        this.definition = definition;
        this.userInfo = userInfo;
    }

    /**
     * The same map instance is handed to each existing ad in turn: pause, ivb, then super ivb.
     */
    private void applyRealTimeStrategy(Map<String, Object> strategyData) {
        if (pauseAd != null) {
            TVKLog.i(TAG, "[frame] [pause] ad process , set real time strategy");
            pauseAd.triggerInstantUi(strategyData);
        }
        if (ivbAd != null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , set real time strategy");
            ivbAd.triggerInstantUi(strategyData);
        }
        if (superIvbAd != null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , set real time strategy");
            superIvbAd.triggerInstantUi(strategyData);
        }
    }

    private void setClickEnabled(boolean enabled) {
        if (pauseAd != null) {
            TVKLog.i(TAG, "[frame] [pause] ad process , click enable : " + enabled);
        }
        if (ivbAd != null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , click enable : " + enabled);
        }
        if (superIvbAd != null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , click enable : " + enabled);
        }
    }

    /**
     * Each existing ad is asked to remove its mid page; ads that are null are skipped.
     */
    private void removeLandingView() {
        if (pauseAd != null) {
            TVKLog.i(TAG, "[frame] [pause] ad process , remove landing view");
            pauseAd.removeAdMidPage();
        }
        if (ivbAd != null) {
            TVKLog.i(TAG, "[frame] [ivb] ad process , remove landing view");
            ivbAd.removeAdMidPage();
        }
        if (superIvbAd != null) {
            TVKLog.i(TAG, "[frame] [super ivb] ad process , remove landing view");
            superIvbAd.removeAdMidPage();
        }
    }

    // 暂停广告回调监听器
    private class PauseListener implements FrameAd.FrameAdListener {

        /**
         * Each callback posts a result message with deduplication off, so back-to-back callbacks
         * are not merged. Where the outer listener is called, that call happens directly on the
         * callback thread, so it can run before the manager's state update.
         */
        @Override
        public void onReceiveAd(ITVKAdMgr.AdType type, Object object) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(16, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD, type, 0, 0, null);
            }
        }

        @Override
        public long reportPlayPosition(ITVKAdMgr.AdType type) {
            // Returns 0 when no listener is set, and asks the listener for the pause type whatever
            // type is passed in.
            return adListener != null ? adListener.reportPlayPosition(ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE) : 0;
        }

        @Override
        public void onLandingViewWillPresent(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(19, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdPausedForLanding(type);
            }
        }

        @Override
        public void onLandingViewClosed(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(20, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdResumed(ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB);
            }
        }

        @Override
        public void onPauseApplied(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(21, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdResumed(type);
            }
        }

        @Override
        public void onResumeApplied(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(22, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdClosed(type);
            }
        }

        @Override
        public void onForceSkipAd(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            // A forced skip is posted as message 23, which onAdCompleted handles by destroying the
            // pause ad.
            postAdMessage(23, 0, 0, info, true, false);
        }

        @Override
        public void onFailed(ITVKAdMgr.AdType type, int errorCode, String msg) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            info.position = errorCode;
            info.message = msg;
            postAdMessage(17, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_GET_AD_ERROR, type, errorCode, 0, null);
            }
        }

        @Override
        public boolean onSkipAdClicked(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            // A skip click posts message 18, which destroys the ad, and reports the click as
            // handled.
            postAdMessage(18, 0, 0, info, true, false);
            return true;
        }

        @Override
        public Object onCustomCommand(ITVKAdMgr.AdType adType, String commandId, Object param) {
            TVKLog.i(TAG, "frame [pause] ad event , on custom command , type :" + commandId);
            // Returns null when no listener is set; otherwise it passes the command on with the
            // pause type.
            return adListener == null ? null : adListener.onCustomCommand(ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE,
                    commandId, param);
        }
    }

    // 浮层广告回调监听器
    private class IvbListener implements FrameAd.FrameAdListener {

        @Override
        public void onReceiveAd(ITVKAdMgr.AdType type, Object object) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(16, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD, type, 0, 0, null);
            }
        }

        @Override
        public long reportPlayPosition(ITVKAdMgr.AdType type) {
            // Unlike the pause and super ivb listeners, this passes the given type through to the
            // outer listener unchanged.
            return adListener != null ? adListener.reportPlayPosition(type) : 0;
        }

        @Override
        public void onLandingViewWillPresent(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(19, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdPausedForLanding(type);
            }
        }

        @Override
        public void onLandingViewClosed(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(20, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdResumed(ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB);
            }
        }

        @Override
        public void onPauseApplied(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(21, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdResumed(type);
            }
        }

        @Override
        public void onResumeApplied(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(22, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdClosed(type);
            }
        }

        @Override
        public void onForceSkipAd(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(23, 0, 0, info, true, false);
        }

        @Override
        public void onFailed(ITVKAdMgr.AdType type, int errorCode, String msg) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            info.position = errorCode;
            info.message = msg;
            postAdMessage(17, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_GET_AD_ERROR, type, errorCode, 0, null);
            }
        }

        @Override
        public boolean onSkipAdClicked(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(18, 0, 0, info, true, false);
            return true;
        }

        @Override
        public Object onCustomCommand(ITVKAdMgr.AdType adType, String commandId, Object param) {
            TVKLog.i(TAG, "frame [ivb] ad event , on custom command , type :" + commandId);
            return adListener == null ? null : adListener.onCustomCommand(ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB,
                    commandId, param);
        }
    }

    // super ivb 广告回调监听器
    private class SuperIvbListener implements FrameAd.FrameAdListener {

        @Override
        public void onReceiveAd(ITVKAdMgr.AdType type, Object object) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            // Message 16 for super ivb leads handleAdReceived to mark it loaded and, if playback
            // is running, to replay the play command to it.
            postAdMessage(16, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD, type, 0, 0, null);
            }
        }

        @Override
        public long reportPlayPosition(ITVKAdMgr.AdType type) {
            return adListener != null ? adListener.reportPlayPosition(ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB) : 0;
        }

        @Override
        public void onLandingViewWillPresent(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(19, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdPausedForLanding(type);
            }
        }

        @Override
        public void onLandingViewClosed(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(20, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdResumed(ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB);
            }
        }

        @Override
        public void onPauseApplied(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(21, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdResumed(type);
            }
        }

        @Override
        public void onResumeApplied(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(22, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdClosed(type);
            }
        }

        @Override
        public void onForceSkipAd(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            // Message 23 for super ivb destroys it through onAdCompleted, which also clears
            // superIvbLoaded so a later play event may load it again.
            postAdMessage(23, 0, 0, info, true, false);
        }

        @Override
        public void onFailed(ITVKAdMgr.AdType type, int errorCode, String msg) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            info.position = errorCode;
            info.message = msg;
            postAdMessage(17, 0, 0, info, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_GET_AD_ERROR, type, errorCode, 0, null);
            }
        }

        @Override
        public boolean onSkipAdClicked(ITVKAdMgr.AdType type) {
            AdTypeInfo info = new AdTypeInfo();
            info.type = type;
            postAdMessage(18, 0, 0, info, true, false);
            return true;
        }

        @Override
        public Object onCustomCommand(ITVKAdMgr.AdType adType, String commandId, Object param) {
            TVKLog.i(TAG, "frame [super ivb] ad event , on custom command , type : " + commandId);
            // Returns null when no listener is set; otherwise it forwards with the super ivb type,
            // whatever type is passed in.
            return adListener == null ? null : adListener.onCustomCommand(ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB,
                    commandId, param);
        }
    }
}
