/*
 * Declares the contract of a mid-roll ad player, which VideoAdFactory implements with
 * VideoMidAdPlayer. startAd takes an int, the video info, a definition string, the user and an
 * extra object. It is followed by playback control (pause, resume, skip, stop), view and surface
 * handling, and queries for duration, position, remaining time, orientation and skippability.
 * Events go to the VideoMidAdCallback registered through setLoopAdListener. That callback reports
 * the received ad list, range and time updates, and playback state changes.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.List;
import java.util.Map;

public abstract interface VideoMidAd
{
  /**
   * Takes one flag and returns a boolean; both meanings depend on the implementation.
   */
  public abstract boolean applyPause(boolean paramBoolean);

  public abstract void destroy();

  public abstract long getAdDuration();

  public abstract long getAdPosition();

  public abstract void hide();

  public abstract boolean isPaused();

  public abstract boolean isPlaying();

  public abstract boolean isShowing();

  public abstract boolean isFinished();

  public abstract boolean isReady();

  public abstract void pause();

  public abstract void resume();

  public abstract void reset();

  public abstract int resolveValue(int paramInt1, int paramInt2);

  public abstract void setExtra(Object paramObject);

  /**
   * Registers the VideoMidAdCallback that receives this ad's events.
   */
  public abstract void setLoopAdListener(VideoMidAdCallback paramVideoMidAdCallback);

  public abstract void setMute(boolean mute);

  public abstract void setParams(Map<String, Object> paramMap);

  public abstract void setUserInfo(TVKUserInfo paramTVKUserInfo);

  public abstract void setVideoView(ITVKVideoViewBase paramITVKVideoViewBase);

  public abstract void setVolume(float paramFloat);

  public abstract void show();

  public abstract void skip();

  public abstract void start();

  /**
   * The leading int and the trailing Object are passed through to the implementation, which
   * defines their meaning.
   */
  public abstract void startAd(int paramInt, TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString, TVKUserInfo paramTVKUserInfo, Object paramObject);

  public abstract void stop();

  public abstract boolean handleKeyEvent(KeyEvent paramKeyEvent);
	
  public abstract boolean isLandscape();

  public abstract void setFullScreen(boolean fullScreen);

  public abstract boolean isSkippable();

  /** Milliseconds left of the ad. */
  public abstract long getRemainingTime();

  public abstract void onSurfaceCreated();

  public abstract void onSurfaceDestroyed();

  public abstract void updateSurface(Object surface);

  /** Captures the playing ad's frame; returns the capture id, or -1. */
  public abstract int captureImageInTime(int width, int height);

  public static abstract interface VideoMidAdCallback
  {
    public abstract Object handleCustomCommand(String paramString, Object paramObject);

    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void onAdCompleted();

    public abstract void onAdControlChanged(int paramInt, boolean paramBoolean1, boolean paramBoolean2);

    public abstract void onAdError(int paramInt);

		/**
		 * Reports the received list together with a request id and a duration, both as long
		 * values.
		 */
		public abstract void onAdListReceived(List<String> easyAdList, long requestId, long duration);
		
		/**
		 * Reports position and duration as long values.
		 */
		public abstract void onAdRangeUpdate(long position, long duration);

    public abstract void onAdPaused();

    public abstract void onAdProgress(int paramInt);

    public abstract void onAdResumed();

    public abstract void onAdSizeChanged(int paramInt1, int paramInt2);

    public abstract void onAdSkipped();

		public abstract void onAdTimeUpdate(long time);

    public abstract void onAdStarted();

    /**
     * Takes one flag, where the controller's onAdStateChanged takes two.
     */
    public abstract void onAdStateChanged(int paramInt, boolean paramBoolean);
  }
}
