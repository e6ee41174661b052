/*
 * Shows text subtitles over a video view. Player events reach onEvent, which turns them into
 * messages for a pooled handler thread; that thread opens, switches, seeks and releases native
 * subtitle instances kept in a map keyed by id. Once a subtitle has loaded, a background thread
 * polls the player position every 150 ms. It asks the current native instance for the text at that
 * position times 1000 and posts the text to the main thread, where it is split across two stacked
 * text views. nativeLock guards the map lookups and native calls that the polling thread and the
 * handler thread share. View creation, text updates and layout changes are posted to the main
 * thread.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.config.PlayerDefaults;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative.ITVKSubtitleNativeCallBack;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative.TVKSubtitleNative;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SubtitleManager implements PluginEventListener {
    private static final String TAG = "MediaPlayerMgr[TVKSubTitleMgr.java]";
    /**
     * These layout values are static, so every instance shares them, and each constructor
     * overwrites them from PlayerDefaults.
     */
    private static int chineseLineLimit;
    private static int englishLineLimit;
    private static int thaiLineLimit;
    private static int mainTextSize;
    private static int subTextSize;
    private static int topMarginDp;
    private static int bottomMarginDp;
    private static int sideMarginDp;
    private static int lineSpacing;
    /**
     * The reference width that layout factors are divided by, which is viewWidth / screenWidth in
     * updateLayout. It falls back to a default when the device reports zero or less.
     */
    private static int screenWidth;
    private static int maxTextWidth;
    /**
     * It is volatile because the handler thread sets it in destroySubtitleThread and the polling
     * thread reads it on every loop pass.
     */
    private volatile boolean stopRequested;
    /**
     * This lock is held around map lookups, subtitleSeekTo and subtitleText calls, and
     * closeSubtitle. Because of it, an instance cannot be uninitialised while the polling thread
     * is using it.
     */
    private final Object nativeLock = new Object();
    /**
     * These fields hold the old parent and layout for the main-thread removal posted by message
     * 1007, because rootLayout and videoView are nulled on the handler thread before that runnable
     * runs.
     */
    private ViewGroup pendingRemoveParent;
    private HandlerThread eventThread;
    private SubtitleHandler eventHandler;
    private FrameLayout rootLayout;
    private FrameLayout pendingRemoveLayout;
    private FrameLayout textContainer;
    private TextOverlayView firstLineView;
    private TextOverlayView secondLineView;
    private Thread subtitleThread = null;
    /**
     * The last position the polling loop acted on. It starts at 0, so the first position of 1200
     * or more is handled as a seek rather than a text read.
     */
    private long lastPosition = 0L;
    /**
     * The native call writes the subtitle bytes here and returns their count. The text is decoded
     * with the platform default charset.
     */
    private byte[] textBuffer = new byte[4096];
    /**
     * The value is 0 for none or unknown, 1 for "ch", 2 for "thai", 3 for "eng" and 4 for
     * "ch_eng". showSubtitleText uses it to pick the line limits.
     */
    private int languageType = 0;
    /**
     * Maps the id returned by initSubtitle to its native instance. openSubtitle adds entries and
     * closeSubtitle removes them.
     */
    private Map<Long, TVKSubtitleNative> subtitleMap = new HashMap<>();
    /**
     * The id the polling thread reads text from, which is why it is volatile. A value of 0 means
     * no subtitle is shown.
     */
    private volatile long currentSubtitleId = 0L;
    /**
     * The id of a subtitle opened by a switch request and still loading, with 0 when no switch is
     * pending. onSubtitleLoaded promotes it to current on success and closes it on failure.
     */
    private long selectingSubtitleId = 0L;
    private TVKNetVideoInfo.SubTitle currentSubTitle = null;
    private TVKNetVideoInfo.SubTitle selectingSubTitle = null;
    private Context context;
    private SubtitleListener listener;
    private ITVKMediaPlayer mediaPlayer;
    private ViewGroup videoView;

    /**
     * Runs on the pooled event thread, so every subtitle state change except the loading callbacks
     * is serialised here.
     */
    private class SubtitleHandler extends Handler {
        public SubtitleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    // Message 1001 opens the subtitle given at construction. Its id becomes
                    // current at once, but polling only starts when onSubtitleLoaded reports
                    // success with no switch pending.
                    SubtitleManager.this.currentSubtitleId = SubtitleManager.this.openSubtitle(SubtitleManager.this.currentSubTitle.getmUrl());
                    SubtitleManager.this.languageType = SubtitleManager.this.getLanguageType(SubtitleManager.this.currentSubTitle);
                    return;
                case 1002:
                    // Messages 1002 and 1005 both tear everything down: both subtitles, the view,
                    // the polling thread and this event thread.
                    SubtitleManager.this.release();
                    return;
                case 1004:
                    // Message 1004 is sent with a 300 ms delay from onEvent, so the view has its
                    // new size when the layout is recomputed.
                    SubtitleManager.this.updateLayoutOnMainThread();
                    return;
                case 1005:
                    SubtitleManager.this.release();
                    return;
                case 1006:
                    // Message 1006 moves the native reader to 10 seconds before the player
                    // position. See seekSubtitle.
                    SubtitleManager.this.seekSubtitle();
                    return;
                case 1007:
                    // Message 1007 carries either a new video view to attach to or null to detach
                    // from the current one.
                    Object obj = message.obj;
                    if (obj == null) {
                        SubtitleManager.this.pendingRemoveParent = SubtitleManager.this.videoView;
                        SubtitleManager.this.pendingRemoveLayout = SubtitleManager.this.rootLayout;
                        ExecutorUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failures while removing the layout are ignored, and the pending
                                // fields are cleared either way so the old views are not held.
                                try {
                                    if (SubtitleManager.this.pendingRemoveParent != null) {
                                        if (((ITVKVideoViewBase) SubtitleManager.this.pendingRemoveParent).getMidLayout() != null) {
                                            ((ITVKVideoViewBase) SubtitleManager.this.pendingRemoveParent).getMidLayout().removeView(SubtitleManager.this.pendingRemoveLayout);
                                        } else {
                                            SubtitleManager.this.pendingRemoveParent.removeView(SubtitleManager.this.pendingRemoveLayout);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                SubtitleManager.this.pendingRemoveParent = null;
                                SubtitleManager.this.pendingRemoveLayout = null;
                            }
                        });
                        SubtitleManager.this.rootLayout = null;
                        SubtitleManager.this.videoView = null;
                        // This joins the polling thread on the event thread, so detaching blocks
                        // here until polling stops.
                        SubtitleManager.this.destroySubtitleThread();
                        return;
                    }
                    try {
                        // An object that is not a ViewGroup throws here and the message is dropped
                        // with state unchanged. Otherwise polling starts with the new view, and
                        // the thread first posts creation of the subtitle views.
                        SubtitleManager.this.videoView = (ViewGroup) obj;
                        SubtitleManager.this.createSubtitleThread();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                case 1008:
                    // Any object that is not a SubTitle, null included, is treated as a request to
                    // turn subtitles off.
                    if (message.obj instanceof TVKNetVideoInfo.SubTitle) {
                        SubtitleManager.this.selectSubtitle((TVKNetVideoInfo.SubTitle) message.obj);
                        return;
                    } else {
                        SubtitleManager.this.selectSubtitle(null);
                        return;
                    }
                case 1009:
                    // Messages 1009 and 1010 are posted by the native load callbacks in
                    // openSubtitle and carry the loaded id.
                    SubtitleManager.this.onSubtitleLoaded(((Long) message.obj).longValue(), true);
                    return;
                case 1010:
                    SubtitleManager.this.onSubtitleLoaded(((Long) message.obj).longValue(), false);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * onEvent dispatches work to the event thread, and onSubtitleLoaded calls these from there.
     * onSelected follows a successful switch and onLoadStart a successful first load; onLoadFailed
     * follows a failed switch and onLoadNone a failed first load.
     */
    public interface SubtitleListener {
        void onLoadFailed();

        void onLoadNone();

        void onLoadStart();

        void onSelected();
    }

    /**
     * Only stores references and layout values. The event thread is not created until onEvent
     * receives event 103 or 5200, so earlier events are dropped.
     */
    public SubtitleManager(Context context, Object player, ViewGroup videoView, TVKNetVideoInfo.SubTitle subTitle, SubtitleListener subtitleListener) {
        this.context = context;
        this.listener = subtitleListener;
        this.mediaPlayer = (ITVKMediaPlayer) player;
        this.videoView = videoView;
        this.currentSubTitle = subTitle;
        screenWidth = MapUtils.getScreenWidth(this.context);
        mainTextSize = PlayerDefaults.Values.mainTextSize;
        subTextSize = PlayerDefaults.Values.subTextSize;
        topMarginDp = PlayerDefaults.Values.topMargin;
        bottomMarginDp = PlayerDefaults.Values.bottomMargin;
        sideMarginDp = PlayerDefaults.Values.sideMargin;
        lineSpacing = PlayerDefaults.Values.lineSpacing;
        if (screenWidth <= 0) {
            screenWidth = PlayerDefaults.Values.defaultScreenWidth;
        }
        // For example, a screen width of 1080 gives 880.
        maxTextWidth = screenWidth - 200;
        chineseLineLimit = PlayerDefaults.Values.chineseLineLimit;
        englishLineLimit = PlayerDefaults.Values.englishLineLimit;
        thaiLineLimit = PlayerDefaults.Values.thaiLineLimit;
    }

    private void updateLayoutOnMainThread() {
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup view = SubtitleManager.this.videoView;
                if (view == null) {
                    return;
                }
                SubtitleManager.this.updateLayout(view.getWidth(), view.getHeight(),
                        SubtitleManager.this.mediaPlayer.getVideoWidth(), SubtitleManager.this.mediaPlayer.getVideoHeight());
            }
        });
    }

    // Polls the player position and renders the matching subtitle text until stopped.
    private void pollSubtitle() {
        // pollSubtitle returns only when stop is requested or the player is gone. In the second
        // case the outer loop in createSubtitleThread waits 1000 ms and calls it again.
        while (!this.stopRequested) {
            ITVKMediaPlayer player = this.mediaPlayer;
            if (player == null) {
                return;
            }
            long currentPosition = player.getCurrentPosition();
            // A position of zero, or one that has not moved since the last pass, as when paused,
            // skips any native call.
            if (currentPosition > 0L && currentPosition != this.lastPosition) {
                TVKSubtitleNative subtitleNative = this.subtitleMap.get(this.currentSubtitleId);
                // For example, if the last position was 5000 and the new one is 5150, the
                // difference is 150 and text is read. If the new one is 8000, the difference is
                // 3000, so the reader is moved there and no text is read on this pass.
                if (Math.abs(currentPosition - this.lastPosition) >= 1200L) {
                    // A large jump is treated as a seek
                    synchronized (this.nativeLock) {
                        subtitleNative = this.subtitleMap.get(this.currentSubtitleId);
                        if (subtitleNative != null) {
                            subtitleNative.subtitleSeekTo(1000L * currentPosition, 0);
                        }
                    }
                    this.lastPosition = currentPosition;
                    // continue skips the 150 ms sleep, so the next pass reads text at once if the
                    // position has moved again.
                    continue;
                }
                this.lastPosition = currentPosition;
                int textLength;
                synchronized (this.nativeLock) {
                    subtitleNative = this.subtitleMap.get(this.currentSubtitleId);
                    if (subtitleNative != null) {
                        // Returns the byte count written to textBuffer, or a negative code when
                        // there is no text.
                        textLength = subtitleNative.subtitleText(currentPosition * 1000L, 0, this.textBuffer);
                    } else {
                        textLength = -1;
                    }
                }
                if (textLength < 0) {
                    // Only codes -101 and -102 clear both lines. Other negative results leave the
                    // text currently shown.
                    if (textLength == -101 || textLength == -102) {
                        ExecutorUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (SubtitleManager.this.firstLineView != null) {
                                    SubtitleManager.this.firstLineView.setViewText("");
                                }
                                if (SubtitleManager.this.secondLineView != null) {
                                    SubtitleManager.this.secondLineView.setViewText("");
                                }
                            }
                        });
                    }
                } else {
                    showSubtitleText(new String(this.textBuffer, 0, textLength));
                }
            }
            try {
                // Polling every 150 ms limits how late a subtitle can appear or disappear.
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                TVKLog.printException(TAG, e);
            }
        }
    }

    private void createSubtitleViewOnMainThread() {
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SubtitleManager.this.createSubtitleView(SubtitleManager.this.context);
            }
        });
    }

    private void createSubtitleThread() {
        TVKLog.info(TAG, "createSubtitleThread");
        // The flag is reset before starting, so a stop left set by an earlier run does not end the
        // new thread at once.
        this.stopRequested = false;
        this.subtitleThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // View creation is posted to the main thread and is skipped if rootLayout already
                // exists. Until the posted creation runs, firstLineView and secondLineView may be
                // null, and text runnables check for that.
                SubtitleManager.this.createSubtitleViewOnMainThread();
                while (!SubtitleManager.this.stopRequested) {
                    SubtitleManager.this.pollSubtitle();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        TVKLog.printException(TAG, e);
                    }
                }
            }
        }, "TVK_SubTitle");
        this.subtitleThread.start();
    }

    /**
     * Polling is stopped by a blocking join before the layout removal is posted. The runnable
     * reads videoView and rootLayout when it runs, not when it is posted.
     */
    private void removeSubtitleView() {
        destroySubtitleThread();
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SubtitleManager.this.videoView != null) {
                    if (((ITVKVideoViewBase) SubtitleManager.this.videoView).getMidLayout() != null) {
                        ((ITVKVideoViewBase) SubtitleManager.this.videoView).getMidLayout().removeView(SubtitleManager.this.rootLayout);
                    } else {
                        SubtitleManager.this.videoView.removeView(SubtitleManager.this.rootLayout);
                    }
                    SubtitleManager.this.rootLayout = null;
                }
            }
        });
    }

    /**
     * Blocks the caller until the polling thread sees stopRequested. That can take up to one 1000
     * ms sleep plus a native call. If no thread is alive, nothing changes.
     */
    private void destroySubtitleThread() {
        TVKLog.info(TAG, "destroySubtitleThread");
        Thread thread = this.subtitleThread;
        if (thread != null && thread.isAlive()) {
            this.stopRequested = true;
            try {
                this.subtitleThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.subtitleThread = null;
            // The flag is cleared after the join so that a later createSubtitleThread starts from
            // a clean state.
            this.stopRequested = false;
        }
    }

    /**
     * Creates the thread and handler only once. Until it runs, onEvent has no handler and drops
     * every message.
     */
    private void initEventThread() {
        if (this.eventThread == null) {
            this.eventThread = HandlerThreadPool.getInstance().obtainHandlerThread("TVK_SubEvent");
            this.eventHandler = new SubtitleHandler(this.eventThread.getLooper());
        }
    }

    /**
     * Returns the thread to the pool. After this, onEvent drops messages until event 103 or 5200
     * creates a new one.
     */
    private void releaseEventThread() {
        if (this.eventThread != null) {
            HandlerThreadPool.getInstance().recycle(this.eventThread, this.eventHandler);
            this.eventThread = null;
            this.eventHandler = null;
        }
    }

    private void seekSubtitle() {
        TVKSubtitleNative subtitleNative = this.subtitleMap.get(this.currentSubtitleId);
        if (subtitleNative != null) {
            ITVKMediaPlayer player = this.mediaPlayer;
            if (player != null) {
                // Seeks to 10 seconds before the current position, clamped at 0, then multiplied
                // by 1000. For example, a position of 25000 gives 15000000 and a position of 4000
                // gives 0.
                subtitleNative.subtitleSeekTo((player.getCurrentPosition() - 10000L > 0L ? this.mediaPlayer.getCurrentPosition() - 10000L : 0L)
                        * 1000L, 0);
            }
        }
    }

    /**
     * The current subtitle is closed before the pending one, then the view is removed, which stops
     * polling. The event thread is returned to the pool last.
     */
    private void release() {
        closeSubtitle(this.currentSubtitleId);
        this.currentSubtitleId = 0L;
        this.languageType = 0;
        this.currentSubTitle = null;
        closeSubtitle(this.selectingSubtitleId);
        this.selectingSubtitleId = 0L;
        this.selectingSubTitle = null;
        removeSubtitleView();
        releaseEventThread();
    }

    // Detects inline style override blocks such as {\pos(...)}
    private boolean hasStyleTag(String text) {
        try {
            // Any brace pair counts, so "{\i1}Hi" matches. The pattern is compiled on every call,
            // and any exception counts as no match.
            if (Pattern.compile("\\{[^}]*\\}").matcher(text).find()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Maps player events to handler messages. Ids not listed leave what at 0 and are not sent.
     * Only 103 and 5200 create the event thread, and both open the subtitle given at construction.
     */
    @Override
    public void onEvent(int eventId, int arg1, int arg2, String extra, Object obj) {
        int delay = 0;
        Message message = Message.obtain();
        switch (eventId) {
            case 103:
                initEventThread();
                message.what = 1001;
                break;
            case 107:
                message.what = 1005;
                break;
            case 109:
                message.what = 1006;
                break;
            case 2001:
                message.what = 1005;
                break;
            case 3000:
                message.what = 1004;
                message.obj = obj;
                delay = 300;
                break;
            case 3002:
                message.obj = obj;
                message.what = 1007;
                break;
            case 5200:
                initEventThread();
                message.what = 1001;
                break;
            case 5201:
                message.what = 1002;
                break;
            case 6301:
                message.obj = obj;
                message.what = 1008;
                break;
            default:
                break;
        }
        Handler handler = this.eventHandler;
        // Messages are dropped while no event thread exists, which covers the time before
        // initEventThread and after releaseEventThread.
        if (handler != null && message.what != 0) {
            handler.sendMessageDelayed(message, (long) delay);
        }
    }

    private long openSubtitle(String url) {
        // An empty url gives id 0, which the rest of the class treats as no subtitle.
        if (TextUtils.isEmpty(url)) {
            return 0L;
        }
        TVKLog.info(TAG, "_subtitleOpen, subtitle url:" + url);
        // The load callbacks read eventHandler when they fire, so the result reaches whichever
        // event thread exists at that moment as message 1009 or 1010.
        TVKSubtitleNative subtitleNative = new TVKSubtitleNative(new ITVKSubtitleNativeCallBack() {
            @Override
            public void onSuccessLoaded(long subtitleId, String info) {
                MapUtils.sendMessage(SubtitleManager.this.eventHandler, 1009, 0, 0, Long.valueOf(subtitleId));
            }

            @Override
            public void onFailedLoaded(long subtitleId, String info) {
                MapUtils.sendMessage(SubtitleManager.this.eventHandler, 1010, 0, 0, Long.valueOf(subtitleId));
            }
        });
        long initSubtitle = subtitleNative.initSubtitle(url);
        // A negative id is logged and returned but not stored, so later lookups for it find
        // nothing.
        if (initSubtitle < 0L) {
            TVKLog.error(TAG, "_subtitleOpen failed, subtitle url:" + url);
        } else {
            this.subtitleMap.put(initSubtitle, subtitleNative);
            TVKLog.info(TAG, "_subtitleOpen , subtitleId:" + initSubtitle);
        }
        return initSubtitle;
    }

    private void createSubtitleView(Context context) {
        // rootLayout acts as the created flag, so repeated posts from new polling threads build
        // the views only once.
        if (this.rootLayout != null) {
            return;
        }
        this.rootLayout = new FrameLayout(context);
        this.textContainer = new FrameLayout(context);
        LinearLayout linearLayout = new LinearLayout(context);
        this.firstLineView = new TextOverlayView(context);
        this.firstLineView.setLines(1);
        this.firstLineView.setEllipsize(TextUtils.TruncateAt.END);
        this.firstLineView.setGravity(Gravity.CENTER);
        this.firstLineView.setTextColor(Color.WHITE);
        this.firstLineView.setSpacing(5, 1);
        this.firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        // The bold face depends only on this platform value. updateLayout sets bold again in its
        // platform branch.
        if ("4830303".equalsIgnoreCase(PlayerBaseInfo.getPlatform())) {
            this.firstLineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        this.firstLineView.setViewText("");
        this.secondLineView = new TextOverlayView(context);
        this.secondLineView.setLines(1);
        this.secondLineView.setEllipsize(TextUtils.TruncateAt.END);
        this.secondLineView.setGravity(Gravity.CENTER);
        this.secondLineView.setTextColor(Color.WHITE);
        this.secondLineView.setSpacing(5, 1);
        this.secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        if ("4830303".equalsIgnoreCase(PlayerBaseInfo.getPlatform())) {
            this.secondLineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        this.secondLineView.setViewText("");
        // The first line sits above the second.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(this.firstLineView);
        linearLayout.addView(this.secondLineView);
        this.textContainer.addView(linearLayout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default margins are 100 dp on each side and 19 dp at the bottom, the text at the bottom
        // centre. updateLayout replaces these margins once sizes are known.
        layoutParams.setMargins((int) (MapUtils.getDensity(context) * 100.0F), 0, (int) (MapUtils.getDensity(context) * 100.0F),
                (int) (MapUtils.getDensity(context) * 19.0F));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.rootLayout.addView(this.textContainer, layoutParams);
        // Assumes the video view implements ITVKVideoViewBase. The layout goes into its mid layout
        // when there is one, otherwise straight into the view.
        if (((ITVKVideoViewBase) this.videoView).getMidLayout() != null) {
            ((ITVKVideoViewBase) this.videoView).getMidLayout().addView(this.rootLayout);
        } else {
            this.videoView.addView(this.rootLayout);
        }
        // Applies sizes at once. If the view or video still reports zero size, updateLayout leaves
        // the default margins and text sizes from above.
        updateLayout(this.videoView.getWidth(), this.videoView.getHeight(), this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
    }

    private void updateLayout(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        // Does nothing until both text views exist and all four sizes are positive, which also
        // keeps the divisions below away from zero.
        if (this.firstLineView != null && this.secondLineView != null && viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            // For this platform, text size and position come from the caption area given as a
            // percentage of video height. Other platforms scale fixed default sizes.
            if (PlayerBaseInfo.getPlatform().equalsIgnoreCase("4830303")) {
                // Comparing cross-products compares aspect ratios without division. widthProduct >
                // heightProduct means the view is wider than the video, so the video fills the
                // view height.
                int widthProduct = viewWidth * videoHeight;
                int heightProduct = viewHeight * videoWidth;
                float viewSize;
                float videoSize;
                if (widthProduct > heightProduct) {
                    viewSize = viewHeight;
                    videoSize = videoHeight;
                } else {
                    viewSize = viewWidth;
                    videoSize = videoWidth;
                }
                // For example, a 1920x1080 view and a 1280x720 video give equal products, so the
                // width branch is taken and scale is 1920 / 1280 = 1.5.
                float scale = viewSize / videoSize;
                // Without subtitle metadata the caption area is unknown, so the layout is left as
                // it is.
                if (this.currentSubTitle == null) {
                    return;
                }
                // The caption height in percent is clamped to the configured minimum and maximum
                // before it sets the text size.
                float sizeRatio = this.currentSubTitle.getCaptionBottomHPercent() - this.currentSubTitle.getCaptionTopHPercent();
                if (sizeRatio < TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio.getValue().floatValue()) {
                    sizeRatio = TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio.getValue().floatValue();
                } else if (sizeRatio > TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio.getValue().floatValue()) {
                    sizeRatio = TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio.getValue().floatValue();
                }
                float textSize;
                float bottomMargin;
                // When both caption percentages are given, the bottom margin puts the text bottom
                // at the caption top plus a configured offset. For example, a top of 85 with
                // offset 0, height 720 and scale 1.5 gives 15% of 1080, which is 162 px.
                if (this.currentSubTitle.getCaptionTopHPercent() != 0.0F && this.currentSubTitle.getCaptionBottomHPercent() != 0.0F) {
                    float height = videoHeight;
                    textSize = sizeRatio * height * scale / 100.0F;
                    bottomMargin = (100.0F - this.currentSubTitle.getCaptionTopHPercent()
                            + TVKMediaPlayerConfig.PlayerConfig.subtitle_hwsub_offset_ratio.getValue().floatValue()) * height * scale
                            / 100.0F;
                } else {
                    float sizeRatioConfig = TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio.getValue().floatValue();
                    float height = videoHeight;
                    textSize = sizeRatioConfig * height * scale / 100.0F;
                    float offsetMargin = TVKMediaPlayerConfig.PlayerConfig.subtitle_bottom_offset_ratio.getValue().floatValue() * height * scale
                            / 100.0F;
                    // If the view is taller than the video, half the empty band is added. For
                    // example, a 1080x1920 view with a 1280x720 video shows the picture 607.5 px
                    // high, so 656.25 px is added.
                    bottomMargin = widthProduct < heightProduct ? offsetMargin + (viewHeight - (float) viewWidth / videoWidth * height) / 2.0F : offsetMargin;
                }
                // textSize here is already in screen pixels.
                this.firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                this.secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                this.firstLineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.secondLineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // heightProduct / widthProduct is the video aspect divided by the view aspect, so
                // side margins shrink as the view gets wider than the video.
                float sideMargin = sideMarginDp * ((float) viewWidth / SubtitleManager.screenWidth * ((float) heightProduct / widthProduct));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.textContainer.getLayoutParams();
                // The side margins are treated as dp and multiplied by density, but the bottom
                // margin is already in pixels and is used as is.
                layoutParams.setMargins((int) (MapUtils.getDensity(this.context) * sideMargin), 0, (int) (sideMargin * MapUtils.getDensity(this.context)), (int) bottomMargin);
                this.textContainer.setLayoutParams(layoutParams);
            } else {
                int widthProduct = viewWidth * videoHeight;
                int heightProduct = viewHeight * videoWidth;
                // When the view is wider than the video, every size is multiplied by viewWidth /
                // screenWidth times heightProduct / widthProduct. For example, with a 1920 screen,
                // a 1920x1080 view and a 1440x1080 video, the factor is 0.75, so a mainTextSize of
                // 20 would give 15 sp.
                if (widthProduct > heightProduct) {
                    int textSize = SubtitleManager.mainTextSize;
                    float width = viewWidth;
                    int refWidth = SubtitleManager.screenWidth;
                    float ratio = (float) heightProduct / widthProduct;
                    float bottomMargin = bottomMarginDp * (width / refWidth * ratio);
                    float sideMargin = sideMarginDp * (width / refWidth * ratio);
                    this.firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * (width / refWidth * ratio));
                    // The second line is one size step smaller than the first, before scaling.
                    this.secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSize - 1) * (width / refWidth * ratio));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.textContainer.getLayoutParams();
                    layoutParams.setMargins((int) (MapUtils.getDensity(this.context) * sideMargin), 0, (int) (sideMargin * MapUtils.getDensity(this.context)),
                            (int) (bottomMargin * MapUtils.getDensity(this.context)));
                    this.textContainer.setLayoutParams(layoutParams);
                } else {
                    // Equal aspect ratios also land here, where the ratio is 1 and the added band
                    // term is 0.
                    int textSize = SubtitleManager.mainTextSize;
                    float width = viewWidth;
                    int refWidth = SubtitleManager.screenWidth;
                    float ratio = (float) heightProduct / widthProduct;
                    // As in the other branch, half the letterbox bar height is added so text stays
                    // inside the picture. This term is in pixels, so it is divided by density
                    // here to cancel the density multiplication below.
                    float bottomMargin = bottomMarginDp * (width / refWidth * ratio) + (viewHeight - width / videoWidth * videoHeight) / 2.0F / MapUtils.getDensity(this.context);
                    this.firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * (width / refWidth * ratio));
                    this.secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSize - 1) * (width / refWidth * ratio));
                    float sideMargin = sideMarginDp * (width / SubtitleManager.screenWidth * ratio);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.textContainer.getLayoutParams();
                    layoutParams.setMargins((int) (MapUtils.getDensity(this.context) * sideMargin), 0, (int) (sideMargin * MapUtils.getDensity(this.context)),
                            (int) (bottomMargin * MapUtils.getDensity(this.context)));
                    this.textContainer.setLayoutParams(layoutParams);
                }
            }
        }
    }

    private void closeSubtitle(long subtitleId) {
        // Only -1 is skipped. An id of 0, or one not in the map, is removed harmlessly and logged
        // as an error.
        if (subtitleId != -1L) {
            TVKLog.info(TAG, "_subTitleClose , subtitleId:" + subtitleId);
            // The instance is removed from the map before it is uninitialised, and the lock is
            // held throughout, so the polling thread never gets a closed instance.
            synchronized (this.nativeLock) {
                TVKSubtitleNative subtitleNative = this.subtitleMap.get(subtitleId);
                this.subtitleMap.remove(Long.valueOf(subtitleId));
                if (subtitleNative != null) {
                    subtitleNative.unInitSubtitle();
                } else {
                    TVKLog.error(TAG, "_subTitleClose , subtitle is null");
                }
            }
        }
    }

    private int getLanguageType(TVKNetVideoInfo.SubTitle subTitle) {
        String lang = subTitle.getmLang();
        if (TextUtils.isEmpty(lang)) {
            return 0;
        }
        // Matching ignores case. "ch_eng" gives 4, which falls to the default limits in
        // showSubtitleText: the Chinese limit for the first line and the English limit for the
        // second.
        return lang.equalsIgnoreCase("ch") ? 1 : lang.equalsIgnoreCase("eng") ? 3 : lang.equalsIgnoreCase("thai") ? 2 : lang.equalsIgnoreCase("ch_eng") ? 4 : 0;
    }

    private void selectSubtitle(TVKNetVideoInfo.SubTitle subTitle) {
        // Comparisons use references, not equals. Asking again for the subtitle already pending
        // does nothing, and any other request first closes the pending one.
        long selectingId = this.selectingSubtitleId;
        if (selectingId != 0L) {
            if (subTitle == this.selectingSubTitle) {
                return;
            }
            closeSubtitle(selectingId);
            this.selectingSubtitleId = 0L;
            this.selectingSubTitle = null;
        }
        // Choosing the subtitle already shown does nothing, and any pending switch has already
        // been dropped by this point.
        if (this.currentSubTitle == subTitle) {
            return;
        }
        // A null selection turns subtitles off. It closes the current subtitle and clears both
        // lines, while the polling thread keeps running and finds no entry.
        if (subTitle == null) {
            if (this.currentSubtitleId != 0L) {
                closeSubtitle(this.currentSubtitleId);
                this.currentSubtitleId = 0L;
                this.currentSubTitle = null;
            }
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (SubtitleManager.this.firstLineView != null) {
                        SubtitleManager.this.firstLineView.setViewText("");
                    }
                    if (SubtitleManager.this.secondLineView != null) {
                        SubtitleManager.this.secondLineView.setViewText("");
                    }
                }
            });
            return;
        }
        this.selectingSubTitle = subTitle;
        // The new subtitle only becomes pending. The old one keeps showing until onSubtitleLoaded
        // swaps them on success.
        this.selectingSubtitleId = openSubtitle(subTitle.getmUrl());
    }

    private void showSubtitleText(String text) {
        if (text.startsWith("Dialogue:")) {
            // ASS dialogue line: the text is the last of five comma-separated fields
            String[] fields = text.split(",", 5);
            // For example, "Dialogue: 0,0:00:01.00,0:00:02.00,Default,Hello, world" splits into
            // five fields, and the last is "Hello, world" because the limit keeps later commas.
            if (fields != null && fields.length == 5 && !TextUtils.isEmpty(fields[4])) {
                text = fields[4];
            }
        }
        // Styled or top-positioned lines are not drawn. Both lines are cleared instead, in the
        // else branch.
        if (!text.startsWith("{\\an8}") && !hasStyleTag(text)) {
            final String subtitle = text;
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(subtitle)) {
                        // The ASS hard break "\N" becomes a newline, so it splits like a real line
                        // break.
                        String normalized = subtitle.replace("\\N", "\n");
                        String[] lines = normalized.split("\n");
                        int firstLimit;
                        int secondLimit;
                        // Chinese, Thai and English use one limit for both lines. Any other type,
                        // including mixed and unknown, uses the Chinese limit for the first line
                        // and the English limit for the second.
                        switch (SubtitleManager.this.languageType) {
                            case 1:
                                firstLimit = SubtitleManager.chineseLineLimit;
                                secondLimit = SubtitleManager.chineseLineLimit;
                                break;
                            case 2:
                                firstLimit = SubtitleManager.thaiLineLimit;
                                secondLimit = SubtitleManager.thaiLineLimit;
                                break;
                            case 3:
                                firstLimit = SubtitleManager.englishLineLimit;
                                secondLimit = SubtitleManager.englishLineLimit;
                                break;
                            default:
                                firstLimit = SubtitleManager.chineseLineLimit;
                                secondLimit = SubtitleManager.englishLineLimit;
                                break;
                        }
                        String firstLine;
                        String secondLine;
                        // With more than two lines, the first view gets the first two lines after
                        // HTML stripping. The second view gets what follows in normalized,
                        // starting after the first two lines and their line breaks.
                        if (lines.length > 2) {
                            firstLine = SubtitleManager.this.stripHtml(lines[0] + "<br>" + lines[1]);
                            // The +2 skips the two newlines removed by split. For example,
                            // "A\nB\nC" gives lines A, B and C, and the substring from index 4 is
                            // "C".
                            secondLine = normalized.substring(lines[0].length() + lines[1].length() + 2);
                        } else if (lines.length > 1) {
                            firstLine = lines[0];
                            secondLine = lines[1];
                        } else {
                            // A single line goes to the lower view, and the upper view becomes
                            // INVISIBLE, so it keeps its space in the layout.
                            secondLine = lines[0];
                            firstLine = "";
                        }
                        if (SubtitleManager.this.firstLineView != null) {
                            if (TextUtils.isEmpty(firstLine)) {
                                SubtitleManager.this.firstLineView.setVisibility(View.INVISIBLE);
                            } else {
                                // A line over its limit is wrapped by inserting a newline after
                                // the character at limit-1. For example, with a limit of 20, the
                                // break follows index 19.
                                if (firstLine.length() > firstLimit) {
                                    firstLine = SubtitleManager.this.replaceCharAt(firstLine, firstLine.charAt(firstLimit - 1) + "\n", firstLimit - 1);
                                    SubtitleManager.this.firstLineView.setLines(2);
                                } else {
                                    SubtitleManager.this.firstLineView.setLines(1);
                                }
                                SubtitleManager.this.firstLineView.setVisibility(View.VISIBLE);
                            }
                            SubtitleManager.this.firstLineView.setViewText(firstLine);
                        }
                        if (SubtitleManager.this.secondLineView != null) {
                            // Same wrapping as the first line, but an empty second line is shown
                            // empty rather than hidden.
                            if (!TextUtils.isEmpty(secondLine) && secondLine.length() > secondLimit) {
                                SubtitleManager.this.secondLineView.setLines(2);
                                secondLine = SubtitleManager.this.replaceCharAt(secondLine, secondLine.charAt(secondLimit - 1) + "\n", secondLimit - 1);
                            } else {
                                SubtitleManager.this.secondLineView.setLines(1);
                            }
                            SubtitleManager.this.secondLineView.setViewText(secondLine);
                        }
                    }
                }
            });
        } else {
            // Clears both lines rather than showing raw style codes.
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (SubtitleManager.this.firstLineView != null) {
                        SubtitleManager.this.firstLineView.setViewText("");
                    }
                    if (SubtitleManager.this.secondLineView != null) {
                        SubtitleManager.this.secondLineView.setViewText("");
                    }
                }
            });
        }
    }

    private void onSubtitleLoaded(long subtitleId, boolean success) {
        // Id 0 means no subtitle was opened, so such a result is ignored.
        if (subtitleId == 0L) {
            return;
        }
        if (success) {
            long selectingId = this.selectingSubtitleId;
            if (selectingId != 0L) {
                if (subtitleId == selectingId) {
                    long previousId = this.currentSubtitleId;
                    // The current id is switched before the old one is closed, so the polling
                    // thread moves to the new instance before the old one is released.
                    this.currentSubtitleId = this.selectingSubtitleId;
                    closeSubtitle(previousId);
                    this.selectingSubtitleId = 0L;
                    this.currentSubTitle = this.selectingSubTitle;
                    this.selectingSubTitle = null;
                    this.languageType = getLanguageType(this.currentSubTitle);
                    SubtitleListener subtitleListener = this.listener;
                    if (subtitleListener != null) {
                        subtitleListener.onSelected();
                    }
                } else {
                    // A success for an id other than the pending one comes from an earlier load
                    // and is only logged.
                    TVKLog.info(TAG, "subtitle load succ, selectID:" + this.selectingSubtitleId + ", curID:" + subtitleId);
                }
            } else {
                // With no selection pending, success means the initial subtitle from 1001 is
                // ready, so polling starts now unless it already runs or no view is attached.
                if (this.videoView != null && (this.subtitleThread == null || !this.subtitleThread.isAlive())) {
                    createSubtitleThread();
                }
                SubtitleListener subtitleListener = this.listener;
                if (subtitleListener != null) {
                    subtitleListener.onLoadStart();
                }
            }
        } else {
            long selectingId = this.selectingSubtitleId;
            if (selectingId != 0L) {
                // Only the pending subtitle is closed. The current one keeps showing.
                if (subtitleId == selectingId) {
                    closeSubtitle(selectingId);
                    this.selectingSubTitle = null;
                    this.selectingSubtitleId = 0L;
                    SubtitleListener subtitleListener = this.listener;
                    if (subtitleListener != null) {
                        subtitleListener.onLoadFailed();
                    }
                } else {
                    TVKLog.info(TAG, "subtitle load err, subtitle selectID:" + this.selectingSubtitleId + ", curID:" + subtitleId);
                }
            } else {
                // With no switch pending, a failure means the first subtitle from message 1001 did
                // not load.
                SubtitleListener subtitleListener = this.listener;
                if (subtitleListener != null) {
                    subtitleListener.onLoadNone();
                }
            }
        }
    }

    public String stripHtml(String str) {
        // Html.fromHtml turns "<br>" into a newline and drops other tags. On Android N and later,
        // flag 0 selects the legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, 0).toString();
        }
        return Html.fromHtml(str).toString();
    }

    public String replaceCharAt(String str, String replacement, int index) {
        // Replaces the single character at index with replacement, where index must lie in 0 to
        // length - 1. For example, "abcd" with "b\n" at 1 gives "ab\ncd", which puts a line break
        // after that character.
        return str.substring(0, index) + replacement + str.substring(index + 1, str.length());
    }
}
