/*
 * Plays a mid-roll video ad break on one handler thread. Ad SDK listener callbacks, player events,
 * surface events and several public calls all become messages, and EventHandler handles each one
 * under lock. A break moves from startAd to ads received, then through a countdown that ticks
 * every 200 ms, then to openAd. openAd either opens one clip-list URL in a joint player or plays a
 * per-ad list one item at a time, and prepared, complete and skip events then drive playback. The
 * int state field gates each step, and most handlers that see an unexpected state close the ad
 * view and move to state 10. Surface destruction parks the machine in state 11 with the old state
 * and position saved, and surface creation reopens currentUrl.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdCountView;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The public methods mostly post events or read fields under lock; the work itself runs in the
 * private handle methods on the handler thread.
 */
public class VideoMidAdPlayer implements VideoMidAd 
{
	private Context context ;
	
	/**
	 * Borrowed from HandlerThreadPool in the constructor and handed back in destroy; a null value
	 * together with state 1 tells destroy there is nothing left to tear down.
	 */
	private HandlerThread handlerThread ;
	/**
	 * EventHandler on handlerThread's looper; once it is null, postEvent drops events and returns
	 * -1.
	 */
	private Handler handler ;
	
	private TVKUserInfo userInfo ;
	private TVKPlayerVideoInfo videoInfo ;
	private String videoId ;
	private int adType ;
	
	// 1 idle, 2 loading, 3 received, 4 opening, 5 prepared, 6 playing, 7 paused,
	// 8 finished or skipped, 10 failed, 11 sleeping
	private int state = 1;
	
	/**
	 * Receives every outcome notification; set by setLoopAdListener and cleared by destroy, so
	 * each use is null-checked.
	 */
	private VideoMidAdCallback callback ;
	
	/**
	 * Replaced by createPlayer before every open, through stopPlayer or the resume path, so a
	 * reference to it is good only until the next open.
	 */
	private ITVKPlayerBase player ;
	private TVKPlayerVideoView videoView ;
	/**
	 * Created once in the constructor with adListener, which feeds SDK events back as messages;
	 * nothing here sets it to null.
	 */
	private AdViewWrapper adView ;
	
	/**
	 * Applied to each new player in createPlayer, but only when true.
	 */
	private boolean muted = false;
	/**
	 * Last volume reported by the ad view; handleVolumeChange stores it, and createPlayer
	 * reapplies it to each new player when it differs from 1.0.
	 */
	private float volume = 1.0f;
	
	private AdCountView countView;
	/**
	 * Items from the last ads-received event; handleReceiveAd and openAd read only the first URL
	 * of each item.
	 */
	private AdVideoItem[] adVideoItems ;
	/**
	 * Per-ad play items, used only when singlePlay is false and indexed by currentIndex.
	 */
	private ArrayList<AdItem2> playList ;
	private long totalDurationMs = 0;
	
	/**
	 * True means all ads play as one joined clip URL in one player. openAd sets it to false when
	 * config or the self player rules joint play out, and no code here sets it back to true.
	 */
	private boolean singlePlay = true;
	/**
	 * Set when the SDK failure code is 101 or 200.
	 */
	private boolean adUnavailable = false ;
	
	/**
	 * Position in playList during per-ad play; getPlayPositionMs adds up the durations of the
	 * items before it.
	 */
	private int currentIndex = 0;
	/**
	 * Remaining countdown before the ads open. handleLoadAd sets it to the config seconds times
	 * 1000, and each tick takes 200 off it.
	 */
	private int countdownMs;
	
	/**
	 * Set when the ad is reopened after sleep, so that the next prepared event calls onAdStarted
	 * once and then clears the flag.
	 */
	private boolean resumeOnPrepared = false;
	/**
	 * 1 is the system player, 3 is the self player forced to software decoding, and any other
	 * value is the self player. stopPlayer chooses it and handleResumeFromSleep reuses it.
	 */
	private int playerMode = 1;
	/**
	 * Player events arrive on the player's threads and are queued with the player's msgType as
	 * what, so EventHandler's switch sees the player codes directly: 0 complete, 2 prepared and
	 * the error codes.
	 */
	private ITVKPlayerBase.IPlayerBaseCallBack playerCallback = new ITVKPlayerBase.IPlayerBaseCallBack() {
		
		@Override
		public void onEvent(int msgType, int arg1, int arg2, Object obj) {
			synchronized (lock) {
				ExecutorUtils.postMessage(handler, msgType, arg1, arg2, obj);
			}
		}
	};
	/**
	 * Last URL opened, either the joint clip XML or a single item URL; handleResumeFromSleep
	 * reopens it.
	 */
	private String currentUrl = null;
	/**
	 * State held before sleep; handleResumeFromSleep restores it and then sets this back to 1.
	 */
	private int savedState = 1;
	/**
	 * Player position taken when sleep hits a playing or paused ad; used as the start offset on
	 * reopen.
	 */
	private long savedPositionMs = 0;
	
	/**
	 * Registers the surface callback and creates the ad view before getting the thread. If getting
	 * the thread throws, the constructor returns early and leaves handler and countView null, so
	 * every postEvent then returns -1 and no countdown view exists.
	 */
	public VideoMidAdPlayer(Context context, ITVKVideoViewBase videoView)
	{
		this.context = context ;
		// The view is cast without a check, while setVideoView falls back to null for views of
		// other types.
		this.videoView = (TVKPlayerVideoView) videoView;
		if(null != this.videoView)
			this.videoView.addViewCallBack(surfaceCallback);
		adView = new AdViewWrapper(this.context, adListener);
		state = 1 ;
		try{
			handlerThread = HandlerThreadPool.getInstance().obtainThread("TVK_VMidAdPlay");
			handler = new EventHandler(handlerThread.getLooper()) ;
		}
		catch(Throwable ex)
		{
			TVKLog.info(TAG, "thread start failed ");
			return;
		}
		countView = new AdCountView(context);
	}
	
	/**
	 * Runs when the countdown ends and needs state 3; any other state closes the ad and reports
	 * 1001. It then chooses joint or per-ad play and routes URLs through the local download proxy
	 * when not all items are cached, the config allows download and proxy use, and the play
	 * manager has P2P. Takes lock itself and calls startJointPlay or playSingleAd, which rely on
	 * it.
	 */
	private void openAd()
	{
		synchronized(lock)
		{
			if (state != 3)
			{
				TVKLog.error(TAG, "handleOpenAd, state: " + state);
				clearAdView(AdView.SkipCause.OTHER_REASON);
				state = 10 ;
				if(null != callback)
					callback.onAdSizeChanged(1001, 0);
				return ;
			}
			List<String> listUrls = new ArrayList<String>();
			boolean allCached = true;
			totalDurationMs = 0;
			for(int loop=0; loop<adVideoItems.length; loop++){
				// totalDurationMs was already summed in handleReceiveAd and is cleared before this
				// loop, so every duration is counted once.
				totalDurationMs += adVideoItems[loop].getDuration();
				listUrls.add(adVideoItems[loop].getUrlList().get(0));
				if (!adVideoItems[loop].isCache()){
					allCached = false;
				}
			}
			boolean singleStreaming = adVideoItems.length == 1 && adVideoItems[0].isStreaming();
			TVKMediaPlayerConfig.AdConfig ad_config = ConfigUpdater.getAdConfig(videoInfo.getCid()) ;
			// Joint play needs mid_ad_player set to "self", an available self player,
			// use_joint_play, and not a single streaming item; if any of these fails, play
			// switches to per-ad mode.
			if (!TVKMediaPlayerConfig.AdConfigHolder.adConfig.mid_ad_player.equalsIgnoreCase("self")
					|| !TVKPlayerStrategy.isSelfPlayerAvailable(this.context)
					|| !TVKMediaPlayerConfig.AdConfigHolder.adConfig.use_joint_play
					|| singleStreaming){
				singlePlay = false;
			}
			try {
				// Proxy path: sets the login cookie, pushes event 6 and asks startAdvPlay for
				// proxied URLs. An empty answer falls back to the items' own URLs in both modes.
				if (!allCached
						&& ad_config.is_use_download
						&& TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()
						&& null != TVKFactoryManager.getPlayManager()
						&& TVKFactoryManager.getPlayManager().isExistP2P()){
					TVKLog.info(TAG, "use download local proxy ");
					if (null != TVKFactoryManager.getPlayManager()) {
						TVKFactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
						TVKFactoryManager.getPlayManager().pushEvent(6);

						String infoStr = AdItemUtils.buildPlayInfoXml(adVideoItems);
						String urlsXml = TVKFactoryManager.getPlayManager().startAdvPlay(infoStr);
						if (singlePlay){
							String playUrl;
							if (TextUtils.isEmpty(urlsXml)){
								playUrl = AdItemUtils.buildClipXml(adVideoItems);
							}
							else{
								ArrayList<AdItemUtils.AdPlayUrl> urls_list = AdItemUtils.parsePlayInfo(urlsXml);
								playUrl = AdItemUtils.buildClipXml(adVideoItems, urls_list);
							}
							startJointPlay(playUrl);
						}
						else{
							if (TextUtils.isEmpty(urlsXml)){
								playList = AdItemUtils.toPlayItems(adVideoItems);
							}
							else{
								ArrayList<AdItemUtils.AdPlayUrl> urls_list = AdItemUtils.parsePlayInfo(urlsXml);
								playList = AdItemUtils.toPlayItems(adVideoItems, urls_list);
							}
							playSingleAd();
						}
					}
				}
				else{
					if (singlePlay){
						String url = AdItemUtils.buildClipXml(adVideoItems);
						startJointPlay(url);
					}
					else{
						playList = AdItemUtils.toPlayItems(adVideoItems);
						playSingleAd();
					}
					// This return also leaves the method, so the finish log below runs only after
					// the proxy path or the exception path.
					return;
				}
			} 
			catch (Exception e){
				// Exceptions thrown here by the proxy calls or the AdItemUtils builders move the
				// break to state 10 with code 999. startJointPlay and playSingleAd catch their own
				// open failures.
				TVKLog.error(TAG, "onReceiveAd, pack Exception");
				clearAdView(AdView.SkipCause.PLAY_FAILED);
				state = 10 ;
				if(null != callback)
					callback.onAdSizeChanged(999, 0);
			}
		}
		TVKLog.info(TAG, "handleOpenAd, finish.");
	}
	
	/**
	 * Called by EventHandler only when handlePrepared returns 0, which happens on the first
	 * prepare of a break. It accepts state 5 or 7, returns quietly in 6, and in any other state
	 * closes the ad and reports 1001. It attaches the ad view through ExecutorUtils rather than on
	 * this thread, starts the player and then calls onAdCompleted.
	 */
	private void startPlay()
	{
		synchronized (lock) {
			if (state == 6)
				return;
			if (state != 5
					&& state != 7) {
				TVKLog.error(TAG, "handleStartPlay, state: "+ state);
				clearAdView(AdView.SkipCause.OTHER_REASON);
				state = 10;
				if (null != callback)
					callback.onAdSizeChanged(1001,0);
				return;
			}
			if(null != videoView){
				// The view and ad view are copied into locals so the runnable uses these objects
				// even if the fields change before it runs.
				final AdViewWrapper cadView1 = adView;
				final Object cVideoView = videoView ;
				ExecutorUtils.execute(new Runnable(){
					@Override
					public void run() {
						try{
							cadView1.attachTo((ViewGroup) cVideoView);
							((ViewGroup)cVideoView).setBackgroundColor(Color.BLACK);
						}
						catch(Exception ex){}
					}
				});
			}
			// State becomes 6 before start is called, so an exception from start is only logged
			// and the state stays 6.
			state = 6 ;
			
			try{
				player.updateRenderSurface(videoView);
				player.start();
			}
			catch(Exception e)
			{
				TVKLog.logException(TAG, e);
			}
			
			// Called whether or not start threw.
			if (null != callback)
				callback.onAdCompleted();
		}
	}
	
	/**
	 * Handles the stop event: only a playing ad in state 6 is paused and moved to 7. The player is
	 * paused, not stopped or replaced.
	 */
	private void pausePlay()
	{
		synchronized (lock) {
			if (state != 6) {
				TVKLog.error(TAG, "handlePause, state: "+ state);
				return;
			}
			state = 7 ;
			try{
				player.pause();
			}
			catch(Exception e)
			{
				TVKLog.logException(TAG, e);
			}
		}
	}
	
	/**
	 * Position across the whole break, and 0 outside states 6, 7 and 8. In joint play the player
	 * position already spans all clips. In per-ad play the durations of finished items are added;
	 * for example, items of 15000 and 10000 ms with currentIndex 2 and the player at 3000 give
	 * 28000.
	 */
	private int getPlayPositionMs()
	{
		synchronized (lock)
		{
			if(state!= 6 && state!= 7
					&& state!= 8 )
				return 0;
			else if(singlePlay)
			{
				return (int)player.getCurrentPositionMs() ;
			}
			else
			{
				int posMs = 0 ;
				for(int loop=0; loop<currentIndex; loop++)
				{
					posMs += playList.get(loop).getDuration();
				}
				posMs += (int)player.getCurrentPositionMs();
				return posMs ;
			}
		}
	}
	
	/**
	 * Surface destroyed: stores the current state in savedState and enters 11, where EventHandler
	 * drops every event except ads received, ads failed and surface created. During the countdown
	 * only the pending tick is removed; while opening or prepared the player is simply stopped.
	 */
	private void handleSleep(Message msg)
	{
		synchronized (lock)
		{
			savedState = state;
			state = 11;
			switch (savedState) {
			case 1:
			case 2:
			case 8:
			case 9:
			case 10:
				break;
			case 3:
				// Removing the pending tick freezes countdownMs; resume posts the tick again if
				// time is left.
				if (null != handler)
					handler.removeMessages(305420168);
				break;
			case 4:
			case 5:
				stopPlayerSafely();
				break;
			// The position is saved and the player stopped while playing or paused, and resume
			// reopens currentUrl from savedPositionMs.
			case 6:
			case 7:
				if(null != player)
					savedPositionMs = player.getCurrentPositionMs();
				stopPlayerSafely();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * msg.obj holds the SDK's skipAll flag as a Boolean. Skipping all pauses a playing ad, closes
	 * the ad view and reports progress 0. Skipping one moves the joint player to its next clip, or
	 * opens the next per-ad item and ends the break in state 8 once the last item is passed.
	 */
	private void handleForceSkip(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnForceSkipAd, state: " + state);
				return;
			}
			boolean skipAll = (Boolean) msg.obj;
			TVKLog.info(TAG, "handleOnForceSkipAd: skipAll: " + skipAll);
			int posMs =0;
			if (skipAll) // true 跳所有的广告  false 跳当前广告
			{
				if (state == 6) {
					try {
						player.pause();
					} catch (Exception e) {
						TVKLog.logException(TAG, e);
					}
				}
				state = 8;
				clearAdView(AdView.SkipCause.FORCE_SKIP);
				if (null != callback)
					callback.onAdProgress(0);
			} else if (singlePlay) {
				if (player != null) {
					try {
						player.seekToNextClip();
					} catch (Exception e) {
						TVKLog.logException(TAG, e);
					}
				}
			} else {
				currentIndex++;
				// For example, with 3 items a skip at index 2 raises currentIndex to 3 and ends
				// the break with the ad view's position.
				if (currentIndex == playList.size()) {
					if(null != adView){
						posMs = adView.getPosition();
						adView.release();
					}
					state = 8;
					clearAdView(AdView.SkipCause.FORCE_SKIP);
					if (null != callback)
						callback.onAdProgress(posMs);
				} else {
					// State is set back to 3 because playSingleAd accepts only state 3.
					state = 3;
					playSingleAd();
				}
			}
		}
	}
	/**
	 * In any state but idle, a warner tip click is passed on as onAdClosed.
	 */
	private void handleWarnerTipClick(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnWarnerTipClick, state: " + state);
				return;
			}
			TVKLog.info(TAG, "handleOnWarnerTipClick.");
			if (null != callback)
				callback.onAdClosed();
		}
	}
	/**
	 * A duration below min_videosize_for_can_skip_video counts as short, and 0 does too. A short
	 * ad is tagged USER_SKIP, the player is paused and onAdControlChanged gets true, except in
	 * landscape with isSpecielDealForSkipWarner, where it gets false and nothing is paused. Longer
	 * ads always get false. For example, with a threshold of 30 a duration of 15 takes the short
	 * branch.
	 */
	private void handleSkipClicked(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnSkipAdClicked, state: " + state);
				return;
			}
			TVKMediaPlayerConfig.AdConfig ad_config = ConfigUpdater
					.getAdConfig(videoInfo.getCid());
			if (ad_config == null) {
				TVKLog.error(TAG, "handleOnSkipAdClicked, config is null ");
				return;
			}
			int videoDuration = 0;
			if (adView != null) {
				videoDuration = adView.getDuration();
			}// videoDuration可能为0
			TVKLog.info(TAG, "handleOnSkipAdClicked, videoDuration: "+ videoDuration + "minvideosize_skip: "+ ad_config.min_videosize_for_can_skip_video);
			int posMs = 0;
			if(null != adView)	posMs = adView.getPosition();
			if (videoDuration < ad_config.min_videosize_for_can_skip_video) 
			{	
				if ((adView != null) && adView.isLandscape()
						&& ad_config.isSpecielDealForSkipWarner)
				{
					if (null != callback)
						callback.onAdControlChanged(posMs, false,adView.isLandscape());
				}
				else{
					if (null != adView)
						adView.setSkipCause(AdView.SkipCause.USER_SKIP);

					try {
						player.pause();
					} catch (Exception e) {
					}
					if (null != callback && null != adView)
						callback.onAdControlChanged(posMs, true,adView.isLandscape());
				}
			} 
			else {
				if (null != callback && null != adView)
					callback.onAdControlChanged(posMs, false,adView.isLandscape());
			}
		}
	}
	/**
	 * In landscape, return calls onAdSkipped. Otherwise the ad view position goes to onAdError,
	 * and because the callback sits in finally it still fires with 0 if reading the position
	 * throws.
	 */
	private void handleReturnClicked(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnResumeApplied, state: " + state);
				return;
			}
			if (context != null && context.getResources() != null
					&& context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
			{	// full screen
				TVKLog.info(TAG,"handleOnReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
				if (null != callback)
					callback.onAdSkipped();
			} 
			else
			{		
				TVKLog.info(TAG, "handleOnReturnClicked, return");
				// small screen
				int posMs = 0;
				try {
					posMs = adView.getPosition();
				} 
				catch (Exception e) {
					TVKLog.logException(TAG, e);
				}
				finally{
					if(null != callback)
						callback.onAdError(posMs);
				}
			}
		}
	}
	/**
	 * Restarts only a paused ad (state 7) after binding the current surface; state moves to 6 only
	 * when start does not throw.
	 */
	private void handleResumeApplied(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnResumeApplied, state: " + state);
				return;
			}

			if (state == 7) {
				try {
					player.updateRenderSurface(videoView);
					player.start();
					state = 6;
				} catch (Exception e) {
					TVKLog.logException(TAG, e);
				}
			}
		}
	}
	/**
	 * Pauses only while playing. State becomes 7 before pause is called, so a pause that throws
	 * still leaves it at 7.
	 */
	private void handlePauseApplied(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnPauseApplied, state: " + state);
				return;
			}
			TVKLog.info(TAG, "handleOnPauseApplied, state:" + state);
			if (state == 6) {
				state = 7;
				try {
					player.pause();
				} catch (Exception e) {
					TVKLog.logException(TAG, e);
				}
			}
		}
	}
	/**
	 * Calls onAdPaused in every state but idle, then pauses the player if an ad is playing.
	 */
	private void handleLandingWillPresent(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG,"handleOnLandingViewWillPresent, state: " + state);
				return;
			}
			if(null != callback)
				callback.onAdPaused();
			TVKLog.info(TAG, "handleOnLandingViewWillPresent, state:"+ state);
			if (state == 6) {
				state = 7;
				try {
					player.pause();
				} catch (Exception e) {
					TVKLog.logException(TAG, e);
				}
			}

		}
	}
	/**
	 * Restarts a paused ad, then calls onAdClicked in every state but idle.
	 */
	private void handleLandingClosed(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnLandingViewClosed, state: " + state);
				return;
			}
			TVKLog.info(TAG, "handleOnLandingViewClosed, state:" + state);
			if (state == 7) {
				try {
					player.updateRenderSurface(videoView);
					player.start();
					state = 6;
				} catch (Exception e) {
					TVKLog.logException(TAG, e);
				}
			}
			if (null != callback)
				callback.onAdClicked();
		}
	}
	
	/**
	 * Stops the current player and then replaces it. The mode comes from self-player availability
	 * and mid_ad_single_player, and stays 2 when the value is none of the three strings checked.
	 */
	private void stopPlayer()
	{
		try{
			if(null != player)
				player.stop();
		}
		catch(Exception ex){}
		
		int player_mode = 2;
		// The system player is chosen whenever the self player is unavailable, whatever the config
		// says.
		if (!TVKPlayerStrategy.isSelfPlayerAvailable(context)
				|| "system".equalsIgnoreCase(
						TVKMediaPlayerConfig.AdConfigHolder.adConfig.mid_ad_single_player)) {
			player_mode = 1;
		} else if ("self".equalsIgnoreCase(
						TVKMediaPlayerConfig.AdConfigHolder.adConfig.mid_ad_single_player)) {
			player_mode = 2;
		} else if ("soft_self".equalsIgnoreCase(
						TVKMediaPlayerConfig.AdConfigHolder.adConfig.mid_ad_single_player)) {
			player_mode = 3;
		}
		playerMode = player_mode;
		createPlayer(player_mode);
	}
	/**
	 * Stops without creating a new player; used by handleSleep and clearAdView.
	 */
	private void stopPlayerSafely()
	{
		if(null != player)
		{
			try{
				player.stop();
			}
			catch(Exception e){
				TVKLog.logException(TAG, e);
			}
		}
	}
	/**
	 * Opens playList[currentIndex] in per-ad mode and takes no lock itself; each caller already
	 * holds it and has set state 3. On a wrong state or index it reports 1001 if the index is
	 * still in range, or 1000 if the list is missing or used up. A fresh player is created for
	 * each item.
	 */
	private void playSingleAd()
	{
		if(state != 3 || null == playList || currentIndex>=playList.size())
		{
			TVKLog.error(TAG, "doPlayForSinglePlay, adstate:"+state+", index:"+currentIndex);
			clearAdView(AdView.SkipCause.PLAY_FAILED);
			state = 10 ;
			if (null != callback)
			{
				if(null != playList && currentIndex<playList.size())
					callback.onAdSizeChanged(1001,0);
				else
					callback.onAdSizeChanged(1000,0);
			}
			return ;
		}
		
		try{
			TVKLog.info(TAG, "doPlayForSinglePlay, Ad doPlay");

			String url = playList.get(currentIndex).getUrl() ;
			if(TextUtils.isEmpty(url))
			{
				throw new Exception("url is NULL");
			}
			stopPlayer();
			// State 4 is set before opening so the prepared event passes the check in
			// handlePrepared.
			state = 4;
			currentUrl = playList.get(currentIndex).getUrl();
			player.openPlayerByURL(currentUrl, null, 0, 0);
			
		}
		catch(Exception ex){
			TVKLog.logException(TAG, ex);
			TVKLog.error(TAG, "doPlayForSinglePlay, exception happed " + ex.toString());
			int posMs = adView.getPosition();
			clearAdView(AdView.SkipCause.PLAY_FAILED);
			state = 10 ;
			if (null != callback)
				callback.onAdSizeChanged(1002, posMs);
		}
	}
	/**
	 * Handles the show event: in any state but idle the break moves to 8 and the ad view closes
	 * with USER_SKIP, with no callback.
	 */
	private void handleSkipAd(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleSkipAd, state: " + state);
				return;
			}
			state = 8 ;
			clearAdView(AdView.SkipCause.USER_SKIP);
		}
	}
	
	// event handlers
	private void handleSeekTo(Message msg)
	{
		// Seek events come from onSeekAd with arg1 as the position and arg2 fixed at 2, and both
		// go straight to player.seekTo; only states 5, 6 and 7 allow a seek.
		synchronized (lock) {
			if (state != 5
					&& state != 6
					&& state != 7) {
				TVKLog.error(TAG, "handleSeekTo, state: " + state);
				return;
			}
			try {
				player.seekTo(msg.arg1, msg.arg2);
			} catch (Exception e) {
				TVKLog.logException(TAG, e);
			}
		}
	}
	/**
	 * Passes the player's last error number and the ad view position to onAdSizeChanged, then
	 * closes the ad and moves to state 10. The callback runs before clearAdView stops the player.
	 */
	private void handlePlayerError(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handlePlayerError, state: " + state);
				return;
			}
			int posMs = 0;
			if (null != adView) {
				posMs = adView.getPosition();
				// These player error codes are tagged as stuck playback and all others as
				// failures; clearAdView afterwards is given no cause, so it keeps the tag.
				if (112142 == msg.what ||
						112141 == msg.what ||
						113011 == msg.what ||
						113010 == msg.what ||
						113009 == msg.what ||
						113016 == msg.what){
					adView.setSkipCause(AdView.SkipCause.PLAY_STUCK);// 卡住
				}
				else{
					adView.setSkipCause(AdView.SkipCause.PLAY_FAILED);// 播放错误
				}
			}
			if (null != callback) {
				int lstErrNo = 0;
				if(null != player)
					lstErrNo = player.getLastErrNO() ;
				callback.onAdSizeChanged(lstErrNo, posMs);
			}
			clearAdView(null);
			state = 10 ;
		}
	}
	/**
	 * On completion, joint play or the last per-ad item ends the break in state 8 and reports the
	 * ad view position through onAdProgress; otherwise the next item opens. For example, with 3
	 * items the completions at index 0 and 1 move on, and the one at index 2 ends the break.
	 */
	private void handleComplete(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnComplete, state: " + state);
				return;
			}
			if (singlePlay || (!singlePlay && (currentIndex == playList.size() - 1))) {
				int posMs = 0;
				if (adView != null) {
					posMs = adView.getPosition();
					adView.release();
				}
				clearAdView(null);
				state = 8;
				if (null != callback)
					callback.onAdProgress(posMs);

			} else {
				currentIndex++;
				state = 3;
				playSingleAd();
			}
		}
	}
	/**
	 * Returns 0 when EventHandler should call startPlay and -1 otherwise, and needs state 4. The
	 * first prepare of a break, in joint play or at per-ad index 0, shows the ad view and reports
	 * the range 0 to totalDurationMs. Later per-ad items start here directly and move to 6.
	 */
	private int handlePrepared(Message msg)
	{
		synchronized (lock) {
			if (state != 4) {
				TVKLog.error(TAG, "handleAdOnPrepared, state: " + state);
				int posMs = adView.getPosition() ;
				clearAdView(AdView.SkipCause.PLAY_FAILED);
				state = 10;
				if(null != callback)
					callback.onAdSizeChanged(1002, posMs);
				return -1 ;// handle 失败的标准，返回-1
			}
			state = 5;

			// After sleep, the reopened ad is reported once through onAdStarted.
			if (resumeOnPrepared && callback != null) {
				callback.onAdStarted();
				resumeOnPrepared = false;
			}
			
			if (singlePlay) {

				adView.show();
				if (null != callback)
					callback.onAdRangeUpdate(0, totalDurationMs);
				return 0;
			} else if (currentIndex == 0) {

				adView.show();
				if (null != callback)
					callback.onAdRangeUpdate(0, totalDurationMs);
				return 0 ;
			} else {
				try {
					player.updateRenderSurface(videoView);
					player.start();
					state = 6;
				} catch (Exception e) {
					TVKLog.error(TAG, "Ad start exception! " + e.toString());
					int posMs = adView.getPosition() ;
					clearAdView(AdView.SkipCause.PLAY_FAILED);
					state = 10;
					if (null != callback)
						callback.onAdSizeChanged(1002, posMs);
				}
			}
			return -1 ;
		}
	}
	
	/**
	 * Needs state 2 and a non-empty array, and otherwise ends the break in state 8 with progress
	 * 0; adVideoItems is stored even when the array is rejected. On success it moves to 3, adds up
	 * the durations and passes the first URL of each ad to onAdListReceived. A 0 return makes
	 * EventHandler start the countdown.
	 */
	private int handleReceiveAd(Message msg)
	{
		synchronized (lock) {
			adVideoItems = (AdVideoItem[]) msg.obj;
			if (state != 2 || adVideoItems == null
					|| adVideoItems.length <= 0) 
			{
				TVKLog.error(TAG, "handleOnReceiveAd, state: " + state);
				clearAdView(AdView.SkipCause.OTHER_REASON);
				state = 8 ;
				if(null != callback)
					callback.onAdProgress(0);
				return -1;
			}
			state = 3;

			List<String> listUrls = new ArrayList<String>();
			for (int i = 0; i < adVideoItems.length; i++) 
			{
				totalDurationMs += adVideoItems[i].getDuration();
				listUrls.add(adVideoItems[i].getUrlList().get(0));
			}
			if (null != callback) 
			{
				TVKMediaPlayerConfig.AdConfig ad_config = ConfigUpdater
						.getAdConfig(videoInfo.getCid());
				// Config seconds become ms here; for example, 5 becomes 5000.
				callback.onAdListReceived(listUrls, totalDurationMs,
						ad_config.play_mid_ad_countdown_time * 1000);/* 开始倒计时 */
			}
		}
		TVKLog.info(TAG, "handleOnReceiveAd, finish.");
		return 0;
	}
	// surface recreated: restore the state saved when going to sleep
	private void handleResumeFromSleep(Message msg)
	{
		// Runs only while sleeping. A countdown with time left posts its tick again after 200 ms.
		// An ad that was opening, prepared, playing or paused gets a new player of the saved mode
		// and reopens currentUrl at savedPositionMs, back through state 4 and handlePrepared. Any
		// other saved state is simply restored.
		synchronized (lock) {
			if (state != 11) {
				return;
			}
			state = savedState;
			savedState = 1;
			switch (state){
			case 3:
				if (countdownMs > 0)
					ExecutorUtils.postMessageDelayed(handler,
							305420168, 0, 0, null, 200);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				resumeOnPrepared = true;
				try {
					createPlayer(playerMode);
					state = 4;
					player.openPlayerByURL(currentUrl, null, savedPositionMs,0);
				} catch (Exception e) {
					TVKLog.logException(TAG, e);
					TVKLog.info(TAG, "doPlayForJointPlay, exception happed "+ e.toString());
					int posMs = adView.getPosition();
					clearAdView(AdView.SkipCause.PLAY_FAILED);
					state = 10;
					if (null != callback)
						callback.onAdSizeChanged(1002, posMs);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void handleFailed(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnFailed, state: " + state);
				return;
			}
			// msg.obj is the SDK's ErrorCode. In any state but idle the break moves to 10, and
			// onAdStateChanged gets the code and whether it equals 200.
			ErrorCode err = (ErrorCode) msg.obj;
			if (err.getCode() == 101
					|| err.getCode() == 200)
				adUnavailable = true;
			clearAdView(AdView.SkipCause.OTHER_REASON);
			state = 10;
			if (null != callback)
				callback.onAdStateChanged(err.getCode(), (err.getCode() == 200));
		}
	}
	/**
	 * The volume is stored in every state but idle, so createPlayer can apply it later, and it
	 * reaches the live player only in states above 4.
	 */
	private void handleVolumeChange(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnVolumeChange, state: " + state);
				return;
			}
			volume = (Float) msg.obj;
			if (state <= 4) {
				TVKLog.error(TAG, "handlePause, state: " + state);
				return;
			}
			if(player != null)
				player.setAudioGainRatio(volume);
		}
	}
	/**
	 * In any state but idle, a full-screen click is passed on as onAdResumed.
	 */
	private void handleFullScreenClicked(Message msg)
	{
		synchronized (lock) {
			if (state == 1) {
				TVKLog.error(TAG, "handleOnFullScreenClicked, state: " + state);
				return;
			}
			if (null != callback)
				callback.onAdResumed();
		}
	}
	/**
	 * Starts a break only from idle: moves to 2, reads the countdown length from config and asks
	 * the ad view to load, and the SDK answers through onReceiveAd or onFailed. A load in any
	 * other state closes the ad and reports 1001 through onAdStateChanged.
	 */
	private void handleLoadAd(Message msg)
	{
		synchronized (lock) {
			if (state != 1) {
				TVKLog.error(TAG, "handleLoadAd, state: " + state);
				clearAdView(AdView.SkipCause.OTHER_REASON);
				state = 10 ;
				if (null != callback)
					callback.onAdStateChanged(1001, false);
				return ;
			}
			state = 2;
			TVKMediaPlayerConfig.AdConfig ad_config = ConfigUpdater
					.getAdConfig(videoInfo.getCid());
			countdownMs = ad_config.play_mid_ad_countdown_time * 1000;
			adView.loadAd(adType, videoInfo, videoId, userInfo);
		}
	}
	/**
	 * Counts down in 200 ms steps and posts itself again after each step. The init call shows
	 * countView with the full time; each later tick takes 200 off, and a tick that finds 0 or less
	 * closes the view, calls onAdStarted and returns 1 without posting again. The view never shows
	 * less than 1000. For example, 1000 ms ticks through 800, 600, 400, 200 and 0, and returns 1
	 * about 1200 ms after the init post.
	 */
	private int tickCountdown(boolean bInit)
	{
		synchronized (lock) {
			if (bInit) {
				if (null != countView) {
					countView
							.setCountDown((countdownMs >= 1000) ? countdownMs
									: 1000);
					countView.attachTo(videoView);
				}
				if (null != callback)
					callback.onAdTimeUpdate(countdownMs);
			} else {
				if (countdownMs <= 0) {
					if (null != countView) {
						countView.close();
						// countView is not created again, so later breaks on this instance run the
						// countdown with no view.
						countView = null;
					}
					if (null != callback)
						callback.onAdStarted();

					return 1;
				} else {
					countdownMs -= 200;
					if (null != countView)
						countView
								.setCountDown((countdownMs >= 1000) ? countdownMs
										: 1000);
					if (null != callback)
						callback.onAdTimeUpdate(countdownMs);
				}
			}
			// The init call also posts a tick, so the first 200 is taken off 200 ms after the ads
			// arrive.
			if (null != handler)
				ExecutorUtils.postMessageDelayed(handler,
						305420168, 0, 0, null, 200);
			return 0;
		}
	}
	
	/**
	 * SDK callbacks are queued as handler messages so that state changes happen on the handler
	 * thread; getDevice, reportPlayPosition and onCustomCommand answer on the caller's thread
	 * instead.
	 */
	private AdListener adListener = new AdListener() {
		@Override
		public int getDevice() {
			return com.tencent.ads.service.AdStore.getInstance().getDevice();
		}

		@Override
		public void onFailed(ErrorCode error) {
			postEvent(305419900, 0, 0, error);
		}

		@Override
		public void onFullScreenClicked() {
			postEvent(305419901, 0, 0, null);
		}

		@Override
		public void onLandingViewClosed() {
			postEvent(305419902, 0, 0, null);
		}
		
		@Override
		public void onLandingViewWillPresent() {

			postEvent(305419903, 0, 0, null);
		}

		@Override
		public void onLandingViewPresented() 
		{
		}

		@Override
		public void onPauseApplied() {
			postEvent(305419904, 0, 0, null);
		}

		@Override
		public int reportPlayPosition() {
			int posMs = getPlayPositionMs();
			TVKLog.error(TAG, "reportPlayPosition, pos: " + posMs);
			return posMs;
		}

		@Override
		public void onReceiveAd(AdVideoItem[] ads, int respCdnTime) {
			// respCdnTime goes in arg1, but handleReceiveAd reads only obj.
			postEvent(305419897, respCdnTime, 0, ads);
		}

		@Override
		public void onResumeApplied() {
			postEvent(305419905, 0, 0, null);

		}

		@Override
		public void onReturnClicked() {
			postEvent(305419906, 0, 0, null);
		}

		@Override
		public void onSkipAdClicked() {
			postEvent(305419907, 0, 0, null);
		}

		@Override
		public void onVolumnChange(final float fVolume) {
			postEvent(305419898, 0, 0, fVolume);
		}

		@Override
		public void onWarnerTipClick() {
			postEvent(305419908, 0, 0, null);
		}

		@Override
		public void onIvbDestoryed() 
		{
			
		}

		@Override
		public void onGetTickerInfoList(List<AdTickerInfo> adTickerInfo) 
		{
		}

		@Override
		public void onSeekAd(int position) {
			postEvent(305419912, position, 2, null);
		}

		@Override
		public void onForceSkipAd(boolean skipAll) {
			postEvent(305419911, 0, 0, skipAll);
		}

		@Override
		public void onReceiveAdSelector(int mode) {
		}

		@Override
		public Object onCustomCommand(String cmd, Object params) {
			// Runs on the SDK's thread without taking lock.
			if (null != callback){
				return callback.handleCustomCommand(cmd, params);
			}
			return null;
		}
	};

	/**
	 * Surface destroy and create put the machine to sleep and wake it up; surface changes are
	 * ignored.
	 */
	private ITVKVideoViewBase.IVideoViewCallBack surfaceCallback = new ITVKVideoViewBase.IVideoViewCallBack() {

		@Override
		public void onSurfaceCreated(Object surface) {
			postEvent(305419921,0,0, null);
		}

		@Override
		public void onSurfaceDestroy(Object view) {
			postEvent(305419920, 0,0, null);
		}

		@Override
		public void onSurfaceChanged(Object view) {
		}
	};
	
	@Override
	public void stop()
	{
		// EventHandler handles this through pausePlay, which only pauses a playing ad.
		postEvent(305419919, 0, 0, null);
	}
	
	@Override
	public void setFullScreen(boolean isFullScreen)
	{
		synchronized(lock){
			if (null != adView)
				adView.setFullScreen(isFullScreen);
		}
	}

	@Override
	public boolean isShowing()
	{
		synchronized (lock)
		{
			// Only state 6 counts as showing.
			if (state == 6)
				return true;
			return false;
		}
	}

	@Override
	public long getAdDuration()
	{
		synchronized (lock)
		{
			return totalDurationMs;
		}
	}

	@Override
	public long getAdPosition()
	{
		return getPlayPositionMs();
	}

	@Override
	public void show()
	{
		// EventHandler handles this event with handleSkipAd, which ends the break as a user skip.
		postEvent(305419916, 0, 0, null);
	}

	@Override
	public void start()
	{
		// EventHandler has an empty case for this event; playback starts from the prepared event.
		postEvent(305419918, 0, 0, null);
	}

	@Override
	public boolean handleKeyEvent(KeyEvent keyEvent) {
		boolean bret = true;
		TVKLog.info(TAG, "onKeyEvent");
		synchronized (lock)
		{
			// With no ad view the key is reported as not handled.
			if (adView != null) 
			{
				bret = adView.handleKeyEvent(keyEvent);
			}
			else
			{
				bret = false;
				TVKLog.info(TAG, "mAdView is null");
			}
		}
		return bret;
	}

	@Override
	public int resolveValue(int attr, int value)
	{
		return 0;
	}

	@Override
	public void setLoopAdListener(VideoMidAdCallback callback)
	{
		synchronized(lock){
			this.callback = callback;
		}
	}

	/**
	 * Moves the surface callback to the new view. A view of another type clears videoView and
	 * leaves the player on its old surface. Removing the callback before adding it leaves one
	 * registration when the same view is set twice.
	 */
	@Override
	public void setVideoView(ITVKVideoViewBase view) {
		synchronized(lock){
			if(null != videoView)
				videoView.removeViewCallBack(surfaceCallback);
			if(null!=view && view instanceof TVKPlayerVideoView)
				videoView = (TVKPlayerVideoView)view;
			else
				videoView = null;
			if(null==videoView) return ;
			videoView.removeViewCallBack(surfaceCallback);
			videoView.addViewCallBack(surfaceCallback);
			if(null != player)
				player.updateRenderSurface(videoView);
		}
	}

	@Override
	public void setExtra(Object extra)
	{
		// The extra argument is ignored; the player is only bound again to the current view.
		synchronized(lock){
			if(null != player)
				player.updateRenderSurface(videoView);
		}
	}

	@Override
	public boolean isPaused()
	{
		synchronized (lock) {
			if (state == 7)
				return true;
			return false;
		}
	}

	@Override
	public void resume() 
	{
		// Calls destroy, so the instance stops taking events afterwards.
		destroy();
	}

	/**
	 * Builds a new player for the mode, hooks playerCallback and passes ad buffering, timeout and
	 * retry settings from config. Software decoding is also forced when mediacodec use or mid-ad
	 * hardware acceleration is turned off in config. Timeouts are scaled: a max_adplay_timeout of
	 * 10 becomes 10000 for key 45 and 10000000 for key 44.
	 */
	private void createPlayer(int playerMode)
	{
		synchronized (lock)
		{
			if (1 == playerMode) 
			{
				TVKLog.info(TAG, "createPlayer, create system player");
				// The system player takes the video view when it is created; the self player gets
				// its surface later through updateRenderSurface.
				player = TVKPlayerBaseFactory.CreateSystemMediaPlayer(context, videoView);
			}
			else if(3 == playerMode)
			{
				player = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context);
				player.forcedToSoftwareDecoder();
			}
			else
			{
				TVKLog.info(TAG, "createPlayer, create self player");
				player = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context);
			}
			player.setPlayerCallBack(playerCallback);

			if(!TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue()){
				player.forcedToSoftwareDecoder();
			}
			if(!TVKMediaPlayerConfig.PlayerConfig.is_mid_ad_use_ha.getValue())
				player.forcedToSoftwareDecoder();
			// videoInfo must already be set by startAd, because the lookup reads its cid.
			TVKMediaPlayerConfig.AdConfig ad_config = ConfigUpdater
					.getAdConfig(videoInfo.getCid());
			
			player.setExtraParameters(14, TVKMediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue());

			// ad error retry setting
			player.setExtraParameters(
					45, ad_config.max_adplay_timeout *1000, ad_config.max_adretry_times, 0L);
			player.setExtraParameters(
					44, ad_config.max_adplay_timeout *1000 *1000);
			player.setExtraParameters(
					46,
					ad_config.max_adloading_timeout * 1000);

			player.setExtraParameters(3,99);
			player.setExtraParameters(1,TVKMediaPlayerConfig.PlayerConfig.min_buffering_time.getValue());
			player.setExtraParameters(2,TVKMediaPlayerConfig.PlayerConfig.max_buffering_time.getValue());
			player.setExtraParameters(6,TVKMediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times.getValue());
			player.setExtraParameters(7,TVKMediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times.getValue());
			player.setExtraParameters(8,TVKMediaPlayerConfig.PlayerConfig.ad_max_retry_times_once.getValue());
			if(TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0)
				player.setExtraParameters(21, TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
			if(TVKMediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()){
				player.setExtraParameters(31,1);	//enable hls keep-alive
			}
			if (TVKMediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
				player.setExtraParameters(40, 1);
			}
			if (muted)
				player.setOutputMute(muted);
			if (volume != 1.0f)
				player.setAudioGainRatio(volume);
		}
	}

	@Override
	public void setVolume(float volume)
	{
	}

	@Override
	public void setUserInfo(TVKUserInfo userInfo)
	{
		synchronized(lock)
		{
			this.userInfo = userInfo;
		}
	}

	/**
	 * Nothing is done once destroyed (idle with the handler thread already given back). Otherwise
	 * the handler thread goes back to the pool and pending messages are dropped, so a later
	 * postEvent returns -1. Context and view are dropped, so this instance cannot be reused without
	 * new setup.
	 */
	@Override
	public void destroy()
	{
		synchronized (lock)
		{
			if (state == 1 && null == handlerThread)
			{
				TVKLog.error(TAG, "closeAd, state: " + state);
				return;
			}
			// Closes the ad view and stops the player before the thread goes back to the pool.
			clearAdView(AdView.SkipCause.OTHER_REASON);
			callback = null;
			try {
				if(null != handlerThread){
					HandlerThreadPool.getInstance().releaseThread(handlerThread, handler);
					handlerThread = null;
				}
				if(null != handler){
					handler.removeCallbacksAndMessages(null);
					handler = null ;
				}
			} 
			catch (Throwable ignored) {}
			context = null;
			videoView = null;
			
			if(null != countView){
				countView.close();
				countView = null;
			}
			state = 1 ;
		}
	}
	
	/**
	 * A null cause keeps a skip cause set earlier, as handlePlayerError does; the player is
	 * stopped after the ad view closes.
	 */
	private void clearAdView(AdView.SkipCause bPlaySlience)
	{
		if (null != adView){
			if (null != bPlaySlience)	adView.setSkipCause(bPlaySlience);
			adView.close();
		}
		stopPlayerSafely();
	}
	/**
	 * Opens all ads as one clip-list URL. It needs a non-empty URL and state 3, and reports 1000
	 * for an empty URL or 1001 for a wrong state. currentUrl is stored before opening so a sleep
	 * can reopen it. Its only caller, openAd, holds lock.
	 */
	private void startJointPlay(String jointPlayUrl)
	{
		if(TextUtils.isEmpty(jointPlayUrl) || state != 3){
			TVKLog.error(TAG, "doPlayForJointPlay, adstate:"+state);
			int posMs = adView.getPosition();
			clearAdView(AdView.SkipCause.OTHER_REASON);
			state = 10 ;
			if (null != callback)
			{
				if(TextUtils.isEmpty(jointPlayUrl))
					callback.onAdSizeChanged(1000,posMs);
				else
					callback.onAdSizeChanged(1001,posMs);
			}
			return ;
		}
		
		currentUrl = jointPlayUrl;
		try{
		
			TVKLog.info(TAG, "doPlayForJointPlay, Ad doPlay");
			stopPlayer();
			state = 4;
			player.openPlayerByURL(currentUrl, null, 0, 0);
		}
		catch(Exception ex){
			TVKLog.logException(TAG, ex);
			TVKLog.info(TAG, "doPlayForJointPlay, exception happed " + ex.toString());
			int posMs = adView.getPosition();
			clearAdView(AdView.SkipCause.PLAY_FAILED);
			state = 10 ;
			if (null != callback)
				callback.onAdSizeChanged(1002,posMs);
		}
	}
	
	/**
	 * Handles every event on the borrowed thread. The sleep check and the later savedState update
	 * each take lock, and each handle method takes it again.
	 */
	private class EventHandler extends Handler
	{
		EventHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			TVKLog.info(TAG, "TVKVideoMidAdPlayImpl, EventHandler, msg.what: " + msg.what);
			synchronized (lock) {
				// While sleeping, every event other than ads received, ads failed and surface
				// created is logged and dropped, player events included.
				if (state == 11
						&& (msg.what != 305419897
								&& msg.what != 305419900
								&& msg.what != 305419921)) {
					TVKLog.info(TAG, "mid ad sleeping, no response, msg.what: " + msg.what);
					return;
				}
			}
			switch (msg.what) {
			case 0: // playback complete
				handleComplete(msg);
				break;
			case 1:
				TVKLog.info(TAG, "TVKVideoMidAdPlayImpl Ad PLAYER_SEEK_COMPLETED arrives: "+ msg.what);
				break;
			case 2: // prepared
				// Only a 0 result, from the first prepare of a break, leads to startPlay.
				if(handlePrepared(msg) == 0)
					startPlay();
				break;
			case 3:
				TVKLog.info(TAG, "TVKVideoMidAdPlayImpl Ad PLAYER_SIZE_CHANGE arrives: "+ msg.what);
				break;
			case 4:
				TVKLog.info(TAG, "TVKVideoMidAdPlayImpl Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: "+ msg.what);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				TVKLog.info(TAG, "TVKVideoMidAdPlayImpl Ad Info arrives: "+ msg.what);
				break;
			case 26:
				TVKLog.info(TAG, "TVKVideoMidAdPlayImpl Ad PLAYER_INFO_NOMORE_DATA arrive, ");
				break;
			// player errors
			case 112100:
			case 112101:
			case 112105:
			case 112106:
			case 112107:
			case 112111:
			case 112112:
			case 112113:
			case 112141:
			case 112142:
			case 113000:
			case 113001:
			case 113002:
			case 113003:
			case 113004:
			case 113005:
			case 113006:
			case 113007:
			case 113008:
			case 113009:
			case 113010:
			case 113011:
			case 113012:
			case 113013:
			case 113014:
			case 113016:
				handlePlayerError(msg);
				break;
			case 305419906: // return clicked
				handleReturnClicked(msg);
				break;
			case 305419919: // stop
			{
				pausePlay();
				break ;
			}
			case 305419916: // show
			{
				handleSkipAd(msg);
				break ;
			}
			case 305419918:
				break;
			case 305419908: // warner tip clicked
			{
				handleWarnerTipClick(msg);
				break ;
			}
			case 305419914: // load ad
			{
				handleLoadAd(msg);
				break;
			}
			case 305419907: // skip clicked
			{
				handleSkipClicked(msg);
				break ;
			}
			case 305419920: // surface destroyed
			{
				handleSleep(msg);
				break ;
			}
			case 305419921: // surface created
			{
				handleResumeFromSleep(msg);
				break ;
			}
			case 305419897: // ads received
			{
				int ret = handleReceiveAd(msg);
				// The countdown starts only when handleReceiveAd accepted the ads.
				if(0 == ret)
				{
					tickCountdown(true);
				}
				break ;
			}
			case 305420168: // countdown tick
			{
				int ret = tickCountdown(false);
				// A positive result means the countdown ended, so the ads are opened.
				if (0 < ret)
				{
					openAd();
				}
				break;
			}
			
			case 305419911: // force skip
			{
				handleForceSkip(msg);
				break ;
			}
			case 305419912: // seek
			{
				handleSeekTo(msg);
				break ;
			}
			case 305419898: // volume change
			{
				handleVolumeChange(msg);
				break ;
			}

			case 305419904: // pause applied
			{
				handlePauseApplied(msg);
				break ;
			}
			case 305419905: // resume applied
			{
				handleResumeApplied(msg);
				break ;
			}
			case 305419901: // full screen clicked
			{
				handleFullScreenClicked(msg);
				break ;
			}
			case 305419903: // 打开落地页
			{
				handleLandingWillPresent(msg);
				break ;
			}
			case 305419902: // 关闭落地页
			{
				handleLandingClosed(msg);
				break ;
			}
			case 305419900: // ads failed
			{
				handleFailed(msg);

				break ;
			}
			default:
				break ;
			}
			// If one of the three events allowed during sleep leaves state at 11, savedState is
			// set to 11 as well.
			synchronized (lock) {
				if (state == 11
						&& (msg.what == 305419897
								|| msg.what == 305419900
								|| msg.what == 305419921))
					savedState = state;
			}
		}
	}
	
	/**
	 * Returns -1 after destroy has cleared the handler, or when the constructor could not get a
	 * thread; otherwise queues the message and returns 0.
	 */
	private int postEvent(int what, int arg1, int arg2, Object obj)
	{
		synchronized(lock)
		{
			if(null == handler)
				return -1 ;
			ExecutorUtils.postMessage(handler, what, arg1, arg2, obj);
		}
		return 0;
	}

    @Override
    public void setParams(Map<String, Object> extras) {
		synchronized(lock)
		{
			if (null != adView)
				adView.setExtras(extras);
		}
    }

    @Override
    public void startAd(int adType, TVKPlayerVideoInfo videoInfo, String vid,
			TVKUserInfo userInfo, Object extra)
	{
		// The request fields are set under lock before the load is queued, and handleLoadAd and
		// later steps read them.
		synchronized(lock)
		{
			this.videoId = vid;
			this.adType = adType;
			this.videoInfo = videoInfo;
			this.userInfo = userInfo;
			postEvent(305419914, 0, 0, null);
		}
	}

	// 未实现接口
	@Override
	public void hide() {}

	@Override
	public boolean applyPause(boolean autoStartPlay) { return false;}

	@Override
	public void pause() {}

	@Override
	public void reset() {}

	@Override
	public boolean isPlaying() { return false; }

	@Override
	public boolean isReady() { return false; }

	@Override
	public void setMute(boolean mute) {}

	@Override
	public void onSurfaceCreated() {}

	@Override
	public void onSurfaceDestroyed() {}

	@Override
	public void updateSurface(Object surface) {}

	@Override
	public int captureImageInTime(int width, int height) { return -1; }

	/**
	 * Clamped at 0; for example, a duration of 30000 and a position of 31000 give 0.
	 */
	@Override
	public long getRemainingTime() { return Math.max(0, getAdDuration() - getAdPosition()); }

	@Override
	public void skip() {}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public boolean isLandscape() 
	{
		synchronized(lock)
		{
			if (null != adView)
				return adView.isLandscape();
			return false;
		}
	}

	@Override
	public boolean isSkippable() { return false; }
	
	private final static String TAG = "MediaPlayerMgr[TVKVideoMidAdPlayImpl.java]";
	/**
	 * Guards the mutable fields. Public calls take it on the caller's threads, and the handler
	 * methods take it on the handler thread.
	 */
	private final Object lock = new Object() ;
	
}
