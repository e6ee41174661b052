/*
 * Holds one host listener per event family in plain fields and forwards each player event to the
 * matching one. Each forwarding method copies its field into a local before the null check, so a
 * release on another thread between the check and the call can't cause a NullPointerException. The
 * setters never look at available, so a listener set after release is stored and called again;
 * callers that rely on the release check isAvailable first.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

/**
 * The listeners the host set on a player, in one place: each event goes to its listener if one is
 * set and is dropped otherwise. After release the holder is no longer available and forgets every
 * listener, so a released player calls nobody back.
 */
public class PlayerEventListener {

    /**
     * Volatile so that a release on one thread is seen by isAvailable on another; the listener
     * fields themselves are not volatile.
     */
    private volatile boolean available = true;

    /**
     * A null field means no listener, and events for it are dropped.
     */
    private ITVKMediaPlayer.OnCompletionListener completion;
    private ITVKMediaPlayer.OnErrorListener error;
    private ITVKMediaPlayer.OnInfoListener info;
    private ITVKMediaPlayer.OnNetVideoInfoListener netVideoInfo;
    private ITVKMediaPlayer.OnVideoPreparedListener prepared;
    private ITVKMediaPlayer.OnVideoPreparingListener preparing;
    private ITVKMediaPlayer.OnPermissionTimeoutListener permissionTimeout;
    private ITVKMediaPlayer.OnSeekCompleteListener seekComplete;
    private ITVKMediaPlayer.OnVideoSizeChangedListener sizeChanged;
    private ITVKMediaPlayer.OnCaptureImageListener captureImage;
    private ITVKMediaPlayer.OnLogoPositionListener logoPosition;
    private ITVKMediaPlayer.OnLoopBackChangedListener loopBack;
    private ITVKMediaPlayer.OnPreAdListener preAd;
    private ITVKMediaPlayer.OnMidAdListener midAd;
    private ITVKMediaPlayer.OnPostRollAdListener postRollAd;
    private ITVKMediaPlayer.OnAdClickedListener adClicked;
    private ITVKMediaPlayer.OnAdCustomCommandListener adCommand;
    private ITVKMediaPlayer.OnScrollAdListener scrollAd;
    private ITVKMediaPlayer.onAudioPcmDataListener audioPcm;
    private ITVKMediaPlayer.OnVideoOutputFrameListener outputFrame;

    public boolean isAvailable() {
        return available;
    }

    /**
     * available drops first, so isAvailable already answers false while the fields are still being
     * cleared.
     */
    public void release() {
        available = false;
        completion = null;
        error = null;
        info = null;
        netVideoInfo = null;
        prepared = null;
        preparing = null;
        permissionTimeout = null;
        seekComplete = null;
        sizeChanged = null;
        captureImage = null;
        logoPosition = null;
        loopBack = null;
        preAd = null;
        midAd = null;
        postRollAd = null;
        adClicked = null;
        adCommand = null;
        scrollAd = null;
        audioPcm = null;
        outputFrame = null;
    }

    /**
     * Each setter replaces the earlier listener of its kind; there is one listener per kind, not a
     * list.
     */
    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener l) { completion = l; }

    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener l) { error = l; }

    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener l) { info = l; }

    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener l) { netVideoInfo = l; }

    public void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener l) { captureImage = l; }

    public void setOnLogoPositionListener(ITVKMediaPlayer.OnLogoPositionListener l) { logoPosition = l; }

    public void setOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener l) { loopBack = l; }

    public void setOnMidAdListener(ITVKMediaPlayer.OnMidAdListener l) { midAd = l; }

    public void setOnAdClickedListener(ITVKMediaPlayer.OnAdClickedListener l) { adClicked = l; }

    public void setOnAdCustomCommandListener(ITVKMediaPlayer.OnAdCustomCommandListener l) { adCommand = l; }

    public void setOnAudioPcmDataListener(ITVKMediaPlayer.onAudioPcmDataListener l) { audioPcm = l; }

    /**
     * The setListener overloads are picked by the argument's static type. A bare null matches
     * several of them and won't compile, so clearing one needs a cast such as
     * (ITVKMediaPlayer.OnPreAdListener) null.
     */
    public void setListener(ITVKMediaPlayer.OnPermissionTimeoutListener l) { permissionTimeout = l; }

    public void setListener(ITVKMediaPlayer.OnPostRollAdListener l) { postRollAd = l; }

    public void setListener(ITVKMediaPlayer.OnPreAdListener l) { preAd = l; }

    public void setListener(ITVKMediaPlayer.OnScrollAdListener l) { scrollAd = l; }

    public void setListener(ITVKMediaPlayer.OnSeekCompleteListener l) { seekComplete = l; }

    public void setListener(ITVKMediaPlayer.OnVideoOutputFrameListener l) { outputFrame = l; }

    public void setListener(ITVKMediaPlayer.OnVideoPreparedListener l) { prepared = l; }

    public void setListener(ITVKMediaPlayer.OnVideoPreparingListener l) { preparing = l; }

    public void setListener(ITVKMediaPlayer.OnVideoSizeChangedListener l) { sizeChanged = l; }

    /**
     * One OnCaptureImageListener receives both outcomes of a capture, success and failure.
     */
    public boolean hasCaptureImageListener() { return captureImage != null; }

    public boolean hasPermissionTimeoutListener() { return permissionTimeout != null; }

    /**
     * All three post-roll checks test the same field, because one OnPostRollAdListener serves both
     * preparing and prepared.
     */
    public boolean hasPostRollAdListener() { return postRollAd != null; }

    public boolean hasPostrollAdPreparedListener() { return postRollAd != null; }

    public boolean isPostrollAdPreparedListenerSet() { return postRollAd != null; }

    /**
     * Tests preAd, the same field that also serves onPreAdPreparing.
     */
    public boolean isPreAdPreparedListenerSet() { return preAd != null; }

    /**
     * Local copy first: release may null the field on another thread, and the local still holds
     * the listener for this one call.
     */
    public void onCompletion(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnCompletionListener l = completion;
        if (l != null) l.onCompletion(p);
    }

    /**
     * model, what and extra go through unchanged; the holder neither reads nor maps them.
     */
    public void onError(ITVKMediaPlayer p, int model, int what, int extra, String detailInfo, Object obj) {
        ITVKMediaPlayer.OnErrorListener l = error;
        if (l != null) l.onError(p, model, what, extra, detailInfo, obj);
    }

    public void onInfo(ITVKMediaPlayer p, int what, Object extra) {
        ITVKMediaPlayer.OnInfoListener l = info;
        if (l != null) l.onInfo(p, what, extra);
    }

    public void onNetVideoInfo(ITVKMediaPlayer p, TVKNetVideoInfo netInfo) {
        ITVKMediaPlayer.OnNetVideoInfoListener l = netVideoInfo;
        if (l != null) l.onNetVideoInfo(p, netInfo);
    }

    public void onVideoPrepared(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnVideoPreparedListener l = prepared;
        if (l != null) l.onVideoPrepared(p);
    }

    public void onVideoPreparing(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnVideoPreparingListener l = preparing;
        if (l != null) l.onVideoPreparing(p);
    }

    public void onPermissionTimeout(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnPermissionTimeoutListener l = permissionTimeout;
        if (l != null) l.onPermissionTimeout(p);
    }

    public void onSeekComplete(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnSeekCompleteListener l = seekComplete;
        if (l != null) l.onSeekComplete(p);
    }

    /**
     * width and height go through as given, without checks.
     */
    public void onVideoSizeChanged(ITVKMediaPlayer p, int width, int height) {
        ITVKMediaPlayer.OnVideoSizeChangedListener l = sizeChanged;
        if (l != null) l.onVideoSizeChanged(p, width, height);
    }

    public void onCaptureImageSucceed(ITVKMediaPlayer p, int id, int width, int height, Bitmap bitmap) {
        ITVKMediaPlayer.OnCaptureImageListener l = captureImage;
        if (l != null) l.onCaptureImageSucceed(p, id, width, height, bitmap);
    }

    public void onCaptureImageFailed(ITVKMediaPlayer p, int id, int errCode) {
        ITVKMediaPlayer.OnCaptureImageListener l = captureImage;
        if (l != null) l.onCaptureImageFailed(p, id, errCode);
    }

    /**
     * The logo box and show flag are passed through as given; the holder neither scales nor checks
     * them.
     */
    public void onOriginalLogoPosition(ITVKMediaPlayer p, int x, int y, int w, int h, boolean show) {
        ITVKMediaPlayer.OnLogoPositionListener l = logoPosition;
        if (l != null) l.onOriginalLogoPosition(p, x, y, w, h, show);
    }

    /**
     * Carries only the player, no detail of the change.
     */
    public void onLoopBackChanged(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnLoopBackChangedListener l = loopBack;
        if (l != null) l.onLoopBackChanged(p);
    }

    /**
     * The pre-roll ad's preparing and prepared events both go to preAd, and adDuration is passed
     * as given.
     */
    public void onPreAdPreparing(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnPreAdListener l = preAd;
        if (l != null) l.onPreAdPreparing(p);
    }

    public void onPreAdPrepared(ITVKMediaPlayer p, long adDuration) {
        ITVKMediaPlayer.OnPreAdListener l = preAd;
        if (l != null) l.onPreAdPrepared(p, adDuration);
    }

    /**
     * The mid-roll ad's countdown start, ticks, end and play completion all go to the one midAd
     * listener.
     */
    public void onMidAdStartCountdown(ITVKMediaPlayer p, long countdown, long adDuration) {
        ITVKMediaPlayer.OnMidAdListener l = midAd;
        if (l != null) l.onMidAdStartCountdown(p, countdown, adDuration);
    }

    public void onMidAdCountdown(ITVKMediaPlayer p, long time) {
        ITVKMediaPlayer.OnMidAdListener l = midAd;
        if (l != null) l.onMidAdCountdown(p, time);
    }

    public void onMidAdEndCountdown(ITVKMediaPlayer p, long remaining) {
        ITVKMediaPlayer.OnMidAdListener l = midAd;
        if (l != null) l.onMidAdEndCountdown(p, remaining);
    }

    public void onMidAdPlayCompleted(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnMidAdListener l = midAd;
        if (l != null) l.onMidAdPlayCompleted(p);
    }

    /**
     * Post-roll preparing and prepared both go to postRollAd, the field that the three post-roll
     * checks test.
     */
    public void onPostrollAdPreparing(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnPostRollAdListener l = postRollAd;
        if (l != null) l.onPostrollAdPreparing(p);
    }

    public void onPostrollAdPrepared(ITVKMediaPlayer p, long adDuration) {
        ITVKMediaPlayer.OnPostRollAdListener l = postRollAd;
        if (l != null) l.onPostrollAdPrepared(p, adDuration);
    }

    /**
     * Skip, return, full screen, exit full screen, warner tip, landing view closed and ad finished
     * all go to the one OnAdClickedListener.
     */
    public void onAdSkipClick(ITVKMediaPlayer p, boolean isVipSkip) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onAdSkipClick(p, isVipSkip);
    }

    public void onAdReturnClick(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onAdReturnClick(p);
    }

    public void onAdFullScreenClick(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onAdFullScreenClick(p);
    }

    public void onAdExitFullScreenClick(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onAdExitFullScreenClick(p);
    }

    public void onAdWarnerTipClick(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onAdWarnerTipClick(p);
    }

    public void onLandingViewClosed(ITVKMediaPlayer p) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onLandingViewClosed(p);
    }

    /**
     * adType is passed through as given.
     */
    public void onFinishAd(ITVKMediaPlayer p, int adType) {
        ITVKMediaPlayer.OnAdClickedListener l = adClicked;
        if (l != null) l.onFinishAd(p, adType);
    }

    /**
     * Returns the listener's answer. With no listener it returns null, which the caller can't tell
     * apart from a listener that answered null.
     */
    public Object onAdCustonCommand(ITVKMediaPlayer p, String command, Object data) {
        ITVKMediaPlayer.OnAdCustomCommandListener l = adCommand;
        return l == null ? null : l.onAdCustonCommand(p, command, data);
    }

    /**
     * type, oldAd and newAd are passed as given to the scroll ad listener.
     */
    public void onSwitchAd(ITVKMediaPlayer p, int type, Object oldAd, Object newAd) {
        ITVKMediaPlayer.OnScrollAdListener l = scrollAd;
        if (l != null) l.onSwitchAd(p, type, oldAd, newAd);
    }
}
