/*
 * Declares the contract of a controller that drives an ad for the host player and reports to a
 * VideoAdControllerCallback. It mirrors VideoAdBase with different names (pause and resume,
 * setRate, computeIndex) and adds getBufferPosition, getAdId, show, release and a direct startAd.
 * The callback adds click, data, range and info-map events to the playback events. Every callback
 * method is abstract except onAdContinuePlay, so hosts must implement all the others. onAdSeek
 * here takes a long, while VideoAdBaseCallback's takes an int.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.HashMap;
import java.util.Map;

public abstract interface VideoAdController
{
  public abstract int computeIndex(int paramInt1, int paramInt2);

  public abstract void attachView(ITVKVideoViewBase videoView);

  public abstract long getBufferPosition();

  public abstract long getDuration();

  public abstract long getPosition();

  public abstract void hide();

  public abstract void initialize();

  public abstract boolean isFinished();

  public abstract boolean isLive();

  public abstract boolean isPaused();

  public abstract boolean isPlaying();

  public abstract boolean isReady();

  public abstract boolean isShowing();

  public abstract boolean isSkippable();

  public abstract boolean onKey(KeyEvent keyEvent);

  public abstract void pause();

  /**
   * Takes the same arguments as startAd: the video, its definition string and the user.
   */
  public abstract void prepareAd(TVKPlayerVideoInfo TVKPlayerVideoInfo, String definition, TVKUserInfo userInfo);

  public abstract void refresh();

  public abstract void reset();

  public abstract void resume();

  public abstract void setCallback(VideoAdControllerCallback paramVideoAdControllerCallback);

  public abstract void setExtra(Object paramObject);

  public abstract boolean setEnabled(boolean paramBoolean);

  public abstract void setParams(Map<String, Object> paramMap);

  public abstract void setRate(float paramFloat);

  public abstract void setUser(TVKUserInfo paramTVKUserInfo);

  public abstract void skip();

  public abstract void start();

  public abstract void startAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo);

  public abstract void stop();

  public abstract void finish();

  public abstract  void release();

  public abstract void setMute(boolean mute);

  public abstract String getAdId();

  public abstract void show();

  /** Whether the request got an ad to play. */
  public abstract boolean hasAd();

  public abstract void onSurfaceCreated();

  public abstract void onSurfaceDestroyed();

  public abstract void updateSurface(Object surface);

  /** Captures the playing ad's frame; returns the capture id, or -1. */
  public abstract int captureImageInTime(int width, int height);

  /**
   * Host-side receiver of the controller's events; only onAdContinuePlay has a default body.
   */
  public static abstract interface VideoAdControllerCallback
  {
    public abstract Object handleCustomCommand(String paramString, Object paramObject);

    public abstract boolean isAdAvailable();

    public abstract void onAdClick();

    public abstract void onAdClose();

    public abstract void onAdControlChanged(int paramInt, boolean paramBoolean1, boolean paramBoolean2);

    /**
     * Carries an int and two objects whose meaning depends on the implementation.
     */
    public abstract void onAdDataChanged(int paramInt, Object paramObject1, Object paramObject2);

    public abstract void onAdEnd();

    public abstract void onAdError(int paramInt);

    /**
     * Delivers a map keyed by Integer; the keys are defined by the implementation.
     */
    public abstract void onAdInfoUpdate(HashMap<Integer, Object> paramHashMap);

    public abstract void onAdPause();

    public abstract void onAdProgress(int paramInt);

    public abstract void onAdRangeChanged(int paramInt1, int paramInt2);

    public abstract void onAdResume();

    /**
     * The position is a long here, unlike VideoAdBaseCallback.onAdSeek.
     */
    public abstract void onAdSeek(long paramLong);

    public abstract void onAdSizeChanged(int paramInt1, int paramInt2);

    public abstract void onAdSkip();

    public abstract void onAdStart();

    public abstract void onAdStateChanged(int paramInt, boolean paramBoolean1, boolean paramBoolean2);

    public abstract void onAdTimeUpdate(long paramLong);

    public abstract void onAdVolume(int volume);

    /** The ad goes on after its surface came back; the host needs to do nothing. */
    public default void onAdContinuePlay() {}
  }
}
