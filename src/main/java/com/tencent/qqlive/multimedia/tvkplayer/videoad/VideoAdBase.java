/*
 * Declares the contract for an ad player that is prepared with prepareAd, then played, paused,
 * resumed, skipped or stopped, and that reports to a VideoAdBaseCallback. Besides playback state
 * queries, it covers surface lifecycle, mute, speed, and a post-roll request through startPostAd.
 * The callback's abstract methods are the core events. Its default methods map the post-roll ad's
 * own events onto those core events, so a host that implements only the abstract methods still
 * sees post-roll starts, ends, errors, skips and pauses.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.Map;

public abstract interface VideoAdBase
{
  public abstract void clear();

  public abstract void dismiss();

  public abstract void finish();

  public abstract long getDuration();

  public abstract long getPosition();

  public abstract void init();

  public abstract boolean isFinished();

  public abstract boolean isLive();

  public abstract boolean isPaused();

  public abstract boolean isPlaying();

  public abstract boolean isReady();

  public abstract boolean isShowing();

  public abstract boolean isSkippable();

  public abstract void onBack();

  public abstract boolean onKey(KeyEvent paramKeyEvent);

  public abstract void pauseAd();

  public abstract void play();

  /**
   * Takes the video, the definition string and the user that the ad request is built for.
   */
  public abstract void prepareAd(TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString, TVKUserInfo paramTVKUserInfo);

  public abstract int resolveIndex(int paramInt1, int paramInt2);

  public abstract void resumeAd();

  public abstract void setCallback(VideoAdBaseCallback paramVideoAdBaseCallback);

  public abstract void setExtra(Object paramObject);

  public abstract boolean setEnabled(boolean paramBoolean);

  public abstract void setParams(Map<String, Object> paramMap);

  public abstract void setSpeed(float paramFloat);

  public abstract void setUser(TVKUserInfo paramTVKUserInfo);

  public abstract void skipAd();

  public abstract void stopAd();

  public abstract void attachView(ITVKVideoViewBase videoView);

  public abstract void setMute(boolean mute);

  public abstract void reset();

  public abstract void refresh();

  /** Whether the request got an ad to play. */
  public abstract boolean hasAd();

  /** Asks for the post-roll ad of the video set with prepareAd and plays it. */
  public abstract void startPostAd();

  public abstract void updateSurface(Object surface);

  public abstract void onSurfaceCreated();

  public abstract void onSurfaceDestroyed();

  /** Captures the playing ad's frame; returns the capture id, or -1. */
  public abstract int captureImageInTime(int width, int height);

  /**
   * Only the abstract methods need implementing; the default methods below forward to them.
   */
  public static abstract interface VideoAdBaseCallback
  {
    public abstract Object handleCustomCommand(String paramString, Object paramObject);

    public abstract void onAdClose();

    public abstract void onAdEnd();

    public abstract void onAdError(int paramInt);

    public abstract void onAdPause();

    public abstract void onAdProgress(int paramInt);

    public abstract void onAdResume();
    
    public abstract void onAdVolume(int vol);   

    public abstract void onAdSeek(int position);  

    public abstract void onAdSizeChanged(int paramInt1, int paramInt2);

    public abstract void onAdSkip();

    public abstract void onAdStart();

    public abstract void onAdStateChanged(int state, boolean landscape, boolean speedDisabled);

    public abstract void onAdTimeUpdate(long time);

    // The post-roll ad's own events, in the terms of the events above.

    public default void onAdReceived(int duration) { onAdTimeUpdate(duration); }

    /**
     * The request error code passes through unchanged to onAdError.
     */
    public default void onAdRequestFailed(int errorCode) { onAdError(errorCode); }

    /**
     * The duration is dropped; only the start is reported.
     */
    public default void onAdPrepared(int duration) { onAdStart(); }

    /**
     * No core event corresponds, so a restart is ignored unless overridden.
     */
    public default void onAdRestart() {}

    /**
     * The played time is dropped; only the error code reaches onAdError.
     */
    public default void onAdPlayError(int errorCode, int playedTime) { onAdError(errorCode); }

    public default void onAdCompleted(int playedTime) { onAdEnd(); }

    /**
     * Position and both flags are dropped; any skip click becomes onAdSkip.
     */
    public default void onSkipAdClicked(int position, boolean skipped, boolean warnerVideo) { onAdSkip(); }

    public default void onReturnClicked(int playedTime) { onAdClose(); }

    /**
     * Ignored by default, as are the two full-screen events below.
     */
    public default void onWarnerTipClick() {}

    public default void onFullScreenClicked() {}

    public default void onExitFullScreen() {}

    /**
     * A landing view opening pauses the ad, and the matching close on the next method resumes it.
     */
    public default void onLandingViewWillPresent() { onAdPause(); }

    public default void onLandingViewClosed() { onAdResume(); }

    /**
     * Routes to handleCustomCommand, so implementing that method answers both entry points.
     */
    public default Object onCustomCommand(String command, Object param) { return handleCustomCommand(command, param); }
  }

}
