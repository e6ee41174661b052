package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.AuthChecker;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

    public static int DEFAULT_MODE = 300001;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int ERROR_UNKNOWN = 300005;
    public static int EVENT_CODE_F = 300006;
    public static int ERR_NETWORK_FAILED = 300007;
    private ITVKAdMgr adMgr;
    private PlayerEngine playerCore;
    private VideoAdBase adController;
    private VideoAdController preAdController;
    private VideoMidAd midAdController;
    private PlayerEventListener playerListener;
    private TVKPlayerVideoView videoView;
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    private int midAdSubState = 200001;
    private int mgrState = 100001;
    private boolean isLoopingPlayback = false;
    private boolean isPlayingAd = false;
    private String captureUrl = null;
    private TVKNetVideoInfo netVideoInfo = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private int playId = -1;
    private int livePlayId = -1;
    private ITVKPlayManager playManager = null;
    private int bufferPercent = 0;
    private SparseArray<Object> mExtraObjects = null;
    private long startPosition = 0L;
    private long bufferStartTime = 0L;
    private long bufferEndTime = 0L;
    private long duration = 0L;
    private boolean loopBack = false;
    private boolean outputMute = false;
    private String audioCodecInfo = "";
    private int captureFormat = 0;
    private boolean isInnerSwitchDef = false;
    private int errorRetryCount2 = 0;
    private int adSkipCount = 0;
    private int midAdMode = 0;
    private long breakPosition = 0L;
    private int hostState;
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private volatile int mgrState2 = 100001;
    private volatile int currentMsgWhat = DEFAULT_MODE;
    private boolean continuePlayingFlag = false;
    @Override
    public int captureImageInTime(int width,int height){
      // Checked exceptions below are passed on without being declared.
      try {
        int ret = -1;
        if(!AuthChecker.isAuthorized()) 
        {
            TVKLog.error(this.logTag,"captureImageInTime fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("captureImageInTime fail, because unAuthorized or authorized failed!");
        }
        if ((this.playerListener == null) || !this.playerListener.hasCaptureImageListener())
        {
          TVKLog.info(this.logTag, "CaptureImageInTime, mOnCaptureImageListener is null");
          throw new IllegalArgumentException("listener is null");
        }
        if ((width < 0) || (height < 0))
        {
          TVKLog.info(this.logTag, "CaptureImageInTime, path is empty or null");
          throw new IllegalArgumentException("path is empty or null");
        }
        if ((this.preAdState == 200005) || (this.preAdState == 200004))
        {
          if (this.preAdController == null)
          {
            TVKLog.error(this.logTag, "CaptureImageInTime, pre ad is null");
            return -1;
          }
          ret = this.preAdController.captureImageInTime(width,height);
          return ret;
        }
        if (this.midAdState == 200005)
        {
          if (this.midAdController == null)
          {
            TVKLog.error(this.logTag, "CaptureImageInTime, mid ad is null");
            return -1;
          }
          ret = this.midAdController.captureImageInTime(width,height);
          return ret;
        }
        if (this.postAdState == 200005)
        {
          if (this.adController == null)
          {
            TVKLog.error(this.logTag, "CaptureImageInTime, postroll is null");
            return -1;
          }
          ret = this.adController.captureImageInTime(width,height);
          return ret;
        }
        if (this.mgrState != 100006)
        {
          TVKLog.info(this.logTag, "CaptureImageInTime, mediaplayer is not running, mgrState: " + this.mgrState);
          throw new IllegalStateException("mediaplayer is not running");
        }
        long l = getCurrentPosition();
        TVKLog.info(this.logTag, "CaptureImageInTime, width:" + width +
                " height:" + height + " position: " + l);
  
        try
        {
          if (width <= 0 || height <= 0)
          {
            width = getVideoWidth();
            height = getVideoHeight();
          } 
          ret = this.playerCore.open(this.captureUrl, this.captureFormat,width,height,
                  TVKMediaPlayerConfig.PlayerConfig.post_seek_search_range.getValue().intValue(),
                  TVKMediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue().intValue(),
                  TVKMediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue().intValue());
          if (ret < 0) {
            throw new IllegalAccessException("Create capture image class failed");
          }
        }
        catch (Exception localException)
        {
          throw new IllegalAccessException("capture create failed: " + localException.toString());
        }
        
        return ret;
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    }
    @Override
    public long getAdCurrentPosition() {
        long l = -1;
        if ((this.preAdState == 200005) && (this.preAdController != null)) {
          l = this.preAdController.getBufferPosition();
        }
        if (this.midAdState == 200005) {
          if (this.midAdController != null) {
            l = this.midAdController.getAdPosition();
          }
        } else if (this.postAdState == 200005) {
          if (this.adController != null) {
            l = this.adController.getPosition();
          }
        }
        return l;
    }
    @Override
    public int getBufferPercent() {
        if (this.isPlayingAd) {
          return this.bufferPercent;
        }
        if ((this.mgrState == 100001) || (this.mgrState == 100002) || (this.mgrState == 100003)
                || (this.mgrState == 100004) || (this.mgrState == 100007)) {
          this.bufferPercent = 0;
          return 0;
        }
        if (4 == this.playerVideoInfo.getPlayType())
        {
          this.bufferPercent = 100;
          return 100;
        }
        int i;
        if ((1 != this.playerVideoInfo.getPlayType()) && (5 != this.playerVideoInfo.getPlayType()))
        {
          if ((this.playManager != null) && (this.playManager.getDWType() == 3))
          {
            try
            {
              this.bufferPercent = this.playerCore.getStatus();
            }
            catch (TVKPlayerException localTVKPlayerException2)
            {
              TVKLog.printException(this.logTag, localTVKPlayerException2);
            }
            return this.bufferPercent;
          }
          long l1 = 0L;
          long l2 = 0L;
          if (this.playManager != null)
          {
            l2 = this.playManager.getCurrentOffset(this.playId);
            l1 = this.playManager.getTotalOffset(this.playId);
          }
          if (l1 <= 0L)
          {
            TVKLog.error(this.logTag, "getBufferPercent, error, current: " + l2 + " total:" + l1);
            return this.bufferPercent = 0;
          }
          i = (int)(100L * l2 / l1);
          if ((i < 0) || (i > 100)) {
            i = 0;
          }
          this.bufferPercent = i;
          return this.bufferPercent;
        }
        else {
            try
            {
              this.bufferPercent = this.playerCore.getStatus();
            }
            catch (TVKPlayerException localTVKPlayerException1)
            {
              TVKLog.printException(this.logTag, localTVKPlayerException1);
            }
        }
        return this.bufferPercent;
    }
    @Override
    public long getCurrentPosition() {
        long l1 = 0L;
        if ((this.isPlayingAd) || (this.mgrState == 100012))
        {
          if (this.bufferEndTime >= 0L) {
            l1 = this.bufferEndTime;
          }
          return l1;
         }
        long l3;
        if ((this.mgrState == 100003) && (this.midAdMode == 0) && (this.midAdState != 200001)
                && (this.midAdState != 200006))
        {
          l3 = this.breakPosition;
          return l3;
        }
        long l2;
        if ((this.mgrState == 100001) || (this.mgrState == 100002) || (this.mgrState == 100003)
                || (this.mgrState == 100004))
        {
          l2 = this.startPosition;
          return l2;
         }
        long value = 0L;
        try
        {
          value = this.playerCore.getCurrentPosition();
        }
        catch (Exception localException)
        {
          TVKLog.error(this.logTag, localException.toString());
        }
        if (value < 0L) {
          value = this.bufferStartTime;
        }
          return value;
    }
    @Override
    public int getDownloadSpeed(int paramInt) {
        if ((this.playerVideoInfo == null) || (this.playManager == null)) {
            return 0;
        }
        if (1 == this.playerVideoInfo.getPlayType()) {
          if (this.livePlayId != -1) {
              return this.playManager.GetDownloadSpeed(this.livePlayId, paramInt);
          }
        } else {
          if (this.playId != -1) {
            return this.playManager.GetDownloadSpeed(this.playId, paramInt);
          }
        }
        return 0;
    }
    @Override
    public long getDuration() {
        long l = 0L;
        try
        {
          if (this.duration > 0L)
          {
            l = this.duration;
          }
          else
          {
            l = this.playerCore.getDuration();
            if ((l <= 0L) && (this.netVideoInfo != null) && ((this.mgrState == 100005) || (this.mgrState == 100006)
                    || (this.mgrState == 100004)) && (this.playerVideoInfo != null)
                    && ((2 == this.playerVideoInfo.getPlayType()) || (3 == this.playerVideoInfo.getPlayType())))
            {
              l = this.netVideoInfo.getDuration() * 1000L;
            }
            if ((this.netVideoInfo != null) && (this.netVideoInfo.getPrePlayTime() > 0L)
                    && (8 == this.netVideoInfo.getSt()))
            {
              l = this.netVideoInfo.getDuration() * 1000L;
            }
          }
        }
        catch (Exception localException)
        {
          TVKLog.error(this.logTag, localException.toString());
        }
        this.duration = l;
        return this.duration;
    }
    @Override
    public String getHlsTagInfo(String paramString) {
        String str = "";
        try {
            str = this.playerCore.getPlayUrl(paramString);
        } catch (TVKPlayerException localTVKPlayerException) {
            TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        return str;
    }
    @Override
    public boolean getOutputMute() {
        boolean bool;
        try
        {
          bool = this.playerCore.isCompleted();
          if (bool) {
            return true;
          }
        }
        catch (TVKPlayerException localTVKPlayerException)
        {
          TVKLog.printException(this.logTag, localTVKPlayerException);
          return this.outputMute;
        }
        return false;
    }
    @Override
    public long getPlayedTime() {
        if ((this.playerVideoInfo != null) && (this.adSkipCount > 0)) {
          return this.adSkipCount;
        }
        return 0L;
    }
    @Override
    public ITVKPlayerProcess getProcess() {
        return this.playerCore.getPlayerProcess();
    }
    @Override
    public String getStreamDumpInfo() {
        String str = null;
        try {
            str = this.playerCore.getCurrentUrl();
        } catch (TVKPlayerException localTVKPlayerException) {
            TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        if (TextUtils.isEmpty(str)) {
            return this.audioCodecInfo;
        }
        return str;
    }
    
    @Override
    public int getVideoHeight() {
        return this.playerCore.getVideoHeight();
    }
    @Override
    public int getVideoRotation() {
        try
        {
          int i = this.playerCore.getVideoRotation();
          return i;
        }
        catch (TVKPlayerException localTVKPlayerException)
        {
          TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        return 0;
    }
    @Override
    public int getVideoWidth() {
        return this.playerCore.getVideoWidth();
    }
    
    @Override
    public boolean isADRunning() {
        return (this.preAdState == 200005) || (this.postAdState == 200005)
                || (this.midAdState == 200005);
    }
    
    @Override
    public boolean isAdMidPagePresent() {
        if (((this.preAdState == 200005) || (this.preAdState == 200004))
                && (this.preAdController != null)) {
          return this.preAdController.isPlaying();
        }
        if (((this.midAdState == 200005) || (this.midAdState == 200004))
                && (this.midAdController != null)) {
          return this.midAdController.isAdPlaying();
        }
        if (((this.postAdState == 200005) || (this.postAdState == 200004))
                && (this.adController != null)) {
          return this.adController.isPlaying();
        }
        if (this.adMgr != null) {
          return this.adMgr.isAdPlaying();
        }
        return false;
    }
    
    @Override
    public boolean isContinuePlaying() {
        boolean bool2 = (this.mgrState == 100012) || (this.continuePlayingFlag);
        if (((this.preAdController == null) || (!this.preAdController.isShowing())) && ((this.midAdController == null)
                || (!this.midAdController.isFinished())) && ((this.adController == null)
                || (!this.adController.isShowing()))) {
            return bool2;
        }
        return true;
    }
    
    @Override
    public boolean isLoopBack() {
        return this.loopBack;
    }
    @Override
    public boolean isNeedPlayPostRollAd() {
        if ((this.postAdState == 200003) || (this.postAdState == 200004)
                || (this.postAdState == 200005)) {
          return true;
        }
        return false;
    }
    @Override
    public boolean isPausing() {
        if (this.preAdState == 200005) {
          if ((this.preAdController != null) && (this.preAdController.isSkippable())) {
            return true;
          }
          return false;
        }
        if (this.preAdState == 200004) {
          return true;
        }
        if (this.midAdState == 200005) {
          if ((this.midAdController != null) && (this.midAdController.isPaused())) {
            return true;
          }
          return false;
        }
        if (this.postAdState == 200005) {
          if ((this.adController != null) && (this.adController.isSkippable())) {
            return true;
          }
          return false;
        }
        if (this.postAdState == 200004) {
          return true;
        }
        if (this.mgrState != 100006) {
          return false;
        }
        try
        {
          boolean bool = this.playerCore.isPrepared();
          return bool;
        }
        catch (TVKPlayerException localTVKPlayerException)
        {
          TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        return false;
    }
    @Override
    public boolean isPlaying() {
        boolean bool1 = false;
        try
        {
          if ((this.preAdState != 200001) && (this.preAdState != 200006))
          {
            if ((this.preAdController != null) && (this.preAdController.isLive())) {
              bool1 = true;
            }
            return bool1;
          }
          if (this.midAdState == 200005)
          {
            if ((this.midAdController != null) && (this.midAdController.isAdShowing())) {
              bool1 = true;
            }
            return bool1;
          }
          if (this.postAdState == 200005)
          {
            if ((this.adController != null) && (this.adController.isLive())) {
              bool1 = true;
            }
            return bool1;
          }
        }
        catch (Throwable localThrowable)
        {
          TVKLog.printException(this.logTag, localThrowable);
        }
        if (this.mgrState != 100006) {
          return false;
        }
        try
        {
          bool1 = this.playerCore.isPlaying();
        }
        catch (Exception localException)
        {
          TVKLog.error(this.logTag, localException.toString());
        }
        return bool1;
    }
    
    @Override
    public boolean isPlayingAD() {
        if (((this.preAdState == 200001) || (this.preAdState == 200006)) && (this.postAdState != 200005)) {
          return this.midAdState == 200005;
        }
        return true;
    }
    
    @Override
    public void onClickPause(ViewGroup paramViewGroup) {
        try
        {
          TVKLog.info(this.logTag, "OnClickPause");
          this.playerCore.reset();
          if (this.isInnerSwitchDef)
          {
            this.mgrState2 = 100006;
            this.currentMsgWhat = ERROR_UNKNOWN;
          }
          notifyPlugin(104, 0, 0, "", null);
          if ((this.preAdState == 200005) || (this.preAdState == 200002) || (this.preAdState == 200003)
                  || (this.preAdState == 200004) || (this.midAdState == 200004) || (this.midAdState == 200005)
                  || (this.postAdState == 200005))
          {
            TVKLog.error(this.logTag, "OnClickPause, state is error, preAd: " + this.preAdState
                            + ", midAd: " + this.midAdState + ", postrallAd: " + this.postAdState);
            return;
          }
          if ((this.playerVideoInfo != null) && ("gaotie_LAN".equals(this.playerVideoInfo.getConfigMapValue("playmode", ""))))
          {
            TVKLog.error(this.logTag, "OnClickPause, gaotie LAN, return");
            return;
          }
          if (this.playerVideoInfo != null) {
            this.playerVideoInfo.setVideoDuration(this.duration);
          }
          if ((this.adMgr != null) && (this.playerVideoInfo != null)) {
            this.adMgr.setVideoInfo(this.playerVideoInfo);
          }
          notifyPlugin(116, 0, 0, "", paramViewGroup);
        }
        catch (Exception localException)
        {
          TVKLog.debug(this.logTag, "Pause, Exception happened: " + localException.toString());
        } 
    }
    
    @Override
    public boolean onKeyEvent(KeyEvent paramKeyEvent) {
        TVKLog.info(this.logTag, "onKeyEvent");
        if ((this.preAdController != null) && (this.preAdState != 200001) && (this.preAdState != 200006)) {
          return this.preAdController.onKey(paramKeyEvent);
        }
        if ((this.midAdController != null) && (this.midAdState == 200005)) {
            return this.midAdController.handleKeyEvent(paramKeyEvent);
        }
        if ((this.adController != null) && (this.postAdState == 200005)) {
        return this.adController.onKey(paramKeyEvent);
        }
        if (this.adMgr != null) {
            return this.adMgr.onKeyEvent(paramKeyEvent);
        }
       return false;
    }
    
    @Override
    public void onRealTimeInfoChange(int what, Object value)
    {
      if (this.mExtraObjects == null) {
        this.mExtraObjects = new SparseArray<>();
      }
      this.mExtraObjects.put(what, value);
      switch (what)
      {
      case 1: 
        TVKLog.info(this.logTag, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, mIDownloadProxy is null: " +
          (this.playManager == null) + ", value is : " + (value == null));
        if (this.playManager != null)
        {
          if ((value == null) || (!(value instanceof Integer))) {
            throw new IllegalArgumentException("value is null or not Integer");
          }
          TVKLog.info(this.logTag, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, value is: " +
            ((Integer)value).intValue() + ", dwID: " + this.playId);
          if (((Integer)value).intValue() == 0) {
            this.playManager.setPlayingState(this.playId, 101);
          } else if (((Integer)value).intValue() == 1) {
            this.playManager.setPlayingState(this.playId, 100);
          }
        }
        break;
      case 4: 
        if ((value == null) || (!(value instanceof Boolean))) {
          throw new IllegalArgumentException("value is null or not Boolean");
        }
        setAdsPaused(((Boolean)value).booleanValue());
        break;
      case 5: 
        if ((value == null) || (!(value instanceof Map))) {
          throw new IllegalArgumentException("value is null or not Map");
        }
        dispatchToAds((Map)value);
        break;
      case 6: 
        if ((value == null) || (!(value instanceof Map))) {
          throw new IllegalArgumentException("value is null or not Map");
        }
        updateStartEndPositions((Map)value);
        break;
      case 3: 
        if ((value == null) || (!(value instanceof Map))) {
          throw new IllegalArgumentException("value is null or not Map<String, String>");
        }
        addAdRequestParams((Map)value);
        break;
      case 2: 
        if ((value == null) || (!(value instanceof Integer))) {
          throw new IllegalArgumentException("value is null or not Integer");
        }
        reportSceneEvent(((Integer)value).intValue());
      }
    }
    
    @Override
    public void onSkipAdResult(boolean paramBoolean) {
        TVKLog.info(this.logTag, "OnSkipAdResult, isSucceed: " + paramBoolean);
        TVKMediaPlayerConfig.AdConfig config = null;
        if (paramBoolean)
        {
            config = ConfigUpdater.getAdConfig(this.playerVideoInfo == null ? "" : this.playerVideoInfo.getCid());
            if (config == null)
            {
                TVKLog.info(this.logTag, "onSkipAdClicked, config is null ");
                return;
            }
            if ((200006 != this.preAdState) && (200001 != this.preAdState)) {
                try
                {
                    if (this.preAdController != null)
                    {
                        if ((this.preAdController.isPaused()) && (config.isSpecielDealForSkipWarner)) {
                            this.preAdController.initialize();
                        } else {
                            this.preAdController.hide();
                            this.preAdController.pause();
                            this.preAdController = null;
                            this.preAdState = 200006;
                            if (this.videoView != null) {
                                this.videoView.setPostProcessingModel(this.errorRetryCount2);
                            }
                            notifyAdStateChanged(false);
                        }
                    }
                    else
                    {
                        this.preAdState = 200006;
                        notifyAdStateChanged(false);
                    }
                }
                catch (Exception localException2)
                {
                    TVKLog.printException(this.logTag, localException2);
                }
            }
            else if ((200005 == this.midAdState) || (200004 == this.midAdState))
            {
                try
                {
                    this.midAdState = 200006;
                    this.isLoopingPlayback = false;
                    this.midAdSubState = 200001;
                    if (this.midAdController != null)
                    {
                        if ((this.midAdController.isLandscape()) && (config.isSpecielDealForSkipWarner))
                        {
                            this.midAdController.start();
                        }
                        else
                        {
                            this.midAdController.show();
                            this.midAdController.resume();
                            this.midAdController = null;
                            if (this.videoView != null) {
                                this.videoView.setPostProcessingModel(this.errorRetryCount2);
                            }
                            try
                            {
                                this.playerCore.start();
                            }
                            catch (Exception localException1)
                            {
                                TVKLog.printException(this.logTag, localException1);
                            }
                        }
                    }
                    else {
                        try
                        {
                            this.playerCore.start();
                        }
                        catch (Exception localException3)
                        {
                            TVKLog.printException(this.logTag, localException3);
                        }
                    }
                    notifyPlugin(5402, 0, 0, "", null);
                }
                catch (Exception localException4)
                {
                    TVKLog.printException(this.logTag, localException4);
                }
            }
            else if ((200006 != this.postAdState) && (200001 != this.postAdState))
            {
                try
                {
                    if (this.adController != null)
                    {
                        if ((this.adController.isPaused()) && (config.isSpecielDealForSkipWarner)) {
                            this.adController.stopAd();
                        } else {
                            this.adController.clear();
                            this.adController.resumeAd();
                            this.adController = null;
                            this.postAdState = 200006;
                            stopPostRollAd();
                        }
                    }
                    else
                    {
                        this.postAdState = 200006;
                        stopPostRollAd();
                    }
                    return;
                }
                catch (Exception localException5)
                {
                    TVKLog.printException(this.logTag, localException5);
                }
            }
            else
            {
                TVKLog.error(this.logTag, "OnSkipAdResult, state error, preAd: " +
                        this.preAdState + ", postrollAd: " + this.postAdState);
                return;
            }
        }
        else if ((200006 != this.preAdState) && (200001 != this.preAdState))
        {
            if (this.preAdController != null) {
                this.preAdController.initialize();
            }
        }
        else if ((200005 != this.midAdState) && (200004 != this.midAdState))
        {
            if ((200006 != this.postAdState) && (200001 != this.postAdState))
            {
                if (this.adController != null) {
                    this.adController.stopAd();
                }
            }
            else {
                TVKLog.error(this.logTag, "OnSkipAdResult, state error, preAd: " +
                        this.preAdState + ", postrollAd: " + this.postAdState);
                return;
           }
        }
        else if (this.midAdController != null) {
            this.midAdController.start();
        }
    }
    @Override
    public boolean onTouchEvent(View paramView, MotionEvent paramMotionEvent) {
        if ((this.adMgr != null) && (this.adMgr.onTouchEvent(paramView, paramMotionEvent))) {
          return true;
        }
        notifyPlugin(5100, 0, 0, "", paramMotionEvent);
        return false;
      }
      
}
