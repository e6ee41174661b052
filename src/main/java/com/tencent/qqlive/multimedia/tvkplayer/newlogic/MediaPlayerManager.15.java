package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ErrorCounter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.UrlUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.LivePlayerFactory;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayRetryHelper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.List;
import java.util.UUID;

/**
 * Implements ITVKMediaPlayer by tying together the proxy play (playId), PlayerCore and the ad
 * controllers through numeric state codes: manager states 1000xx, ad states 2000xx and player
 * states 3000xx.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer
{
    public static int PLAYER_STATE_IDLE = 300001;
    private static int reportSeq;
    public static int PLAYER_STATE_PREPARING = 300002;
    public static int PLAYER_STATE_PREPARED = 300003;
    public static int PLAYER_STATE_PAUSED = 300005;
    public static int PLAYER_STATE_STOPPED = 300007;
    private TVKVideoInfo videoInfo;
    private TVKLiveVideoInfo liveVideoInfo;
    private PlayerCore playerCore;
    private int mediaFlag;
    private ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;
    private ITVKAdMgr adMgr;
    private VideoAdController preAdController;
    private VideoMidAd midAdController;
    private List<AdDataHolder> adDataList;
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    private boolean isAdRequested = false;
    private List<AdItem> adItems = null;
    private int mgrState = 100001;
    private volatile int mgrState2 = 100001;
    private String playUrl = null;
    private String[] backupUrls = null;
    private String captureUrl = null;
    private TVKNetVideoInfo netVideoInfo = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKUserInfo userInfo = null;
    private int playId = -1;
    private ITVKPlayManager playManager = null;
    private boolean isSuccessReportVV = false;
    private String currentCdnUrl = "";
    private ErrorCounter decoderStatistics = new ErrorCounter();
    private String definition = "";
    private long startPosition = 0L;
    private long endPosition = 0L;
    private boolean outputMute = false;
    private boolean isHevcDowngrade = false;
    private int captureFormat = 0;
    private boolean isOffline2Online = false;
    private boolean isSwitchDef = false;
    private boolean isInnerSwitchDef = false;
    private boolean isUserSwitchDef = false;
    private boolean isDefinitionSwitched = false;
    private String audioTrack = null;
    private int midAdMode = 0;
    private Context context;
    private PlayerEventListener playerListener;
    private PlayerCodeNames codeFormatter;
    private TVKPlayerVideoView videoView;
    private TVKPlayerQualityReport qualityReport;

	/**
	 * Handles the live CGI result. It only acts while mgrState is 100003, and in any other state
	 * the result is ignored.
	 */
	private void onPlayLiveVideoCgiRet(TVKLiveVideoInfo uVideoInfo,
			boolean isAutoPlay) {

		if (100003 != mgrState) {
			TVKLog.i(logTag, "PlayLiveVideoWithCGIRet, mMgrState: "+mgrState);
			return;
		}
		
		if (  (uVideoInfo == null) )
		{
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet, param is null");
			
			notifyError(200, 111001, 0, 0, "",
					null);

			return;
		}
		else if (uVideoInfo.getRetCode() != 0 || uVideoInfo.getIretDetailCode() == 1007)
		{
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet, return err:"+uVideoInfo.getRetCode());
			// A nonzero return code is an error, and so is detail code 1007 even with return code
			// 0. When getTotalSegments() is 10001 the error moves to module 104 with 130000 plus
			// the return code, so return code 5 gives 130005. Otherwise the error is 200/144000.
			int module = 200;
			int errcode = 144000;
			if (uVideoInfo.getTotalSegments() == 10001) {
				errcode = 130000;
				module = 104;
				errcode = errcode + uVideoInfo.getRetCode();

			}
			notifyError(module, errcode, 0, uVideoInfo.getIretDetailCode(), "",
					null);
			return;
		}
		// The state advances before the URL check, so an empty URL still leaves mgrState at
		// 100004.
		mgrState = 100004;
		String url = uVideoInfo.getPlaybackUrl();
		// Without a free-flow parameter the URL goes through convertLiveUrl. The converted URL is
		// also used as the capture URL.
		if(TextUtils.isEmpty(TVKCommParams.freeFlowParam)){
			url = LivePlayerFactory.convertLiveUrl(url);
		}
		String[] bkUrls = uVideoInfo.getUrls();
		playUrl = url;
		captureUrl = playUrl;
		backupUrls = bkUrls;

		if (TextUtils.isEmpty(url))
		{
		    TVKLog.e(logTag, "PlayLiveVideoWithCGIRet, url is null");
		    notifyError(200, 111007, 0, 0, "", null);
		    return;
		}
		
		try {
			
		    qualityReport.setExtInfo(uVideoInfo.getSubtitle());

			// A direct URL is opened without backups.
			if (MapUtils.isDirectUrl(url))
			{
				backupUrls = null;
			}

			startPosition = 0;
			
			TVKLog.i(logTag, "playLiveVideoWithCGIRet, Open PlayerCore finally... url=" + url +
					" | format=" + codeFormatter.describe(2, captureFormat) +
					" | startPos=" + startPosition);

			
			//report
			if (!isSwitchDef) 
			{
				// The loading-start time is reported only on a first open, not while switching
				// definition.
				notifyPlugin(600, 0, 0, "",
						new ReportParamsBuilder()
             	    	.put("videoloadingstime", System.currentTimeMillis())
             	    	.build());
			}
			openPlayerAsync(playerVideoInfo, liveVideoInfo, mediaFlag, audioTrack, 
				playUrl, backupUrls, startPosition, endPosition, isAutoPlay);

			// The error code is read after the open call, so the report holds the result of this
			// open.
			int errCode = playerCore.getErrorCode(); // add for stat
			qualityReport.setOpenErrorCode(errCode);
			decoderStatistics.recordOpenCode(errCode);
			startTimerTask();
		} catch (TVKInternException e1) {
			TVKLog.printException(logTag, e1);
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet error: " + e1.getErrMsg());
			notifyError(200, e1.getErrCode(), 0, 0, "",
					null);
		} catch (Exception e) {
			TVKLog.printException(logTag, e);
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet,open error: " + e.toString());
			notifyError(200,
					111003, 0, 0, "", null);
		}
	}
    
    /**
     * Picks a lower definition and restarts playback with it. When none is left it reports the
     * final error instead. In both cases the proxy play is stopped first.
     */
    private void retryPlayWithDefinition(Message msg, long reqPlayTimeOut, boolean dealOptimize) {
        String definition = null;
        if (playerVideoInfo != null && netVideoInfo != null) {
            // 解码错误，是否支持换档播放
            String tmp = playerVideoInfo.getConfigMapValue("decrease_def", "true");
            // Only the value "false", in any letter case, turns off stepping down. A missing or
            // empty value leaves it on.
            if (TextUtils.isEmpty(tmp) || !tmp.equalsIgnoreCase("false")) {
                if (TVKMediaPlayerConfig.PlayerConfig.switch_def_strategy_optimize.getValue()) {
                    int nDownSpeed = getDownloadSpeed(3);
                    TVKLog.i(logTag, "switchDefinition ready, get download speed:" + nDownSpeed);
                    definition = PlayRetryHelper.switchDefinition(nDownSpeed, netVideoInfo.getCurDefinition(),
                            netVideoInfo.getDefinitionList(), playerVideoInfo.getPlayType(),
                            netVideoInfo.getPrePlayTime());
                }
                else {
                    definition = PlayRetryHelper.switchNextDefinition(netVideoInfo.getCurDefinition(),
                            netVideoInfo.getDefinitionList(), playerVideoInfo.getPlayType());
                }
            }
        }
        // With dealOptimize false and no definition, nothing is stopped or reported. retryPlay
        // always passes true, so from there the method always goes on.
        if(definition == null && !dealOptimize) return;
        // hevc 降档策略
        if (!TVKMediaPlayerConfig.PlayerConfig.hevc_to_h264_to_sd.getValue()) {
            try {
                // HD content that is not HEVC, after an HEVC downgrade, gets no further step down
                // unless hevc_to_h264_to_sd is on, so the retry ends in an error instead.
                if (netVideoInfo != null &&
                        netVideoInfo.getCurDefinition().getDefn().equalsIgnoreCase("hd") &&
                        !netVideoInfo.isHevc() && isHevcDowngrade) {
                    definition = null;
                }
            } catch (Exception e) {
                TVKLog.e(logTag, e.toString());
            }
        }

        // 重试必须停止播放
        int _nModule = 0;
        int _nPlayError = 0;        
        if (playId > 0 && playManager != null) {
        		TVKLog.i(logTag, "playRetry, FacadeFactory.getFacade().stopPlay(mPlayID="+playId);
        	
	            String _sErr = playManager.getPlayErrorCodeStr(playId);
	            TVKLog.i(logTag, 
	            		"playRetry, FacadeFactory.getFacade().stopPlay mPlayID="+playId + ", errorcode: " + _sErr);
	
	            if (! TextUtils.isEmpty(_sErr))
	            {
	                // Same "module;code" layout as parsePlayErrorCode, but here the part before
	                // the first dot is always used, with no 1403000 case.
	                String[] parts = _sErr.split(";");
	                if (parts.length >= 2)
	                {
	                    _nModule = MapUtils.optInt(parts[0], 0);
	                    currentCdnUrl = parts[1];
	                    if (!TextUtils.isEmpty(parts[1])&& parts[1].contains("."))// 只取cdn错误码前的内容
	                    	parts[1] = parts[1].split("[.]")[0];
	                    _nPlayError = MapUtils.optInt(parts[1], 0);
	                }
	            }
	            playManager.setPlayingState(playId, 3);
	            playManager.stopPlay(playId);
	            // Here 0, not -1, marks the play as stopped. Both values fail the playId > 0
	            // checks.
	            playId = 0;
        }
        
        // Module 0 means no usable proxy error, so the message's arg2 is reported under module
        // 200.
        if (definition == null) {
            //此时此刻，按道理不能再重试了，一切都是失败
            if (_nModule == 0) 
            	notifyError(200, msg.arg2, 0, (int)reqPlayTimeOut, String.valueOf(_nPlayError), null);                
            else
            	notifyError(_nModule, _nPlayError, 0, (int)reqPlayTimeOut, String.valueOf(_nPlayError), null);    
            
            return;
        }
        

        // switch definition
        if ( mgrState2 < mgrState) 
            mgrState2 = mgrState;
        qualityReport.setRetryReason(String.valueOf(msg.what));
        switchDefinitionInner(definition,reqPlayTimeOut);
    }

    private void retryPlay(Message msg, long reqPlayTimeOut) {
        if (msg == null) {
            TVKLog.i(logTag,
                    "playRetyr, msg=null");
            return;
        }

        retryPlayWithDefinition(msg, reqPlayTimeOut, true);
    }
    
    //判断是否接近试看结束位置
    private boolean isNearPrePlayEnd(long curpos) {
        // Positions are in milliseconds and the preview limits in seconds. The result is true
        // within 10 s of a limit, so a 360 s preview is near its end once curpos exceeds 350000.
        // Negative limits and negative positions never count. playerVideoInfo must not be null.
        if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
            if (playerVideoInfo.getPlayType() != 2 && playerVideoInfo.getPlayType() != 3) {
                    return false;
            }
            if (null == netVideoInfo ) {
                    return false;
            }
            // With dolby preview on, st 2 is excluded only when getExem() is not positive. In the
            // other branch st 2 is always excluded and only getPrePlayTime() counts.
            if(netVideoInfo.getExem() <= 0 && (2 == netVideoInfo.getSt())) {
                    return false;
            }
            
            if (curpos < 0) {
                    return false;
            }
            
            if( (netVideoInfo.getPrePlayEndPos() >= 0 && netVideoInfo.getPrePlayEndPos()*1000 - curpos < 10*1000) ||
                (netVideoInfo.getPrePlayTime() >= 0 && netVideoInfo.getPrePlayTime()*1000 - curpos < 10*1000) 
               ) {
                    return true;
            }

            return false;
        } else {
            if(playerVideoInfo.getPlayType() == 2 || playerVideoInfo.getPlayType() == 3) {
                if(netVideoInfo != null) {
                    if(2 != netVideoInfo.getSt() && curpos >= 0) {
                        if((netVideoInfo.getPrePlayTime() >= 0 && netVideoInfo.getPrePlayTime()*1000 - curpos < 10*1000)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * createplayertype is 0 for engine type 1 and 1 for any other type. A nonzero errorCode adds
     * detailcode "200111006".
     */
    private void reportOpenPlayerStat(int openEngineType, int errorCode, long costTime) {
    	ReportParamsBuilder builder = new ReportParamsBuilder<>();
    	if(errorCode != 0)
    		builder.put("detailcode", String.valueOf(200) + String.valueOf(111006));
        notifyPlugin(101, 0, 0, "",
        		builder.put("createplayertype",
                        openEngineType == 1 ? 0 : 1)
                .put("detailetime", costTime)
                .put("usesysreason", "")
                .build());
    }
    
    /**
     * Opens the player from startTime. An internal exception reports its own code. Any other
     * exception reports the proxy's parsed error when its module is nonzero, and 200/111003
     * otherwise. The proxy play is stopped in both cases.
     */
    private void openPlayerWithPosition(long startTime, boolean isAutoPlay) {
        try {
            mgrState = 100004;
            openPlayerAsync(playerVideoInfo, videoInfo, mediaFlag, audioTrack, playUrl, backupUrls, 
            		         startTime, endPosition, isAutoPlay);
        } catch (TVKInternException e) {
            TVKLog.printException(logTag, e);
            TVKLog.e(logTag, "openPlayerWithPosition,open error: " + e.toString());
            if (playId > 0 && playManager != null) {
                TVKLog.i(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
                playManager.stopPlay(playId);
            }
            notifyError(200, e.getErrCode(), 0, 0,
                    "", null);
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
            TVKLog.e(logTag, "openPlayerWithPosition,open error: " + e.toString());
            int errorModule = 0;
            int errorCode = 0;
            if (playId > 0 && playManager != null) {
                int[] error = parsePlayErrorCode(playId, "");
                if (error != null) {
                    errorModule = error[0];
                    errorCode = error[1];
                }
                playManager.stopPlay(playId);
            }
            if (errorModule != 0) {
                notifyError(errorModule, errorCode, 0, 0, "", null);
            } else {
                notifyError(200, 111003, 0, 0,
                        "", null);
            }
        }
    }
    
    private void notifyError(int model, int errcode, int errcode2, int extra,
            String detailCode, Object obj) {
        TVKLog.e(logTag, "callOnErrorCB = " + model +",what = "+errcode+
                ",dwErrorCode= " + errcode2 + ", position: " + extra +
                ", detail: " + detailCode);
        // This is read before reset() and uses the playId of the play that failed.
        boolean isOfflineMode = TVKFactoryManager.getPlayManager() == null ? false:
            TVKFactoryManager.getPlayManager().isLocalVideo(playId);
        
        // if pre ad is running, should stop pre ad first
        if (preAdState == 200002 || preAdState == 200005
            || preAdState == 200003 || preAdState == 200004) {
            TVKLog.e(logTag,"callOnErrorCB, preAd is running, so wait, model:" + model +",what = "+errcode+
                    ",extra= " + extra);
            // A pre-roll ad in any of states 200002 to 200005 is marked 200006 and stopped before
            // the error is reported. A failure while stopping it is only logged.
            try {
                if (preAdController != null) {
                    preAdState = 200006;
                    preAdController.stop();
                }
            } catch (Exception e) {
                TVKLog.printException(logTag,e);
            }
        }
        
        finishReport();
        
        resetPlaybackFlags();

        // The CDN code is copied before reset(), so the value used below is the one recorded by
        // the last error-string parse, whatever reset() changes.
        String cdnCode = currentCdnUrl;

        reset();
        resetPlaybackFlags();
        TVKLog.i(logTag,"callOnErrorCB,model:"+model+ ",errcode = "+errcode+"detailcode"+errcode2);
        // Module 104 passes through unchanged, and any other module becomes 201 when the proxy
        // reports a local video. Then 10000 is added, so module 200 offline gives 10201 and module
        // 104 gives 10104.
        model = (model == 104)? model: (isOfflineMode ? 201 : model);
        // unify player online and offline error code prefix
        model += 10000;
        // 如果走cdn的错误码是1300401时需要取cdn错误码
        if((1300401 == errcode) && !TextUtils.isEmpty(cdnCode))
        {
            // For error 1300401 the number after the first dot of the CDN code replaces errcode,
            // so "1300401.7" gives 7. A non-numeric piece gives 0, and with no dot errcode is
            // kept.
            String[] cdnCodeStr = cdnCode.split("[.]");
            if (cdnCodeStr != null && cdnCodeStr.length > 1)
                errcode = MapUtils.optInt(cdnCodeStr[1], 0);
        }

        if (playerListener != null)
            playerListener.onError(this, model, errcode, extra, detailCode, obj);
    	
    	// The reported code takes the 10000 offset off again. Module 10200 with errcode 111003
    	// gives "200.111003", or "200.111003.1" when the downloader type is 3. A non-empty CDN
    	// code replaces errcode, giving "200." plus that code.
    	String code = "";
    	if(TextUtils.isEmpty(cdnCode))
    	{
    		// 如果是走dowloader的错误码，加上.1
    		if( playManager != null && playManager.getDWType() == 3 )
    			code = (model > 10000 ? model - 10000 : model)+ "." + String.valueOf(errcode) + ".1";
    		else
    			code = (model > 10000 ? model - 10000 : model) + "." + String.valueOf(errcode);
    	}
    	else
    		code = (model > 10000 ? model - 10000 : model) + "." + cdnCode;
    	
        // cdn 错误码上报
		if (playManager != null && playManager.getDWType() == 3) {
			// Errors on downloader type 3 are counted with 50000000 added, so 111003 is recorded
			// as 50111003 and is kept apart from the other path.
			decoderStatistics.recordError(String.valueOf(errcode + 50000000), definition);
		} else {
			decoderStatistics.recordError(String.valueOf(errcode), definition);
		}
		notifyPlayManager(playManager, playId, 108,
                new ReportParamsBuilder().put("code", code).put(
                        "currentposition", getCurrentPosition()).buildMap());
    }    

    /**
     * Parses the proxy error string "module;code" into {module, code}. The proxy string wins, and
     * sErr is only a fallback when the proxy returns nothing. Returns null when there is no play,
     * no string, or fewer than two parts.
     */
    private int[] parsePlayErrorCode(int nPlayId, String sErr) {
        int[] ret = null;
        if (nPlayId > 0 && playManager != null) {
            String _err = playManager.getPlayErrorCodeStr(nPlayId);
            sErr = TextUtils.isEmpty(_err) ? sErr : _err;
            if (!TextUtils.isEmpty(sErr)) {
                String[] parts = sErr.split(";");
                if (parts.length >= 2) {
                    ret = new int[2];
                    ret[0] = MapUtils.optInt(parts[0], 0);
                    // The raw second part, dot included, is kept in currentCdnUrl for notifyError.
                    currentCdnUrl = parts[1];
                    if (!TextUtils.isEmpty(parts[1]) && parts[1].contains("."))
                    //只取cdn错误码前的内容
                    {
                        // With a dotted code, a leading 1403000 selects the piece after the dot,
                        // so "10;1403000.404" gives {10, 404}. Otherwise the piece before the dot
                        // is used, so "10;1300401.7" gives {10, 1300401}.
                        String[] cdnCode = parts[1].split("[.]");
                        if(MapUtils.optInt(cdnCode[0], 0) == 1403000 && cdnCode.length > 0)
                            parts[1] = cdnCode[1];
                        else
                            parts[1] = cdnCode[0];
                    }
                    ret[1] = MapUtils.optInt(parts[1], 0);

                }
            }

            TVKLog.i(logTag, String.format(
                    "FacadeFactory.getFacade().stopPlay(playId=%d), err:%s",
                    nPlayId, sErr));
        }
        return ret;
    }
    
    private void onAdEvent(ITVKAdMgr.AdEvent evt, ITVKAdMgr.AdType type , Object obj) {
        if (evt == ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD && type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_MID 
        		&& TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue()) {
            // A received mid-roll ad starts only when the manager is in state 100006 and no mid ad
            // is in states 200002 to 200005.
            if (midAdState != 200002 && midAdState != 200003
                    && midAdState != 200004 && midAdState != 200005 && mgrState == 100006 ) 
        	{
            	midAdMode = 2;
            	startMidAd(0, obj, true);
            }
        }
    }

    public void updateProxyUserData() {
        if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
            if (TVKFactoryManager.getPlayManager() != null) {
                 TVKFactoryManager.getPlayManager().setUserData(PlayerLogicUtils.buildUserData(userInfo));
            }
        }
    }

    private void onNetworkSwitchTo3G(Context context) {
        if (context == null || !DeviceInfoUtils.isNetworkAvailable(context))
        	return;
        
        TVKLog.e(logTag, "Network switch to 3G, isOffline2Online: " + this.isOffline2Online);
        
        // The online player is stopped only when all three hold: a mobile network, no free-flow
        // setup, and playback that moved from offline to online. The error then carries the
        // position as extra, with code 0.
        if (DeviceInfoUtils.isMobileNetwork(context) &&
        	(TextUtils.isEmpty(TVKCommParams.freeFlowParam) || TVKCommParams.freeFlowConfig == null) &&
        	this.isOffline2Online)
        {
        	TVKLog.e(logTag, "Network switch to 3G, and stop online player");
        	int iCurPos = 0;
        	try {
        		playerCore.reset();
        	} catch (Exception e) {
        		TVKLog.printException(logTag, e);
        	}
        	try {
        		iCurPos = (int)playerCore.getCurrentPosition();
                stopPlayer();
        	} catch (Exception e) {
        		TVKLog.printException(logTag, e);
        		TVKLog.e(logTag, "stop exception(mPlayID="+playId);
        	}
        	if (playId > 0 && playManager != null) {
        		TVKLog.i(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID="+playId);
                playManager.stopPlay(playId);
        		playId = -1;
        	}
        	notifyError(200, 
    			0, 0, iCurPos, "", null);
       }
    }

    private void fillQualityReport(TVKPlayerQualityReport report, TVKUserInfo tvkUserInfo,
                                   TVKPlayerVideoInfo playerVideoInfo, String sad) {
        // Both tvkUserInfo and playerVideoInfo must be non-null.
        int loginType = 0;
        TVKCommParams.setQQ(tvkUserInfo.getUin());
        TVKCommParams.setReportInfoMap(playerVideoInfo.getReportInfoMap());

        if (TVKUserInfo.LoginType.LOGIN_QQ == tvkUserInfo.getLoginType()) {
            loginType = 1;
        } else if (TVKUserInfo.LoginType.LOGIN_WX == tvkUserInfo.getLoginType()) {
            loginType = 2;
        }
        report.setLoginType(loginType);
        report.setVid(playerVideoInfo.getVid());
        report.prepareReport();
        report.setPlayerVideoInfo(playerVideoInfo);
        report.setUserInfo(tvkUserInfo);
        report.updateBaseInfo();
        if (isInnerSwitchDef && !isUserSwitchDef) {
            report.markInnerSwitchDef();
        }
        TVKLog.i(logTag,"mIsSwitchDef:" + isSwitchDef + ",mIsSuccessReportVV:" +isSuccessReportVV + ",mIsUserSwitchDef:" + isUserSwitchDef
          				+ ", mIsInnerSwitchDef:" + isInnerSwitchDef);
        if (!isDefinitionSwitched) {
            report.setSwitchDefFlag(0);
        } else {
            report.setSwitchDefFlag(1);
        }

        // Play types map as 1 to 2, 2 to 1, 3 or 4 to 3, and 8 to 7. Any other type gets 6 for a
        // local URL, with sad as ext info, and 4 otherwise.
        if (1 == playerVideoInfo.getPlayType()) {
            report.setPlayType(2);
        } else if (2 == playerVideoInfo.getPlayType()) {
            report.setPlayType(1);
        } else if (3 == playerVideoInfo.getPlayType()
                || 4 == playerVideoInfo.getPlayType()) {
            report.setPlayType(3);
        } else if (8 == playerVideoInfo.getPlayType()) {
            report.setPlayType(7);
        } else if (UrlUtils.isLocalUrl(sad)) { // 本地url
            report.setPlayType(6);
            report.setExtInfo(sad);
        } else {
            report.setPlayType(4);
        }
        // A new flow id is made unless all three switch flags are set.
        if (!isSwitchDef || !isInnerSwitchDef || !isUserSwitchDef) {
            reportSeq++;
            report.setFlowId(UUID.randomUUID().toString());
        }
    }
    
	private void startMidAd(final int matVid , final Object extra, final boolean hasRemoveAds) {
		
		// The state is set before posting, so a second ad event that arrives before the task runs
		// is turned away by onAdEvent.
		midAdState = 200002;

		ExecutorUtils.post( new Runnable() {
	
			@Override
			public void run() {
				try {
					if (videoView == null) {
						TVKLog.e(logTag, "mid ad, view is null:");
						// Without a view or a controller the state goes back to 200001, so a later
						// ad event can start a mid ad again.
						midAdState = 200001;
						return;
					}
					TVKLog.i(logTag, "start create mid ad");
					midAdController = AdFactory.createMidAd(context, videoView, 
							hasRemoveAds, midAdMode);
					if (midAdController != null) {
						if (userInfoListener != null) {
							userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
						}
						midAdController.setLoopAdListener(midAdListener);
						midAdState = 200002;
						midAdController.applyPause(outputMute);
						midAdController.startAd(matVid, playerVideoInfo, definition, userInfo, extra);
					}
					else {
						midAdState = 200001;
					}
				} catch (Throwable e) {
					TVKLog.printException(logTag, e);
				}
			}
		});
	}    
}
