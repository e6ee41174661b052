/*
 * Declares the player handed to apps. It can open a video by id with user and video info, by url,
 * or from a file descriptor. It offers control of playback, seeking, definition, audio track and
 * subtitle, hooks for ads, keys and touches, and queries of position and state. Its nested
 * listener interfaces are the channel through which the player reports back to the app.
 */
package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;

/**
 * The media player the SDK hands out: opens a video by id or url, controls playback and reports
 * through the listeners set on it.
 */
public interface ITVKMediaPlayer {

    /**
     * Opens by video id, using the app's user info, video info and a definition name; both times
     * are milliseconds held as long.
     */
    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, long startPositionMs, long skipEndMs);

    /**
     * This url open carries no user or video info; the overload further down adds both.
     */
    void openMediaPlayerByUrl(Context context, String url, long startPositionMs, long skipEndMs);

    void updatePlayerVideoView(ITVKVideoViewBase videoView);

    void updateUserInfo(TVKUserInfo userInfo);

    void start();

    void pause();

    void stop();

    void release();

    /**
     * Seek targets are int milliseconds, so they reach at most Integer.MAX_VALUE ms (about 24.8
     * days), while positions and durations are read back as long; seekForLive takes a long
     * instead.
     */
    void seekTo(int positionMs);

    void seekToAccuratePos(int positionMs);

    /**
     * Switches by definition name alone; the overloads below also pass user and video info, and
     * one of them reopens.
     */
    void switchDefinition(String definition);

    void setLoopback(boolean loopback);

    /**
     * Returns a boolean as well as setting the mute state, which getOutputMute reads back.
     */
    boolean setOutputMute(boolean mute);

    boolean getOutputMute();

    void setPlaySpeedRatio(float speedRatio);

    void setXYaxis(int xyAxis);

    void skipAd();

    /**
     * A second onClickPause overload further down takes no ViewGroup.
     */
    void onClickPause(ViewGroup viewGroup);

    void saveReport();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercent();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    boolean isPausing();

    boolean isPlayingAD();

    boolean isLoopBack();

    /**
     * One setter per event kind. Each listener below receives the player that raised the event as
     * its first argument, so one listener object can serve several players.
     */
    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnGetUserInfoListener(OnGetUserInfoListener listener);

    void setOnCaptureImageListener(OnCaptureImageListener listener);

    void setOnLogoPositionListener(OnLogoPositionListener listener);

    void setOnLoopbackChangedListener(OnLoopBackChangedListener listener);

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnMidAdListener(OnMidAdListener listener);

    void setOnPostRollAdListener(OnPostRollAdListener listener);

    void setOnAdClickedListener(OnAdClickedListener listener);

    void setOnAdCustomCommandListener(OnAdCustomCommandListener listener);

    /**
     * A url open that also passes user and video info, unlike the shorter overload above.
     */
    void openMediaPlayerByUrl(Context context, String url, long startPositionMs, long skipEndMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    /**
     * Takes an already opened ParcelFileDescriptor in place of a url, with the same start and skip
     * times in milliseconds.
     */
    void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPositionMs, long skipEndMs);

    void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

    void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

    void switchAudioTrack(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    void switchSubtitle(String subLang);

    void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo, String definition);

    void seekForLive(long positionMs);

    void seekToAccuratePosFast(int positionMs);

    void setAudioGainRatio(float ratio);

    void setVideoScaleParam(float scale);

    void pauseDownload();

    void resumeDownload();

    void onClickPause();

    boolean onKeyEvent(KeyEvent event);

    boolean onTouchEvent(View view, MotionEvent event);

    void onRealTimeInfoChange(int what, Object value);

    void onSkipAdResult(boolean skipped);

    int captureImageInTime(int width, int height);

    long getAdCurrentPosition();

    int getDownloadSpeed(int type);

    String getHlsTagInfo(String tag);

    long getPlayedTime();

    ITVKPlayerProcess getProcess();

    String getStreamDumpInfo();

    int getVideoRotation();

    boolean isADRunning();

    boolean isAdMidPagePresent();

    void removeAdMidPagePresent();

    boolean isContinuePlaying();

    boolean isNeedPlayPostRollAd();

    ITVKVisionWidget getVisionWidget();

    void setOnAudioPcmDataListener(onAudioPcmDataListener listener);

    void setOnScrollAdListener(OnScrollAdListener listener);

    void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener);

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer player);
    }

    interface OnErrorListener {
        /**
         * Besides the player, an error carries three int codes (model, what, extra), a detail
         * string and an untyped info object, and the listener answers with a boolean.
         */
        boolean onError(ITVKMediaPlayer player, int model, int what, int extra, String detailInfo, Object info);
    }

    interface OnInfoListener {
        /**
         * An info event carries one int code and an untyped extra object, and the listener answers
         * with a boolean.
         */
        boolean onInfo(ITVKMediaPlayer player, int what, Object extra);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer player);
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer player);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(ITVKMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITVKMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITVKMediaPlayer player, int width, int height);
    }

    interface OnGetUserInfoListener {
        /**
         * The one listener that hands data back: the player asks it for a TVKUserInfo instead of
         * telling it about an event.
         */
        TVKUserInfo onGetUserInfo(ITVKMediaPlayer player);
    }

    /**
     * Success carries the Bitmap with its width and height, failure carries an int error code, and
     * both carry a requestId.
     */
    interface OnCaptureImageListener {
        void onCaptureImageSucceed(ITVKMediaPlayer player, int requestId, int width, int height, Bitmap bitmap);

        void onCaptureImageFailed(ITVKMediaPlayer player, int requestId, int errorCode);
    }

    interface OnLogoPositionListener {
        void onOriginalLogoPosition(ITVKMediaPlayer player, int x, int y, int width, int height, boolean show);
    }

    interface OnLoopBackChangedListener {
        void onLoopBackChanged(ITVKMediaPlayer player);
    }

    /**
     * The preparing call carries only the player; the prepared call adds the ad's duration as a
     * long.
     */
    interface OnPreAdListener {
        void onPreAdPreparing(ITVKMediaPlayer player);

        void onPreAdPrepared(ITVKMediaPlayer player, long adDuration);
    }

    /**
     * A mid-roll ad is reported through four calls: countdown start with the countdown and the ad
     * duration, onMidAdCountdown with a time, countdown end with what remains, and play
     * completion.
     */
    interface OnMidAdListener {
        void onMidAdStartCountdown(ITVKMediaPlayer player, long countdown, long adDuration);

        void onMidAdCountdown(ITVKMediaPlayer player, long time);

        void onMidAdEndCountdown(ITVKMediaPlayer player, long remaining);

        void onMidAdPlayCompleted(ITVKMediaPlayer player);
    }

    interface OnPostRollAdListener {
        void onPostrollAdPreparing(ITVKMediaPlayer player);

        void onPostrollAdPrepared(ITVKMediaPlayer player, long adDuration);
    }

    /**
     * Ad clicks, with one method each; the skip click says whether it was a VIP skip, and
     * onFinishAd carries an int ad type.
     */
    interface OnAdClickedListener {
        void onAdSkipClick(ITVKMediaPlayer player, boolean isVipSkip);

        void onAdReturnClick(ITVKMediaPlayer player);

        void onAdFullScreenClick(ITVKMediaPlayer player);

        void onAdExitFullScreenClick(ITVKMediaPlayer player);

        void onAdWarnerTipClick(ITVKMediaPlayer player);

        void onLandingViewClosed(ITVKMediaPlayer player);

        void onFinishAd(ITVKMediaPlayer player, int adType);
    }

    interface OnAdCustomCommandListener {
        /**
         * The listener returns an Object for each command and its data, so a command can be
         * answered with a value.
         */
        Object onAdCustonCommand(ITVKMediaPlayer player, String command, Object data);
    }

    interface OnScrollAdListener {
        /**
         * Carries an int type and the ads switched from and to, both untyped.
         */
        void onSwitchAd(ITVKMediaPlayer player, int type, Object oldAd, Object newAd);
    }

    interface onAudioPcmDataListener {
    }

    interface OnVideoOutputFrameListener {
    }
}
