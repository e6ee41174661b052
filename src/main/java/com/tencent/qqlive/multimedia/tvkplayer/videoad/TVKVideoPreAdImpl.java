/*
 * Drives a pre-roll video ad. It builds an ad request from the current video and user, passes it
 * to a LinkageAdView, and when the ad SDK returns items it creates an ad media player and plays
 * them either as one joined clip URL or one item at a time. Player events are posted onto a pooled
 * handler thread, where MediaHandler moves the AdState machine forward and reports completion,
 * errors and timing to the VideoAdControllerCallback. Surface destroy and re-create are handled by
 * saving the position and reopening the player. Every path that ends an ad run goes through
 * releaseAd, which stops proxy downloads, marks the state DONE and returns the handler thread to
 * its pool.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.v2.videoad.preload.PreloadAdView;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ads.view.linkage.LinkageAdView;
import com.tencent.ads.view.linkage.LinkageView;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKAdvDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig.AdConfig;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Serves two roles. It is the ad SDK's LinkageAdListener, receiving ad items, selector,
 * landing-page and skip callbacks. It is also the VideoAdController that the host player drives.
 * Several interface methods do something other than their name suggests: start pauses the ad,
 * initialize starts it, and pause tears the instance down. Read each method body before calling
 * it.
 */
public class TVKVideoPreAdImpl
		implements
		LinkageAdListener,
		VideoAdController
{
	private static final String						TAG				= "MediaPlayerMgr[TVKVideoPreAdImpl.java]";

	/**
	 * Obtained from HandlerThreadPool in the constructor and handed back in releaseAd or pause; it
	 * is null after either of them.
	 */
	private HandlerThread							handlerThread	= null;
	/**
	 * Target of every forwarded player event and of the internal messages 101 and 102. It is
	 * nulled together with handlerThread, and prepareAd returns early while it is null.
	 */
	private TVKVideoPreAdImpl.MediaHandler			eventHandler;
	private Context									appContext;
	private TVKPlayerVideoView						videoView;
	private LinkageAdView							adView;
	/**
	 * Set to true only when initialize moves the ad from PREPARED to PLAYING, and cleared again by
	 * releaseAd; isFinished reports its negation.
	 */
	private boolean									adStarted		= false;
	/**
	 * Makes onAdResume fire at most once per ad run. The download listener, message 101 and
	 * message 26 can all trigger it, so each checks this flag before calling. releaseAd clears it.
	 */
	private boolean									finishNotified	= false;
	private VideoAdControllerCallback				adListener;
	/**
	 * Sum of AdVideoItem.getDuration over the received items. It is the base that getPosition
	 * subtracts elapsed time from, and setupMediaPlayer passes it to the player as the cgi
	 * duration.
	 */
	private long									adDuration;
	/**
	 * In single play, the index into adItemList of the item being played. Completion and forced
	 * skip advance it, and releaseAd resets it to 0.
	 */
	private int										adIndex;
	private ITVKPlayerBase							mediaPlayer;
	private String									requestId;
	private String									adUrl;
	ITVKAdvDownloadListener							advDownloadListener;
	/**
	 * pause stops a proxy task with this id only when it is positive; at -1 nothing is stopped.
	 */
	private int										downloadTaskId	= -1;
	/**
	 * Play entries parsed from the download proxy's startAdvPlay reply. releaseAd stops each one
	 * by its data id, parsed as an int with 0 given as the fallback.
	 */
	private ArrayList<AdItemUtils.AdPlayUrl>		advItems;
	/**
	 * Per-item playlist used only in single play; the joint path never assigns it, so it stays
	 * null there.
	 */
	private List<AdItem2>						adItemList;
	private TVKUserInfo								userInfo;
	private TVKPlayerVideoInfo						videoInfo;

	/**
	 * Progress of one ad run. A request moves from CGIING to RECEIVED_ADURL, PREPARING, PREPARED
	 * and PLAYING; an ad selector takes the ADSELECT_RECEIVED and ADSELECTING detour instead; DONE
	 * is terminal until prepareAd sets CGIING again.
	 */
	public enum AdState
	{
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_ADSELECT_RECEIVED, AD_STATE_ADSELECTING, AD_STATE_RECEIVED_ADURL, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
	}

	/**
	 * Starts true. dealReceivedAdItems may set it to false, and nothing in this class sets it
	 * back, so once this instance falls back to single play it stays there.
	 */
	private boolean			jointPlay				= true;
	/**
	 * Set when PLAYER_PREPARED arrives while the video surface is not ready. reset then posts
	 * message 102 so the listener is notified once the surface exists.
	 */
	private boolean			openOnSurfaceCreated	= false;
	private boolean			surfaceDestroyed		= false;									// 在surface destroyed中置为true，如果isSurfaceDestroy=true，就不进行doplay操作
	/**
	 * True while the ad is being reopened after the surface came back. It makes PLAYER_PREPARED in
	 * single play take the first-item path, so the listener hears onAdSeek again. isShowing
	 * reports it.
	 */
	private boolean			resumePending			= false;
	private String			definition;
	/**
	 * Set when the surface is destroyed while the ad request is still in flight (CGIING). reset
	 * then calls prepareAd again instead of reopening a player.
	 */
	private boolean			needContinueCgi			= false;
	/**
	 * Player position captured at surface destroy, but only when the state was PLAYING. reset
	 * passes it as the start position when reopening, so in any other state the previous value is
	 * reused.
	 */
	private long			lastPlayPosition;
	private AdState			state					= AdState.AD_STATE_NONE;
	/**
	 * Set only by onFailed, for error codes 101 or 200. It gates the ad-view notifications sent by
	 * finish and refresh.
	 */
	private boolean			skipEnabled				= false;
	private boolean			adSelectShown			= false;
	/**
	 * True when the SDK returned exactly one streaming item; this forces single play.
	 */
	private boolean			streamingAd				= false;
	private ITVKPlayerBase.IPlayerBaseCallBack		playerCallback;

	/**
	 * outputMuted and audioGain are cached so that setupMediaPlayer can apply them to every player
	 * it creates, not only to the one alive when they were set.
	 */
	private boolean			outputMuted				= false;
	private float			audioGain				= 1.0f;
	/**
	 * Set by onPauseApplied and cleared by onResumeApplied. While it is set, initialize, resumeAd
	 * and onLandingViewClosed leave the player stopped.
	 */
	private boolean			requestPaused			= false;
	/**
	 * Records a pause (start) that arrived while a later single-play item was still preparing.
	 * PLAYER_PREPARED then marks the state PLAYING without starting the player, and clears the
	 * flag.
	 */
	private boolean			pausedWhilePreparing	= false;
	/**
	 * Handle of the repeating task started by initialize that attaches the ad view once playback
	 * has moved.
	 */
	private Future<?>		statTimer				= null;

	public TVKVideoPreAdImpl(Context context, ITVKVideoViewBase videoView)
	{

		// Listener that the download proxy calls when all ad files are fetched; it fires
		// onAdResume once, guarded by finishNotified like messages 101 and 26.
		advDownloadListener = new ITVKAdvDownloadListener()
		{

			@Override
			public void onAllAdvDownloadFinish()
			{
				TVKLog.i(TAG, " onAllAdvDownloadFinish, haveNotify: "
						+ finishNotified);
				if (adListener != null && !finishNotified)
				{
					adListener.onAdResume();
					finishNotified = true;

				}
			}
		};

		// Player events arrive on the player's own thread. Forwarding each one as a message whose
		// what is the event type makes MediaHandler process them one at a time, in order, on the
		// handler thread.
		playerCallback = new ITVKPlayerBase.IPlayerBaseCallBack()
		{

			@Override
			public void onEvent(int msgType, int param1, int param2,
					Object param3)
			{
				ExecutorUtils.sendMessage(TVKVideoPreAdImpl.this.eventHandler, msgType,
						param1, param2, param3);
			}
		};

		appContext = context.getApplicationContext();
		// The view must be a TVKPlayerVideoView or null; any other ITVKVideoViewBase
		// implementation fails this cast. attachView checks the type, but this constructor does
		// not.
		this.videoView = (TVKPlayerVideoView) videoView;
		try
		{
			// If no handler thread can be obtained, releaseAd runs and the constructor returns
			// without creating adView. eventHandler stays null, so every later prepareAd returns
			// immediately.
			handlerThread = HandlerThreadPool.getInstance()
					.obtain("TVK_VPreAd");
			eventHandler = new TVKVideoPreAdImpl.MediaHandler(handlerThread.getLooper());
		}
		catch (Throwable e)
		{
			releaseAd();
			TVKLog.i(TAG, "thread start failed ");
			return;
		}
		// The ad view is built with the context of the host view when MapUtils can get one,
		// otherwise with the global application context.
		Context contextTemp = null;
		if (this.videoView != null)
		{
			contextTemp = MapUtils.getContext(this.videoView);
		}
		if (contextTemp == null)
		{
			contextTemp = TVKCommParams.getApplicationContext();
		}
		adView = new LinkageAdView(contextTemp);
		adView.setAdListener(this);
		adIndex = 0;
		adSelectShown = false;

	}

	/**
	 * Shared teardown for every way an ad run ends. It stops the proxy tasks, detaches the
	 * download listener, resets the per-run flags, sets the state to DONE, recycles the handler
	 * thread and drops the video view. It does not stop mediaPlayer or clear adView and
	 * adListener, so callers stop the player themselves and read the played duration either before
	 * or after this call.
	 */
	private void releaseAd()
	{

		if (advItems != null)
		{
			for (AdItemUtils.AdPlayUrl item : advItems)
			{
				if (TVKFactoryManager
						.getPlayManager() != null)
				{
					TVKFactoryManager
							.getPlayManager()
							.stopPlay(
									MapUtils
											.parseInt(
													item
															.getDataId(),
													0));
				}
			}
		}
		if (TVKFactoryManager
				.getPlayManager() != null)
		{
			TVKFactoryManager
					.getPlayManager()
					.setAdvDownloadListener(
							null);
		}
		finishNotified = false;
		state = AdState.AD_STATE_DONE;
		adStarted = false;

		pausedWhilePreparing = false;
		adIndex = 0;
		adSelectShown = false;
		streamingAd = false;
		try
		{
			// Once the thread is recycled and eventHandler is nulled, prepareAd returns at once.
			// Messages sent after this point have a null handler.
			if (handlerThread != null)
			{
				HandlerThreadPool.getInstance()
						.recycle(
								handlerThread,
								eventHandler);
				handlerThread = null;
			}
			if (eventHandler != null)
			{
				eventHandler = null;
			}
		}
		catch (Throwable e)
		{
		}
		videoView = null;
	}

	/**
	 * Returns 2 for the self-developed player when the ad config's pre_ad_player is anything other
	 * than "system" (compared ignoring case) and that player is available on this device;
	 * otherwise it returns 1. setupMediaPlayer creates the self-developed player for 2 and the
	 * system player for any other value. The chosen type is also reported to the listener through
	 * onAdRangeChanged with 11.
	 */
	private int selectPlayerType()
	{
		String reason = "";
		int type;

		if (!(TVKMediaPlayerConfig.AdConfigHolder.adConfig.pre_ad_player
				.equalsIgnoreCase("system"))
				&& TVKPlayerStrategy.isSelfPlayerAvailable(appContext))
		{
			reason = "use self player";
			type = 2;
		}
		else
		{
			reason = "use_self_player is false or self player is not supported";
			type = 1;
		}

		TVKLog.i(TAG, "ad createPlayer, " + reason);
		if (adListener != null)
		{
			adListener.onAdRangeChanged(
					11,
					type);
		}

		return type;
	}

	/**
	 * Called by initialize when the state is neither PREPARED nor ADSELECT_RECEIVED. The first
	 * check cancels a pause that start recorded under the same condition. After that, the player
	 * is restarted only when it is PLAYING, no landing page is shown and requestPaused is clear.
	 */
	private void resumeAd()
	{
		if (!jointPlay && state == AdState.AD_STATE_PREPARING
				&& !surfaceDestroyed && adIndex >= 1)
		{
			pausedWhilePreparing = false;
		}
		if (state != AdState.AD_STATE_PLAYING || mediaPlayer == null)
		{
			TVKLog.w(TAG,
					"resumeAd, state error or mediaPlayer is null, state: "
							+ state);
			return;
		}

		TVKLog.i(TAG,
				"resumeAd, mIsRequestPause:" + requestPaused);
		if (adView == null
				|| adView.hasLandingView())
		{
			TVKLog.w(TAG,
					"resumeAd, have midPage, return");
			return;
		}
		try
		{
			if (!requestPaused)
			{
				mediaPlayer.start();
			}
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG, e);
		}
	}

	/**
	 * Plays all ad items as a single URL, adUrl, which dealReceivedAdItems builds as clip XML. The
	 * state becomes PREPARING before the player opens, and PLAYER_PREPARED moves it on from there.
	 * Any exception, including an empty adUrl, reports PLAY_FAILED to the ad view, releases the
	 * run and sends onAdSizeChanged with 112112 and the played duration.
	 */
	private void doPlayForJointPlay()
	{
		if (state == AdState.AD_STATE_DONE)
		{
			TVKLog.e(TAG,
					"doPlayForJointPlay, is closed");
			return;
		}
		// 当surface销毁时，不用doplay
		if (surfaceDestroyed)
		{
			TVKLog.e(TAG,
					"doPlayForJointPlay, surface destroy, don't play");
			return;
		}
		try
		{
			TVKLog.i(TAG, "doPlayForJointPlay, Ad doPlay");
			state = AdState.AD_STATE_PREPARING;
			if (TextUtils.isEmpty(adUrl))
			{
				throw new Exception("url is NULL");
			}

			// Any exception from stopping the previous player is ignored, including the one thrown
			// when no player exists yet.
			try
			{
				mediaPlayer.stop();
			}
			catch (Exception e)
			{
			}

			// 创建mediaPlayer，并初始化
			setupMediaPlayer(selectPlayerType());

			mediaPlayer.openPlayerByURL(adUrl, null, 0, 0);
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG, e);
			TVKLog.i(TAG,
					"doPlayForJointPlay, exception happed " + e.toString());
			int playedDuration = 0;
			if (adView != null)
			{
				playedDuration = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			releaseAd();
			if (adListener != null)
			{
				adListener.onAdSizeChanged(
						112112,
						playedDuration);
			}
		}
	}

	/**
	 * Plays adItemList.get(adIndex) with a freshly created player. It is called for the first item
	 * and again from completion or forced skip for each later item. A null list or an index past
	 * the end takes the same failure path as an exception. For example, with 3 items and adIndex
	 * 3, the check 3 > 2 fails the run.
	 */
	private void doPlayForSinglePlay()
	{
		if (state == AdState.AD_STATE_DONE)
		{
			TVKLog.e(TAG,
					"doPlayForSinglePlay, is closed");
			return;
		}
		// 当surface销毁时，不用doplay
		if (surfaceDestroyed)
		{
			TVKLog.e(TAG,
					"doPlayForSinglePlay, surface destroy, don't play");
			return;
		}
		if (adItemList == null
				|| adIndex > adItemList.size() - 1)
		{
			TVKLog.e(TAG,
					"doPlayForSinglePlay, index error, cur:" + adIndex);
			int playedDuration = 0;
			if (adView != null)
			{
				playedDuration = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			releaseAd();
			if (adListener != null)
			{
				adListener.onAdSizeChanged(
						112112,
						playedDuration);
			}
			return;
		}
		try
		{
			TVKLog.i(TAG, "doPlayForSinglePlay, Ad doPlay");
			state = AdState.AD_STATE_PREPARING;
			if (TextUtils.isEmpty(adItemList.get(adIndex)
					.getUrl()))
			{
				throw new Exception("url is NULL");
			}

			try
			{
				mediaPlayer.stop();
			}
			catch (Exception e)
			{
			}

			// 创建mediaPlayer，并初始化
			setupMediaPlayer(selectPlayerType());

			mediaPlayer.openPlayerByURL(adItemList.get(adIndex)
					.getUrl(), null, 0, 0);
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG, e);
			TVKLog.i(TAG,
					"doPlayForSinglePlay, exception happed " + e.toString());
			int playedDuration = 0;
			if (adView != null)
			{
				playedDuration = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			releaseAd();
			if (adListener != null)
			{
				adListener.onAdSizeChanged(
						112112,
						playedDuration);
			}
		}
	}

	/**
	 * Runs on the pooled handler thread. msg.what is either a player event type forwarded by
	 * playerCallback, or 101 or 102, which this class posts itself.
	 */
	@SuppressLint("HandlerLeak")
	private class MediaHandler
			extends
			Handler
	{

		public MediaHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			int lastErrNo = 0;
			int playedDuration = 0;
			switch (msg.what)
			{
				// Posted by dealReceivedAdItems when every item is already cached, so no
				// download-finished callback is waited for.
				case 101:
					if (adListener != null && !finishNotified)
					{
						try
						{
							adListener.onAdResume();
							finishNotified = true;

						}
						catch (Exception e)
						{
							TVKLog.printException(TAG, e);
						}
					}
					break;

				// Posted by reset 200 ms after the surface is created, when PLAYER_PREPARED had
				// come in while the surface was missing; it delivers the deferred onAdSeek.
				case 102:
					if (adListener != null)
					{
						resumePending = false;
						adListener.onAdSeek(adDuration);
					}
					break;
				case 20:
				case 21:
				case 22:
				case 23:
				{
					TVKLog.i(TAG,
							"Ad Info arrives: " + msg.what);
					break;
				}
				// Every code in this group ends the ad run. The listener receives the player's
				// last error number, or 0 when there is no player, together with the played
				// duration.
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
				{
					try
					{
						TVKLog.e(TAG,
								"Ad Err arrives: " + msg.what);
						if (adView == null)
						{
							TVKLog.e(TAG,
									"Ad Err arrives: " + msg.what
											+ ", adView is null");
							// Without an ad view, no skip is reported and the played duration is
							// sent as 0.
							releaseAd();
							if (adListener != null)
							{
								if (mediaPlayer != null)
								{
									// releaseAd does not null mediaPlayer, so the player can still
									// be asked for its last error after the release.
									lastErrNo = mediaPlayer.getLastErrNO();
								}
								adListener.onAdSizeChanged(
										lastErrNo,
										0);
							}
							break;
						}
						playedDuration = adView.getAdPlayedDuration();
						// These six codes are reported to the ad SDK as PLAY_STUCK; all others in
						// the group are reported as PLAY_FAILED.
						if (112142 == msg.what
								|| 112141 == msg.what
								|| 113011 == msg.what
								|| 113010 == msg.what
								|| 113009 == msg.what
								|| 113016 == msg.what)
						{
							adView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
						}
						else
						{
							adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
						}
						releaseAd();
						if (adListener != null)
						{
							if (mediaPlayer != null)
							{
								lastErrNo = mediaPlayer.getLastErrNO();
							}
							adListener.onAdSizeChanged(
									lastErrNo,
									playedDuration);
						}
					}
					catch (Exception e)
					{
						TVKLog.printException(TAG, e);
					}
					break;
				}

				// Handled the same way as the download-finished callback: the first of these
				// signals notifies onAdResume, and finishNotified suppresses the rest.
				case 26:
					TVKLog.i(TAG,
							"Ad PLAYER_INFO_NOMORE_DATA arrive, haveNotify: "
									+ finishNotified);
					if (adListener != null)
					{
						if (!finishNotified)
						{
							adListener.onAdResume();
							finishNotified = true;
						}
					}
					break;
				case 1:
					TVKLog.i(TAG,
							"Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);

					break;
				// Three cases. Joint play, or the first single item, or a reopen after surface
				// loss: the ad SDK is told the ad is prepared, the state becomes PREPARED and the
				// listener is asked to go on via onAdSeek (deferred if the surface is missing). A
				// later single item starts right away and becomes PLAYING. If a pause was recorded
				// meanwhile, it is only marked PLAYING without starting.
				case 2:
					TVKLog.i(TAG,
							"Ad PLAYER_PREPARED arrives: " + msg.what);
					if (adView == null)
					{
						TVKLog.e(TAG,
								"Ad PLAYER_PREPARED  adView is NULL");
						// adView is null after pause(), so events for a torn-down instance stop
						// here.
						return;
					}
					try
					{
						if (jointPlay)
						{
							adView.informAdPrepared();
							state = AdState.AD_STATE_PREPARED;

							if (adListener != null)
							{
								if (videoView != null
										&& !videoView.isSurfaceReady())
								{
									TVKLog.w(TAG,
											"Ad PLAYER_PREPARED, surface not ready: ");
									openOnSurfaceCreated = true;
								}
								else
								{
									resumePending = false;
									adListener.onAdSeek(adDuration);
								}
							}
						}
						else if (adIndex == 0
								|| resumePending)
						{
							adView.informAdPrepared();
							state = AdState.AD_STATE_PREPARED;
							if (adListener != null)
							{
								if (videoView != null
										&& !videoView.isSurfaceReady())
								{
									TVKLog.w(TAG,
											"Ad PLAYER_PREPARED, surface not ready: ");
									openOnSurfaceCreated = true;
								}
								else
								{
									resumePending = false;
									adListener.onAdSeek(adDuration);
								}
							}
						}
						else
						{
							if (mediaPlayer != null
									&& !pausedWhilePreparing)
							{
								try
								{
									if (adView.hasLandingView())
									{
										TVKLog.w(TAG,
												"startAd, have midPage, return");
										// With a landing page open, the item is left in PREPARING
										// and not started.
										return;
									}
									mediaPlayer.start();
									state = AdState.AD_STATE_PLAYING;
								}
								catch (Exception e)
								{
									TVKLog.e(TAG,
											"Ad start exception!");
									TVKLog.printException(TAG, e);
									if (adView != null)
									{
										playedDuration = adView.getAdPlayedDuration();
										adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
									}
									releaseAd();
									if (adListener != null)
									{
										adListener.onAdSizeChanged(
												112112,
												playedDuration);
									}
								}
							}
							else if (mediaPlayer != null)
							{
								pausedWhilePreparing = false;
								state = AdState.AD_STATE_PLAYING;
							}
						}
					}
					catch (Exception e)
					{
						TVKLog.printException(TAG,
								e);
					}
					break;
				case 3:
					TVKLog.i(TAG,
							"Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
					break;
				case 4:
					TVKLog.i(TAG,
							"Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: "
									+ msg.what);
					break;
				// Joint play ends the whole run. In single play adIndex moves on, and the run ends
				// only when it reaches the list size. For example, with 2 items the first
				// completion gives adIndex 1 and plays item 1, and the second completion gives 2
				// and finishes the run.
				case 0:
					TVKLog.i(TAG,
							"Ad PLAYER_COMPLETE arrives: " + msg.what);
					if (jointPlay)
					{
						state = AdState.AD_STATE_DONE;
						try
						{
							if (adView != null)
							{
								playedDuration = adView.getAdPlayedDuration();
								adView.informAdFinished();

							}
						}
						catch (Exception e)
						{
						}

						releaseAd();
						if (adListener != null)
						{
							// The played duration is read from the ad view before the release and
							// reported as the final progress.
							adListener.onAdProgress(playedDuration);
						}
					}
					else
					{
						adIndex++;
						// adItemList is always set in single play, because jointPlay is false only
						// after dealReceivedAdItems has filled it.
						if (adIndex == adItemList.size())
						{

							state = AdState.AD_STATE_DONE;
							if (adView != null)
							{
								playedDuration = adView.getAdPlayedDuration();
								adView.informAdFinished();

							}
							releaseAd();
							if (adListener != null)
							{
								adListener.onAdProgress(playedDuration);
							}
						}
						else
						{
							doPlayForSinglePlay();
						}

					}
					break;
				default:
					TVKLog.i(TAG,
							"Ad other msg arrives: " + msg.what);
					break;
			}
		}
	}

	/**
	 * Returns the player's isPausing result while an ad run is active; with no player, or in NONE
	 * or DONE, it returns false.
	 */
	@Override
	public boolean isSkippable()
	{
		boolean canSkip = false;

		if (mediaPlayer != null
				&& state != AdState.AD_STATE_DONE
				&& state != AdState.AD_STATE_NONE)
		{
			canSkip = mediaPlayer.isPausing();
		}
		return canSkip;
	}

	/**
	 * Always true while the ad selector is being shown. Otherwise it reflects isPlaying on the
	 * player during an active run, and any exception gives false.
	 */
	@Override
	public boolean isLive()
	{
		boolean ret = false;

		try
		{
			if (state == AdState.AD_STATE_ADSELECTING)
			{
				ret = true;
			}
			else
			{
				ret = (mediaPlayer != null && state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE)
						? mediaPlayer.isPlaying()
						: false;
			}
		}
		catch (Exception e)
		{
		}

		return ret;
	}

	/**
	 * Elapsed ad time across all items. In joint play it is the player position. In single play it
	 * is the sum of the durations of finished items, plus the current position only while PLAYING.
	 * For example, durations 15000 and 10000, adIndex 1 and the player at 3000 give 18000. It
	 * returns 0 after the run ends or while the surface is gone.
	 */
	@Override
	public int reportPlayPosition()
	{
		int position = 0;

		if (state == AdState.AD_STATE_DONE
				|| surfaceDestroyed)
		{
			return 0;
		}
		if (jointPlay)
		{
			if (mediaPlayer == null)
			{
				return 0;
			}
			position = (int) mediaPlayer.getCurrentPositionMs();
		}
		else
		{
			for (int i = 0; i < adIndex; i++)
			{
				position += adItemList.get(i)
						.getDuration();
			}
			if (mediaPlayer != null)
			{
				if (state == AdState.AD_STATE_PLAYING)
				{
					position += mediaPlayer.getCurrentPositionMs();
				}
			}
		}

		return position;
	}

	/**
	 * Reports USER_RETURN to the ad SDK, but only after onFailed has enabled skipEnabled.
	 */
	@Override
	public void finish()
	{
		if (adView != null)
		{
			if (skipEnabled)
			{
				TVKLog.i(TAG,
						"onClickReturn");
				try
				{
					adView.informAdSkipped(AdView.SkipCause.USER_RETURN);

				}
				catch (Exception e)
				{
					TVKLog.printException(TAG,
							e);
				}
			}
		}
	}

	/**
	 * Tells the ad SDK the video was played, again only when skipEnabled is set; exceptions are
	 * only logged.
	 */
	@Override
	public void refresh()
	{
		try
		{
			if (adView != null)
			{
				if (skipEnabled)
				{
					TVKLog.i(TAG,
							"onClickPlay");
					adView.informVideoPlayed();
				}
			}
		}
		catch (Exception e)
		{
			TVKLog.i(TAG,
					"informVideoPlayed exception, :"
							+ e.toString());
		}
	}

	/**
	 * Remaining ad time, equal to adDuration minus elapsed time. In single play the durations of
	 * finished items count as elapsed. For example, adDuration 30000, items of 10000 and 20000,
	 * adIndex 1 and the player at 5000 give 30000 - 15000 = 15000. In joint play with no player,
	 * it returns 0.
	 */
	@Override
	public long getPosition()
	{
		long position = 0;

		if (jointPlay)
		{
			position = (mediaPlayer != null)
					? adDuration - mediaPlayer.getCurrentPositionMs()
					: 0;

		}
		else
		{
			for (int i = 0; i < adIndex; i++)
			{
				position += adItemList.get(i)
						.getDuration();
			}
			if (mediaPlayer != null)
			{
				position += (int) mediaPlayer.getCurrentPositionMs();
			}
			position = adDuration - position;
		}
		return position;
	}

	/**
	 * Elapsed time, computed like getPosition but not subtracted from adDuration. Unlike
	 * reportPlayPosition, it adds the player position in any state.
	 */
	@Override
	public long getBufferPosition()
	{
		long position = 0;
		if (jointPlay)
		{
			position = (mediaPlayer != null)
					? mediaPlayer.getCurrentPositionMs()
					: 0;
		}
		else
		{
			for (int i = 0; i < adIndex; i++)
			{
				position += adItemList.get(i)
						.getDuration();
			}
			if (mediaPlayer != null)
			{
				position += (int) mediaPlayer.getCurrentPositionMs();
			}
		}
		return position;
	}

	/**
	 * The request id saved by the latest prepareAd, or "NONE" before any request.
	 */
	@Override
	public String getAdId()
	{
		if (TextUtils.isEmpty(requestId))
		{
			return "NONE";
		}
		return requestId;
	}

	@Override
	public int getDevice()
	{
		return com.tencent.ads.service.AdStore.getInstance().getDevice();
	}

	/**
	 * Passes the SDK's custom command to the listener and returns its answer, or null when no
	 * listener is set.
	 */
	@Override
	public Object onCustomCommand(String cmd, Object param)
	{
		Object result = null;
		if (adListener != null)
		{
			result = adListener.handleCustomCommand(cmd, param);
		}
		return result;
	}

	/**
	 * Failure reported by the ad SDK. Codes 101 and 200 enable skipEnabled before the run is
	 * released. The listener receives the code, whether it is 200, and the SDK's
	 * no-ad-for-strategy flag.
	 */
	@Override
	public void onFailed(ErrorCode errCode)
	{
		TVKLog.e(TAG,
				"onFailed, errcode: " + errCode.getCode() + " msg: "
						+ errCode.getMsg());
		if (errCode.getCode() == 101
				|| errCode.getCode() == 200)
		{
			skipEnabled = true;
		}

		releaseAd();

		int adReason = errCode.getCode();
		if (adListener != null)
		{
			adListener.onAdStateChanged(
					adReason,
					(adReason == 200),
					errCode.isNoAdForStrategy());

		}

	}

	public void onFinishAd(int oldVolume)
	{
		TVKLog.i(TAG, "onFinishAd");
		if (adListener != null)
		{
			adListener.onAdVolume(oldVolume);
		}
	}

	/**
	 * When everything is skipped, the player is stopped, the ad view is closed and FORCE_SKIP is
	 * reported; the listener gets progress 0 because no duration is read on this path. A partial
	 * skip in joint play seeks to the next clip. In single play it advances adIndex like a
	 * completion, finishing the run at the end of the list or otherwise playing the next item.
	 */
	@Override
	public void onForceSkipAd(boolean allSkipped)
	{
		TVKLog.i(TAG,
				"onForceSkipAd: skipAll: " + allSkipped);
		int playedDuration = 0;
		if (allSkipped)
		{
			try
			{
				mediaPlayer.stop();
				mediaPlayer = null;
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}

			if (adView != null)
			{
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
			}
			releaseAd();
			if (adListener != null)
			{
				adListener.onAdProgress(playedDuration);
			}
		}
		else
		{
			if (jointPlay)
			{
				if (mediaPlayer != null)
				{
					try
					{
						mediaPlayer.seekToNextClip();
					}
					catch (Exception e)
					{
						TVKLog.printException(TAG,
								e);
					}
				}
			}
			else
			{
				adIndex++;
				if (adIndex == adItemList.size())
				{

					if (mediaPlayer == null)
					{
						TVKLog.e(TAG,
								"onForceSkipAd, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mediaPlayer.stop();
							mediaPlayer = null;
						}
						catch (Exception e)
						{
							TVKLog.printException(TAG,
									e);
						}
					}
					if (adView != null)
					{
						playedDuration = adView.getAdPlayedDuration();
						adView.informAdFinished();

					}
					releaseAd();
					if (adListener != null)
					{
						adListener.onAdProgress(playedDuration);
					}
				}
				else
				{
					doPlayForSinglePlay();
				}
			}
		}

	}

	@Override
	public void onFullScreenClicked()
	{
		TVKLog.i(TAG,
				"onFullScreenClicked");
		if (adListener != null)
		{
			adListener.onAdEnd();
		}
	}

	/**
	 * Only logs the ticker list size; the list is not stored.
	 */
	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> videoList)
	{
		if (videoList == null)
		{
			TVKLog.e(TAG,
					"onGetTickerInfoList, videoList is null ");
			return;
		}
		TVKLog.i(TAG,
				"onGetTickerInfoList, videoList size: "
						+ videoList.size());

	}

	/**
	 * The landing page that onLandingViewWillPresent paused for is gone. Playback resumes and
	 * becomes PLAYING unless the host asked for a pause, and the listener then gets onAdClick.
	 */
	@Override
	public void onLandingViewClosed()
	{
		if (mediaPlayer == null)
		{
			TVKLog.w(TAG,
					"onLandingViewClosed, mediaPlayer is null");
			return;
		}
		TVKLog.i(TAG,
				"onLandingViewClosed, mIsRequestPause: " + requestPaused);
		try
		{
			if (!requestPaused)
			{
				mediaPlayer.start();
				state = AdState.AD_STATE_PLAYING;
			}
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG,
					e);
		}
		if (adListener != null)
		{
			adListener.onAdClick();
		}
	}

	/**
	 * The listener is told before the player pauses, and is told even when there is no player.
	 */
	@Override
	public void onLandingViewWillPresent()
	{
		if (adListener != null)
		{
			adListener.onAdStart();
		}
		if (mediaPlayer == null)
		{
			TVKLog.w(TAG,
					"onLandingViewWillPresent, mediaPlayer is null");
			return;
		}
		TVKLog.i(TAG,
				"onLandingViewWillPresent,");
		try
		{
			mediaPlayer.pause();
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG,
					e);
		}

	}

	/**
	 * The flag is set even when there is no player yet, so a later initialize or landing-page
	 * close keeps the ad paused.
	 */
	@Override
	public void onPauseApplied()
	{
		TVKLog.e(TAG,
				"onPauseAdApplied ");
		requestPaused = true;
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.pause();
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}

		}

	}

	/**
	 * The ad SDK's item list. It is synchronized with stop, skip and show so that a close cannot
	 * interleave with setting up playback. It is ignored unless a run is active and the ad view
	 * still exists. Durations are summed, so 15000 and 5000 give adDuration 20000. The state
	 * becomes RECEIVED_ADURL before dealReceivedAdItems, which may start playback or release the
	 * run. After it returns, onAdInfoUpdate receives a map from index to format, vid and duration
	 * strings, whichever path it took.
	 */
	@Override
	public void onReceiveAd(AdVideoItem[] adItemArray, int adType)
	{
		int playedDuration = 0;

		synchronized (this)
		{
			try
			{
				if (adView == null
						|| state == AdState.AD_STATE_DONE
						|| state == AdState.AD_STATE_NONE)
				{
					TVKLog.i(TAG,
							"onReceiveAd state error, state: " + state);
					return;
				}

				if (adItemArray != null)
				{
					boolean isWarnerContent = false;
					if (adView != null)
					{
						isWarnerContent = adView.isWarnerVideo();

					}
					TVKLog.i(TAG,
							"onReceiveAd, type: " + adType + ", itmes: "
									+ adItemArray.length
									+ ", isWarner: " + isWarnerContent);

					adDuration = 0;

					for (int i = 0; i < adItemArray.length; i++)
					{
						adDuration += adItemArray[i].getDuration();
					}

					// The time update is not sent while the ad selector is on screen.
					if (null != adListener
							&& state != AdState.AD_STATE_ADSELECTING)
					{
						adListener.onAdTimeUpdate(adDuration);
					}
					state = AdState.AD_STATE_RECEIVED_ADURL;
					dealReceivedAdItems(adItemArray);

					HashMap<Integer, Object> adInfos = new HashMap<Integer, Object>();

					for (int i = 0; i < adItemArray.length; i++)
					{
						HashMap<String, String> adInfo = new HashMap<String, String>();
						adInfo.put("format", String.valueOf(adItemArray[i]
								.getCodeFormat()));
						adInfo.put("vid", String.valueOf(adItemArray[i]
								.getVid()));
						adInfo.put("duration", String.valueOf(adItemArray[i]
								.getDuration()));
						adInfos.put(i, adInfo);
					}

					if (null != adListener)
					{
						adListener.onAdInfoUpdate(adInfos);
					}
				}
				else
				{
					TVKLog.e(TAG,
							"dealReceivedAdItem, array is null");
					if (adView != null)
					{
						adView.close();
						adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
					}
					releaseAd();
					if (adListener != null)
					{
						adListener.onAdProgress(playedDuration);
					}
				}
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG, e);
			}
		}
	}

	/**
	 * The ad SDK wants to show an ad selector. isReady turns true, and the new state
	 * ADSELECT_RECEIVED makes the next initialize attach the ad view to the video view. The
	 * duration sent is the current adDuration, which is 0 until items are received.
	 */
	@Override
	public void onReceiveAdSelector(int duration)
	{
		synchronized (this)
		{
			TVKLog.i(TAG,
					"onReceiveAdSelector, state: " + state);
			adSelectShown = true;
			if (null != adListener)
			{
				adListener.onAdTimeUpdate(adDuration);

			}
			state = AdState.AD_STATE_ADSELECT_RECEIVED;
		}

	}

	/**
	 * Clears the host's pause request and restarts the player in any state when one exists.
	 */
	@Override
	public void onResumeApplied()
	{
		TVKLog.e(TAG,
				"onResumeAdApplied ");
		requestPaused = false;
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.start();
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}

		}

	}

	/**
	 * In landscape, the return press only asks the listener to leave full screen. Otherwise the
	 * listener gets onAdError with the played duration. The finally block sends it even if reading
	 * the duration throws, for example with no ad view, in which case 0 is sent.
	 */
	@Override
	public void onReturnClicked()
	{
		if (appContext != null
				&& appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			TVKLog.i(TAG,
					"onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
			if (adListener != null)
			{
				adListener.onAdPause();
			}
			return;
		}

		TVKLog.i(TAG,
				"onReturnClicked, return");
		int playedDuration = 0;
		try
		{
			playedDuration = adView.getAdPlayedDuration();
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG,
					e);
		}
		finally
		{
			if (adListener != null)
			{
				adListener.onAdError(playedDuration);
			}
		}

	}

	/**
	 * Decides a user skip from the ad config for the video's cid. This needs prepareAd to have
	 * stored videoInfo. A skip happens only when the ad view's video duration is below
	 * min_videosize_for_can_skip_video and the video is not a Warner video with
	 * isSpecielDealForSkipWarner set. For example, with a minimum of 300 and a duration of 200 the
	 * ad stops and the listener gets true; with 600 it gets false and the ad keeps playing.
	 */
	@Override
	public void onSkipAdClicked()
	{
		if (adView == null)
		{
			TVKLog.e(TAG,
					"onSkipAdClicked adview is null");
			return;
		}
		AdConfig adConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());
		if (adConfig == null)
		{
			TVKLog.i(TAG,
					"onSkipAdClicked, config is null ");
			return;
		}
		boolean skipAd;
		int videoDuration = adView.getVideoDuration();
		TVKLog.i(TAG,
				"onSkipAdClicked, videoDuration: " + videoDuration
						+ " isWarnerVideo: minvideosize_skip: "
						+ adConfig.min_videosize_for_can_skip_video);
		int adPlayDuration;
		try
		{
			adPlayDuration = adView.getAdPlayedDuration();
		}
		catch (Exception e)
		{
			// Without a readable played duration, the click is dropped and the listener is not
			// told.
			return;
		}
		if (videoDuration < adConfig.min_videosize_for_can_skip_video)
		{
			if (adView.isWarnerVideo()
					&& adConfig.isSpecielDealForSkipWarner)
			{
				// 如果是华纳短片，且配置项中此功能打开，则不可以skip
				skipAd = false;
				if (adListener != null)
				{
					adListener.onAdControlChanged(adPlayDuration, skipAd,
							adView.isWarnerVideo());
				}

			}
			else
			{
				skipAd = true;

				adView.informAdSkipped(AdView.SkipCause.USER_SKIP);
				try
				{
					mediaPlayer.pause();
				}
				catch (Exception e1)
				{
				}
				try
				{
					mediaPlayer.stop();
					mediaPlayer = null;
				}
				catch (Exception e)
				{
					TVKLog.printException(TAG,
							e);
				}
				finally
				{
					releaseAd();
					if (adListener != null)
					{
						adListener.onAdControlChanged(adPlayDuration, skipAd,
								adView.isWarnerVideo());
					}
				}

			}
		}
		else
		{
			skipAd = false;
			if (adListener != null)
			{
				adListener.onAdControlChanged(adPlayDuration, skipAd,
						adView.isWarnerVideo());
			}
		}

	}

	@Override
	public void onSwitchAd(int currentPlayedSeconds, AdVideoItem adItem,
			LinkageView linkageView)
	{
		TVKLog.i(TAG,
				"onSwitchAd");
		if (adListener != null)
		{
			adListener.onAdDataChanged(currentPlayedSeconds, adItem,
					linkageView);
		}

	}

	/**
	 * The SDK's volume rate is applied as the player's audio gain and cached for later players.
	 */
	@Override
	public void onVolumnChange(float rate)
	{
		setRate(rate);
	}

	@Override
	public void onWarnerTipClick()
	{
		TVKLog.i(TAG,
				"onWarnerTipClick ");
		if (adListener != null)
		{
			adListener.onAdSkip();
		}
	}

	@Override
	public boolean isReady()
	{
		return adSelectShown;
	}

	@Override
	public long getDuration()
	{
		return adDuration;
	}

	/**
	 * adItemList is filled only in single play, so this returns false for a joint-play ad.
	 */
	@Override
	public boolean hasAd()
	{
		return adItemList != null && !adItemList.isEmpty();
	}

	/**
	 * Restarts the player only in PLAYING. It does not consult requestPaused, unlike initialize.
	 */
	@Override
	public void resume()
	{
		if (state == AdState.AD_STATE_PLAYING && mediaPlayer != null)
		{
			mediaPlayer.start();
		}
	}

	@Override
	public void onSurfaceCreated()
	{
		reset();
	}

	@Override
	public void updateSurface(Object surface)
	{
	}

	@Override
	public int captureImageInTime(int width, int height)
	{
		return computeIndex(width, height);
	}

	/**
	 * Reports whether the ad view has a landing page open.
	 */
	@Override
	public boolean isPlaying()
	{
		if (null == adView)
		{
			TVKLog.w(TAG,
					"Ad IsAdMidPagePresent adview is null");
			return false;
		}
		return adView.hasLandingView();
	}

	/**
	 * Reports the ad view's Warner-video flag; false without an ad view.
	 */
	@Override
	public boolean isPaused()
	{
		if (null != adView)
		{
			return adView.isWarnerVideo();
		}

		return false;
	}

	/**
	 * Closes an open landing page and restarts the player. Without a landing page it does nothing.
	 */
	@Override
	public void release()
	{
		if (null == adView)
		{
			TVKLog.w(TAG,
					"Ad RemoveAdMidPage adview is null");
			return;
		}
		if (adView.hasLandingView())
		{
			adView.closeLandingView();
			try
			{
				if (null != mediaPlayer)
				{
					mediaPlayer.start();
				}
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}

	}

	@Override
	public boolean isShowing()
	{
		return (resumePending || surfaceDestroyed);
	}

	/**
	 * True both before initialize starts an ad and after releaseAd.
	 */
	@Override
	public boolean isFinished()
	{
		return !adStarted;
	}

	/**
	 * Preloads the ad of the next video through a throwaway PreloadAdView. It reads the next_vid
	 * and next_cid config values and does nothing when next_vid is empty. It touches neither the
	 * state nor adView, so the current run is unaffected. The request is assembled the same way as
	 * in prepareAd, except that there is no supplement-card pu value.
	 */
	@Override
	public void startAd(TVKPlayerVideoInfo playerVideoInfo, String definition,
			TVKUserInfo userInfo)
	{
		if (playerVideoInfo == null || userInfo == null)
		{
			return;
		}
		this.userInfo = userInfo;
		String vid = playerVideoInfo.getConfigMapValue("next_vid", "");
		String cid = playerVideoInfo.getConfigMapValue("next_cid", "");
		if (TextUtils.isEmpty(vid))
		{
			TVKLog.i(TAG, "preLoadNextAd, vid empty, need not load, vid: "+vid+" cid: "+cid);
			return;
		}
		// A cid equal to the vid is sent as empty; prepareAd applies the same rule.
		if (vid.equals(cid))
		{
			cid = "";
		}
		TVKLog.i(TAG,
				"preLoadNextAd, vid: " + vid + " cid: " + cid
						+ ", uin: " + userInfo.getUin() + ", isVip: "
						+ userInfo.isVip());

		AdConfig adConfig = ConfigUpdater.getAdConfig(playerVideoInfo.getCid());

		AdItemUtils.applyAdConfig(playerVideoInfo);

		// 组装cgi请求
		AdRequest adRequest = new AdRequest(vid, cid,
				1);
		adRequest.setUin(this.userInfo.getUin());
		if (!TextUtils.isEmpty((this.userInfo.getAccessToken())))
		{
			// With an access token the cookie is built as
			// openid=O;access_token=T;oauth_consumer_key=K;pf=P, and the login cookie is appended
			// after a further ";" when present. Without a token the login cookie is sent alone.
			String cookie_ = "openid=" + this.userInfo.getOpenId()
					+ ";access_token=" + this.userInfo.getAccessToken()
					+ ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey()
					+ ";pf=" + this.userInfo.getPf();
			if (!TextUtils.isEmpty(this.userInfo.getLoginCookie()))
			{
				cookie_ = cookie_ + ";" + this.userInfo.getLoginCookie();
			}
			adRequest.setLoginCookie(cookie_);
		}
		else
		{
			adRequest.setLoginCookie(this.userInfo.getLoginCookie());
		}
		adRequest.setFmt(definition);
		adRequest.setMid(AdItemUtils.getMid(appContext));
		adRequest.setSdtfrom(PlayerBaseInfo.getSdtfrom());
		adRequest.setPlatform(PlayerBaseInfo.getPlatform());
		adRequest.setGuid(TVKCommParams.getStaGuid());
		Map<String, String> adRequestParam = playerVideoInfo
				.getAdRequestParamMap();
		// Global extra request parameters are merged only when the extra tag is non-empty, the
		// parameter map exists and the device check allows it; a map is created if the video info
		// had none.
		if (!TextUtils.isEmpty(TVKCommParams.adRequestExtraTag)
				&& (TVKCommParams.adRequestExtraParams != null)
				&& DeviceInfoUtils.isAdExtraParamsEnabled(appContext))
		{
			if (adRequestParam == null)
			{
				adRequestParam = new HashMap<String, String>();
			}
			adRequestParam.putAll(TVKCommParams.adRequestExtraParams);

		}
		if (!TextUtils
				.isEmpty(playerVideoInfo.getConfigMapValue(
						"vinfo_key_previd", "")))
		{
			if (adRequestParam == null)
			{
				adRequestParam = new HashMap<String, String>();
			}
			adRequestParam
					.put("previd",
							playerVideoInfo.getConfigMapValue(
									"vinfo_key_previd", ""));
		}

		adRequest.setRequestInfoMap(adRequestParam);
		adRequest.setAppInfoMap(playerVideoInfo.getAdParamsMap());

		adRequest.setReportInfoMap(playerVideoInfo.getAdReportInfoMap());

		// When pre-roll ads or ads in general are off in config, the request still goes out, but
		// in CONTROL mode.
		if (adConfig.pre_ad_on && adConfig.use_ad)
		{
			adRequest.setPlayMode("NORMAL");
			if (1 == (playerVideoInfo
					.getPlayType()))
			{
				// 直播
				adRequest.setLive(1);
			}
			else if (3 == (playerVideoInfo
					.getPlayType())
					|| 4 == (playerVideoInfo
							.getPlayType()))
			{
				adRequest.setCache(true);
				if (PlayerConfig.use_proxy.getValue()
								.booleanValue())
				{

					if (TVKFactoryManager.getPlayManager() != null)
					{
						adRequest.setVideoDura(TVKFactoryManager.getPlayManager()
								.getRecordDuration(vid,
										definition));
					}
				}

			}
			else
			{
				if (PlayerConfig.use_proxy.getValue()
								.booleanValue())
				{

					if (TVKFactoryManager.getPlayManager() != null)
					{
						if (TVKFactoryManager.getPlayManager()
								.isOfflineRecord(playerVideoInfo.getVid(),
										definition))
						{
							adRequest.setCache(true);
							adRequest.setVideoDura(TVKFactoryManager.getPlayManager()
									.getRecordDuration(vid,
											definition));
						}

					}
				}
			}
		}
		else
		{
			adRequest.setPlayMode("CONTROL");
			TVKLog.i(TAG,
					"loadpreAd, config closed");
		}
		// pu is 0 with neither token nor login cookie, 2 for VIP, and 1 otherwise.
		if ((TextUtils.isEmpty(userInfo.getAccessToken())
				&& TextUtils.isEmpty(userInfo.getLoginCookie())))
		{
			adRequest.setPu(0);
		}
		else if (userInfo.isVip())
		{
			adRequest.setPu(2);
		}
		else
		{
			adRequest.setPu(1);
		}
		PreloadAdView adLoadView = new PreloadAdView(appContext);
		adLoadView.loadAd(adRequest);
	}

	/**
	 * Full teardown rather than a pause. The ad view is detached and dropped, the timer is
	 * stopped, the download task is stopped if positive, and the listener, handler thread and
	 * context are cleared. mediaPlayer is not stopped here, and after this prepareAd returns
	 * early.
	 */
	@Override
	public void pause()
	{
		TVKLog.i(TAG, "release");
		if (null != adView)
		{
			adView.setAdListener(null);
			adView = null;
		}
		stopStatTimer();
		if(downloadTaskId > 0){
			TVKFactoryManager.getPlayManager().stopPlay(
					downloadTaskId);
			TVKFactoryManager.getPlayManager().setAdvDownloadListener(
					null);
		}
		adDuration = 0;
		adListener = null;
		try
		{
			if (handlerThread != null)
			{
				HandlerThreadPool.getInstance()
						.recycle(
								handlerThread,
								eventHandler);
				handlerThread = null;
			}
			if (eventHandler != null)
			{
				eventHandler = null;
			}
		}
		catch (Throwable e)
		{
		}
		appContext = null;
	}

	/**
	 * Starts an ad run for the current video. It clears the surface flags, sets CGIING and sends
	 * the request through adView, creating a new ad view if pause dropped it. Results arrive later
	 * through onReceiveAd, onReceiveAdSelector or onFailed. reset calls it again when the surface
	 * was destroyed mid-request.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public void prepareAd(TVKPlayerVideoInfo playerVideoInfo, String definition,
			TVKUserInfo userInfo)
	{
		this.videoInfo = playerVideoInfo;
		this.definition = definition;
		this.userInfo = userInfo;
		openOnSurfaceCreated = false;
		surfaceDestroyed = false;
		needContinueCgi = false;
		resumePending = false;
		// The flags above are reset before this check, so they are cleared even when no request is
		// sent.
		if (null == eventHandler)
		{
			return;
		}
		String vid = playerVideoInfo.getVid();
		String cid = playerVideoInfo.getCid();
		if (null != (vid) && vid.equals(cid))
		{
			cid = "";
		}
		AdConfig adConfig = ConfigUpdater.getAdConfig(playerVideoInfo.getCid());
		TVKLog.i(TAG,
				"loadpreAd, vid: " + vid + " cid: " + cid
						+ ", uin: " + this.userInfo.getUin() + ", isVip: "
						+ this.userInfo.isVip() + ", def: "
						+ definition);

		state = AdState.AD_STATE_CGIING;

		AdItemUtils.applyAdConfig(playerVideoInfo);

		// 组装cgi请求
		AdRequest adRequest = new AdRequest(vid, cid,
				1);
		adRequest.setUin(this.userInfo.getUin());
		if (!TextUtils.isEmpty((this.userInfo.getAccessToken())))
		{
			String cookie_ = "openid=" + this.userInfo.getOpenId()
					+ ";access_token=" + this.userInfo.getAccessToken()
					+ ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey()
					+ ";pf=" + this.userInfo.getPf();
			if (!TextUtils.isEmpty(this.userInfo.getLoginCookie()))
			{
				cookie_ = cookie_ + ";" + this.userInfo.getLoginCookie();
			}
			adRequest.setLoginCookie(cookie_);
		}
		else
		{
			adRequest.setLoginCookie(this.userInfo.getLoginCookie());
		}
		adRequest.setFmt(definition);
		adRequest.setMid(AdItemUtils.getMid(appContext));
		adRequest.setSdtfrom(PlayerBaseInfo.getSdtfrom());
		adRequest.setPlatform(PlayerBaseInfo.getPlatform());
		adRequest.setGuid(TVKCommParams.getStaGuid());
		Map<String, String> adRequestParam = playerVideoInfo
				.getAdRequestParamMap();
		if (!TextUtils.isEmpty(TVKCommParams.adRequestExtraTag)
				&& (TVKCommParams.adRequestExtraParams != null)
				&& DeviceInfoUtils.isAdExtraParamsEnabled(appContext))
		{
			if (adRequestParam == null)
			{
				adRequestParam = new HashMap<String, String>();
			}
			adRequestParam.putAll(TVKCommParams.adRequestExtraParams);

		}
		if (!TextUtils
				.isEmpty(playerVideoInfo.getConfigMapValue(
						"vinfo_key_previd", "")))
		{
			if (adRequestParam == null)
			{
				adRequestParam = new HashMap<String, String>();
			}
			adRequestParam
					.put("previd",
							playerVideoInfo.getConfigMapValue(
									"vinfo_key_previd", ""));
		}

		adRequest.setRequestInfoMap(adRequestParam);
		adRequest.setAppInfoMap(playerVideoInfo.getAdParamsMap());

		adRequest.setReportInfoMap(playerVideoInfo.getAdReportInfoMap());

		if (adConfig.pre_ad_on && adConfig.use_ad)
		{
			adRequest.setPlayMode("NORMAL");
			if (1 == (playerVideoInfo
					.getPlayType()))
			{
				// 直播
				adRequest.setLive(1);
			}
			else if (3 == (playerVideoInfo
					.getPlayType())
					|| 4 == (playerVideoInfo
							.getPlayType()))
			{
				adRequest.setCache(true);
				String url = vid + "." + definition;
				if (PlayerConfig.use_proxy.getValue()
								.booleanValue())
				{

					if (TVKFactoryManager.getPlayManager() != null)
					{
						adRequest.setVideoDura(TVKFactoryManager.getPlayManager()
								.getRecordDuration(vid,
										definition));
					}
				}

			}
			else
			{
				if (PlayerConfig.use_proxy.getValue()
								.booleanValue())
				{

					if (TVKFactoryManager.getPlayManager() != null)
					{
						if (TVKFactoryManager.getPlayManager()
								.isOfflineRecord(playerVideoInfo.getVid(),
										definition))
						{
							adRequest.setCache(true);
							adRequest.setVideoDura(TVKFactoryManager.getPlayManager()
									.getRecordDuration(vid,
											definition));
						}

					}
				}
			}
		}
		else
		{
			adRequest.setPlayMode("CONTROL");
			TVKLog.i(TAG,
					"loadpreAd, config closed");
		}
		if ((TextUtils.isEmpty(this.userInfo.getAccessToken())
				&& TextUtils.isEmpty(this.userInfo.getLoginCookie())))
		{
			adRequest.setPu(0);
		}
		else if (this.userInfo.isVip())
		{
			adRequest.setPu(2);
		}
		else
		{
			// 如果是补充卡用户设置请求pu11,否则是普通用户pu1
			if (userInfo.getVipType() == TVKUserInfo.VipType.SUPPLEMENT_CARD)
			{
				adRequest.setPu(11);
			}
			else
			{
				adRequest.setPu(1);
			}
		}
		if (adView == null)
		{
			Context context = null;
			if (videoView != null)
			{
				context = MapUtils.getContext(videoView);

			}
			if (context == null)
			{
				context = TVKCommParams.getApplicationContext();
			}

			adView = new LinkageAdView(context);
			adView.setAdListener(this);
		}
		adView.setAdListener(this);
		adView.loadAd(adRequest);
		// Saved for getAdId; it belongs to the last request sent.
		requestId = adRequest.getRequestId();
	}

	/**
	 * Pauses the ad. If a later single-play item is still preparing, the pause is recorded in
	 * pausedWhilePreparing and applied at PLAYER_PREPARED. Otherwise the player is paused only in
	 * PLAYING. onSurfaceDestroyed calls this before stopping the player.
	 */
	@Override
	public void start()
	{
		if (!jointPlay && state == AdState.AD_STATE_PREPARING
				&& !surfaceDestroyed && adIndex >= 1)
		{
			pausedWhilePreparing = true;
			return;
		}
		if (state != AdState.AD_STATE_PLAYING || mediaPlayer == null)
		{
			TVKLog.w(TAG,
					"pauseAd, state error or mediaPlayer is null");
			return;
		}
		TVKLog.i(TAG, "pauseAd");
		try
		{
			mediaPlayer.pause();
		}
		catch (Exception e)
		{
			TVKLog.printException(TAG,
					e);
		}
	}

	/**
	 * Passes the flag straight to the ad view's setEnableClick; exceptions are ignored.
	 */
	@Override
	public void setMute(boolean mute)
	{
		try
		{
			if (adView != null)
			{
				adView.setEnableClick(mute);
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void setCallback(VideoAdControllerCallback adListener)
	{
		this.adListener = adListener;

	}

	/**
	 * Starts the ad. From PREPARED it becomes PLAYING, marks the ad started, starts the timer that
	 * attaches the ad view, and starts the player unless the host requested a pause. From
	 * ADSELECT_RECEIVED it becomes ADSELECTING and attaches the ad view so the selector shows. Any
	 * other state goes to resumeAd.
	 */
	@Override
	public void initialize()
	{
		if (adView == null)
		{
			TVKLog.e(TAG,
					"startAd, mAdView or mMediaPlayer is null, state: "
							+ state);
			return;
		}
		TVKLog.i(TAG,
				"startAd, mIsRequestPause: " + requestPaused);
		if (AdState.AD_STATE_PREPARED == state)
		{
			if (adView.hasLandingView())
			{
				TVKLog.w(TAG,
						"startAd, have midPage, return");
				return;
			}
			state = AdState.AD_STATE_PLAYING;
			adStarted = true;
			try
			{
				startStatTimer();
			}
			catch (OutOfMemoryError e)
			{
			}

			try
			{
				if (!requestPaused)
				{
					mediaPlayer.start();
				}

			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}
		else if (state == AdState.AD_STATE_ADSELECT_RECEIVED)
		{
			if (adView != null)
			{
				state = AdState.AD_STATE_ADSELECTING;
				if (videoView != null && adView.getParent() == null)
				{
					adView.attachTo(videoView);
				}
				else
				{
					TVKLog.e(TAG,
							"onReceiveAdSelector, Dispview is error");
				}
			}
		}
		else
		{
			resumeAd();
		}

	}

	/**
	 * Reacts to the video surface going away according to the state. CGIING sets a flag so that
	 * reset requests again. ADSELECTING tells the ad SDK with app status 1. ADSELECT_RECEIVED
	 * needs nothing. Any other active state saves the position (only when PLAYING), pauses, stops
	 * the player asynchronously and drops it, so reset can reopen it.
	 */
	@Override
	public void onSurfaceDestroyed()
	{
		TVKLog.i(TAG, "CloseAdVideoBySurfaceDestroy");
		if (state == AdState.AD_STATE_NONE
				|| state == AdState.AD_STATE_DONE)
		{
			TVKLog.e(TAG,
					"CloseAdVideoBySurfaceDestroy\uff0c state is none oe done, return ");
			return;
		}
		surfaceDestroyed = true;
		if (state == AdState.AD_STATE_CGIING)
		{
			needContinueCgi = true;
		}
		else if (state == AdState.AD_STATE_ADSELECTING)
		{
			if (adView != null)
			{
				adView.informAppStatus(1);
			}
		}
		else if (state != AdState.AD_STATE_ADSELECT_RECEIVED)
		{
			try
			{
				if (state == AdState.AD_STATE_PLAYING)
				{
					lastPlayPosition = mediaPlayer.getCurrentPositionMs();
				}
				TVKLog.i(TAG,
						"CloseAdVideoBySurfaceDestroy\uff0c mLastPlayPosition: "
								+ lastPlayPosition);
				if (mediaPlayer == null)
				{
					return;
				}
				// 先暂停广告，再停止播放器
				start();
				mediaPlayer.stopAsync();
				mediaPlayer = null;
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}
	}

	/**
	 * Closes the ad because the user returned. It reports USER_RETURN, pauses, stops the player
	 * synchronously and releases. releaseAd runs even when the run had already ended.
	 */
	@Override
	public void stop()
	{
		synchronized (this)
		{

			try
			{
				TVKLog.i(TAG,
						"CloseVideo, state: " + state);
				if (state != AdState.AD_STATE_DONE
						&& state != AdState.AD_STATE_NONE)
				{
					state = AdState.AD_STATE_DONE;
					if (adView != null)
					{
						adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
					}
					if (mediaPlayer == null)
					{
						TVKLog.e(TAG,
								"CloseAd, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mediaPlayer.pause();
						}
						catch (Exception e2)
						{
						}
						try
						{
							mediaPlayer.stop();
							mediaPlayer = null;
						}
						catch (Exception e)
						{
							TVKLog.printException(TAG,
									e);
						}
					}
				}
				releaseAd();
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}

	}

	/**
	 * Same as stop, including the USER_RETURN cause, but the player is stopped with stopAsync.
	 */
	@Override
	public void skip()
	{
		synchronized (this)
		{

			try
			{
				TVKLog.i(TAG,
						"CloseVideo, state: " + state);
				if (state != AdState.AD_STATE_DONE
						&& state != AdState.AD_STATE_NONE)
				{
					state = AdState.AD_STATE_DONE;
					if (adView != null)
					{
						adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
					}
					if (mediaPlayer == null)
					{
						TVKLog.e(TAG,
								"CloseAd, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mediaPlayer.pause();
						}
						catch (Exception e2)
						{
						}
						try
						{
							mediaPlayer.stopAsync();
							mediaPlayer = null;
						}
						catch (Exception e)
						{
							TVKLog.printException(TAG,
									e);
						}
					}
				}
				releaseAd();
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}

	}

	/**
	 * Closes the ad for a timeout. It reports REQUEST_TIMEOUT, pauses and stops synchronously,
	 * then releases.
	 */
	@Override
	public void show()
	{
		synchronized (this)
		{
			try
			{

				TVKLog.i(TAG,
						"CloseAdForTimeout, state: " + state);
				if (state != AdState.AD_STATE_DONE
						&& state != AdState.AD_STATE_NONE)
				{
					state = AdState.AD_STATE_DONE;
					if (adView != null)
					{
						// 超时需要告诉adsdk
						adView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
					}
					if (mediaPlayer == null)
					{
						TVKLog.e(TAG,
								"CloseAdForTimeout, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mediaPlayer.pause();
						}
						catch (Exception e2)
						{
						}
						try
						{
							mediaPlayer.stop();
							mediaPlayer = null;
						}
						catch (Exception e)
						{
							TVKLog.printException(TAG,
									e);
						}
					}
				}
				releaseAd();
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}
	}

	/**
	 * User skip. It reports USER_SKIP and stops the player without pausing first. Unlike the other
	 * close methods it is not synchronized, and it returns early with a release when there is no
	 * player.
	 */
	@Override
	public void hide()
	{
		TVKLog.i(TAG, "SkipAd ");
		if (state == AdState.AD_STATE_DONE
				|| state == AdState.AD_STATE_NONE)
		{
			releaseAd();
			return;
		}
		state = AdState.AD_STATE_DONE;
		if (adView != null)
		{
			adView.informAdSkipped(AdView.SkipCause.USER_SKIP);
		}
		if (mediaPlayer == null)
		{
			TVKLog.e(TAG,
					"SkipAd, mMediaPlayer is null");
			releaseAd();
			return;
		}
		else
		{
			try
			{
				mediaPlayer.stop();
				mediaPlayer = null;
			}
			catch (Exception e)
			{
				TVKLog.printException(TAG,
						e);
			}
		}
		releaseAd();
	}

	/**
	 * Runs when the surface is created. If PLAYER_PREPARED had been deferred, message 102 is
	 * posted. If the surface had been destroyed, what happens depends on what was interrupted: the
	 * ad request is sent again, the ad SDK gets app status 2 for the selector, or the player is
	 * reopened at lastPlayPosition. Otherwise nothing happens.
	 */
	@Override
	public void reset()
	{
		int duration = 0;
		if (openOnSurfaceCreated)
		{
			TVKLog.i(TAG,
					"OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
			openOnSurfaceCreated = false;
			ExecutorUtils.sendMessageDelayed(eventHandler, 102, 0, 0, null, 200);

		}
		else if (surfaceDestroyed)
		{
			surfaceDestroyed = false;
			if (needContinueCgi)
			{
				TVKLog.i(TAG,
						"OnSurfaceCreate, ContinuePlay, need get url");
				// prepareAd resets resumePending to false, so it has to be set to true after this
				// call for the reopened run to take the resume path at PLAYER_PREPARED.
				prepareAd(videoInfo, definition, userInfo);
				resumePending = true;
				if (adListener != null)
				{
					adListener.onAdContinuePlay();
				}
			}
			else if (state == AdState.AD_STATE_ADSELECTING)
			{
				if (adView != null)
				{
					adView.informAppStatus(2);
				}
			}
			else if (state != AdState.AD_STATE_ADSELECT_RECEIVED)
			{
				TVKLog.i(TAG,
						"OnSurfaceCreate, ContinuePlay, need continue play, startPosition: "
								+ lastPlayPosition);
				resumePending = true;
				if (adListener != null)
				{
					adListener.onAdContinuePlay();
				}
				// The interrupted media is reopened: the joined URL in joint play, or the current
				// item in single play, starting at the saved position. A failure reports
				// PLAY_FAILED and 112112 just as the doPlay methods do.
				state = AdState.AD_STATE_PREPARING;
				try
				{
					// 创建mediaPlayer，并初始化
					setupMediaPlayer(selectPlayerType());

					if (jointPlay)
					{
						mediaPlayer.openPlayerByURL(adUrl, null,
								lastPlayPosition, 0);
					}
					else
					{
						mediaPlayer.openPlayerByURL(
								adItemList.get(adIndex).getUrl(), null,
								lastPlayPosition, 0);
					}

				}
				catch (Exception e)
				{
					TVKLog.printException(TAG,
							e);
					TVKLog.i(TAG,
							"OnSurfaceCreate, ContinuePlay, exception happed "
									+ e.toString());
					if (adView != null)
					{
						duration = adView.getAdPlayedDuration();
						adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					}
					releaseAd();
					if (adListener != null)
					{
						adListener.onAdSizeChanged(
								112112,
								duration);
					}
				}
			}
		}
		else
		{
			TVKLog.i(TAG,
					"OnSurfaceCreate, ContinuePlay, do nothing");
		}
	}

	/**
	 * Turns the received items into playback. The run stops if there are no items or the listener
	 * says ads are not wanted. It then chooses joint or single play, and either routes downloads
	 * through the local proxy or uses the items' own URLs. The doPlay call sets PREPARING and
	 * opens the player. When every item is cached, message 101 is posted so the finish
	 * notification does not wait for downloads.
	 */
	private void dealReceivedAdItems(AdVideoItem[] items)
	{
		int duration = 0;
		if (items == null)
		{
			TVKLog.e(TAG,
					"dealReceivedAdItem, array is null");
			if (adView != null)
			{
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
			}
			releaseAd();
			if (adListener != null)
			{
				adListener.onAdProgress(duration);
			}
			return;
		}

		// adListener is known to be non-null here, so onAdProgress is called without a further
		// check.
		if (adListener != null && !adListener.isAdAvailable())
		{
			TVKLog.e(TAG,
					"dealReceivedAdItem, need not play ad, ");
			if (adView != null)
			{
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
			}
			releaseAd();
			adListener.onAdProgress(duration);
			return;
		}

		boolean isWarnerContent = false;
		if (adView != null)
		{
			isWarnerContent = adView.isWarnerVideo();

		}
		TVKLog.i(TAG,
				"dealReceivedAdItem, itmes: " + items.length
						+ ", isWarner: " + isWarnerContent);
		// An empty item array leaves this true, because the loop never runs, so it counts as all
		// cached.
		boolean isAllLocalFiles = true;
		for (int i = 0; i < items.length; i++)
		{
			if (!items[i].isCache())
			{
				isAllLocalFiles = false;
			}
		}

		if (items.length == 1 && items[0].isStreaming())
		{
			streamingAd = true;
		}

		AdConfig adConfig = ConfigUpdater
				.getAdConfig(videoInfo.getCid());
		// Joint play needs all four: pre_ad_player equal to "self" (ignoring case), the self
		// player available, use_joint_play on, and a non-streaming ad. Any one failing switches to
		// single play. selectPlayerType instead tests for "system", so for example a value other
		// than either picks the self player but disables joint play.
		if (!(TVKMediaPlayerConfig.AdConfigHolder.adConfig.pre_ad_player
				.equalsIgnoreCase("self"))
				|| !TVKPlayerStrategy.isSelfPlayerAvailable(appContext)
				|| !TVKMediaPlayerConfig.AdConfigHolder.adConfig.use_joint_play
				|| streamingAd)
		{
			jointPlay = false;
		}
		state = AdState.AD_STATE_PREPARING;
		try
		{
			// The proxy path needs at least one uncached item, downloads enabled in the ad config,
			// an existing P2P-capable play manager, and the proxy switched on.
			if (!isAllLocalFiles
					&& adConfig.is_use_download
					&& TVKFactoryManager.getPlayManager() != null
					&& TVKFactoryManager.getPlayManager()
							.isExistP2P()
					&& PlayerConfig.use_proxy.getValue()
									.booleanValue())
			{
				TVKLog.i(TAG,
						"use download local proxy ");
				if (TVKFactoryManager.getPlayManager() != null)
				{
					TVKFactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
					TVKFactoryManager.getPlayManager().pushEvent(6);
					TVKFactoryManager.getPlayManager().setAdvDownloadListener(advDownloadListener);
					String urlArrayInfo = AdItemUtils.buildPlayInfoXml(items);
					// An empty reply from startAdvPlay means the items' own URLs are used;
					// otherwise the parsed proxy entries are kept in advItems, both for building
					// the URLs and for releaseAd to stop them later.
					String urlInfo = TVKFactoryManager.getPlayManager().startAdvPlay(urlArrayInfo);
					if (jointPlay)
					{
						if (TextUtils.isEmpty(urlInfo))
						{
							adUrl = AdItemUtils.buildClipXml(items);
							doPlayForJointPlay();

						}
						else
						{
							advItems = AdItemUtils.parsePlayInfo(urlInfo);
							adUrl = AdItemUtils.buildClipXml(items, advItems);
							doPlayForJointPlay();

						}
					}
					else
					{
						if (TextUtils.isEmpty(urlInfo))
						{
							adItemList = AdItemUtils.toPlayItems(items);
							doPlayForSinglePlay();

						}
						else
						{
							advItems = AdItemUtils.parsePlayInfo(urlInfo);
							adItemList = AdItemUtils.toPlayItems(items,
									advItems);
							doPlayForSinglePlay();

						}
					}
				}
			}
			else
			{
				if (jointPlay)
				{
					adUrl = AdItemUtils.buildClipXml(items);
					doPlayForJointPlay();

				}
				else
				{
					adItemList = AdItemUtils.toPlayItems(items);
					doPlayForSinglePlay();
				}
			}
			if (isAllLocalFiles)
			{
				TVKLog.i(TAG,
						" all ad is local file, haveNotify: "
								+ finishNotified);
				ExecutorUtils.sendMessage(eventHandler, 101, 0, 0, null);

			}
		}
		catch (Exception e)
		{
			// On any exception during setup, the listener gets 999 and a played duration of 0
			// before the release.
			TVKLog.e(TAG,
					"dealReceivedAdItem, pack Exception");

			if (adView != null)
			{
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			if (adListener != null)
			{
				adListener.onAdSizeChanged(999, 0);
			}
			releaseAd();
		}
	}

	/**
	 * Polls every 400 ms, starting immediately. The first time the position is non-zero it
	 * attaches the ad view to the video view on the UI thread and cancels itself. With no player
	 * the position reads as -1, which also counts as non-zero and attaches at once.
	 */
	private void startStatTimer()
	{
		statTimer = ExecutorUtils.getScheduledExecutor()
				.scheduleAtFixedRate(new Runnable()
				{

					@Override
					public void run()
					{
						long curPos = -1;
						if (mediaPlayer != null)
						{
							curPos = mediaPlayer.getCurrentPositionMs();
						}
						if (curPos != 0)
						{
							TVKLog.i(TAG,
									"pread, startStatTimer, currentPosition= "
											+ curPos);
							ExecutorUtils.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										if (adView != null)
										{
											if (videoView != null
													&& adView.getParent() == null)
											{
												adView.attachTo(videoView);
											}
											else
											{
												TVKLog.e(TAG,
														"Dispview is error");
											}
										}
									}
									catch (Exception e)
									{
										TVKLog.printException(TAG,
												e);
									}

								}
							});
							stopStatTimer();
						}
					}
				}, 0, 400, TimeUnit.MILLISECONDS);
	}

	/**
	 * cancel(true) may interrupt a poll that is running; failures are only logged.
	 */
	private void stopStatTimer()
	{
		try
		{
			if (statTimer != null)
			{
				statTimer.cancel(true);
				statTimer = null;
			}
		}
		catch (Throwable e)
		{
			TVKLog.printException(TAG, e);
		}
	}

	/**
	 * Creates the ad player for the given type and binds it to videoView. It registers
	 * playerCallback so events reach MediaHandler, then applies the decoder policy, the cgi
	 * duration and the buffering, retry and timeout parameters from config. Each doPlay call and
	 * each reopen in reset creates a new player through this method, replacing mediaPlayer.
	 */
	private void setupMediaPlayer(int playerType)
	{
		AdConfig adConfig = ConfigUpdater
				.getAdConfig(videoInfo.getCid());
		if (videoView != null)
		{
			videoView.setPostProcessingModel(0);
		}
		if (2 == playerType)
		{
			mediaPlayer = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(appContext);
			mediaPlayer.updateRenderSurface(videoView);
			if (!PlayerConfig.is_ad_use_ha.getValue()
							.booleanValue())
			{
				// When the config disallows hardware decoding for ads, only the self-developed
				// player is forced to software decoding here. The general is_use_mediacodec switch
				// below applies to both player types.
				mediaPlayer.forcedToSoftwareDecoder();
			}
		}
		else
		{
			mediaPlayer = TVKPlayerBaseFactory.CreateSystemMediaPlayer(appContext, videoView);
		}

		// 注册回调
		mediaPlayer.setPlayerCallBack(playerCallback);
		// 强制软解
		if (!TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue())
		{
			mediaPlayer.forcedToSoftwareDecoder();
		}
		if (adDuration >= 0
						&& PlayerConfig.vinfo_duration_enable.getValue()
										.booleanValue())
		{
			mediaPlayer.setCgiDurationMs(adDuration);
		}

		mediaPlayer.setExtraParameters(14, PlayerConfig.buffer_pool_ad.getValue().intValue());

		// max_adplay_timeout is passed with parameter 45 scaled by 1000, together with the retry
		// count. Below, the same value scaled by 1,000,000 goes to parameter 44. For example, 10
		// becomes 10000 and 10000000.
		mediaPlayer.setExtraParameters(45,
				adConfig.max_adplay_timeout * 1000, adConfig.max_adretry_times,
				0);

		// 超时时间设置
		int timeout = adConfig.max_adplay_timeout * 1000 * 1000;
		mediaPlayer.setExtraParameters(
				44, 0, timeout, 0);
		mediaPlayer.setExtraParameters(
				3,
				99);

		// The minimum and maximum buffering times from config are each multiplied by 1000 before
		// being passed.
		mediaPlayer.setExtraParameters(
				1,
				0, TVKMediaPlayerConfig.PlayerConfig.min_buffering_time.getValue().intValue()*1000,
				0);
		mediaPlayer.setExtraParameters(
				2,
				0, TVKMediaPlayerConfig.PlayerConfig.max_buffering_time.getValue().intValue()*1000,
				0);

		mediaPlayer.setExtraParameters(6, PlayerConfig.ad_primary_url_retry_times.getValue().intValue());	/* 广告URL重试次数 */
		mediaPlayer.setExtraParameters(7, PlayerConfig.ad_bak_url_retry_times.getValue().intValue());/* 广告备用URL重试次数 */

		mediaPlayer.setExtraParameters(8, PlayerConfig.ad_max_retry_times_once.getValue().intValue());/* 广告一次最大重试次数 */

		// The seek buffer size is set only when the config value is positive.
		if (PlayerConfig.least_buffer_size_for_seeking.getValue().intValue()>0)
			mediaPlayer.setExtraParameters(21, PlayerConfig.least_buffer_size_for_seeking.getValue().intValue());

		if (PlayerConfig.hls_keep_alive.getValue().booleanValue())
			mediaPlayer.setExtraParameters(31, 1);

		if (PlayerConfig.is_calculate_sample_diff.getValue().booleanValue())
			mediaPlayer.setExtraParameters(40, 1);

		// Re-applies the cached mute and gain to each new player; the default state of no mute and
		// gain 1.0 is left untouched.
		if (outputMuted)
			mediaPlayer.setOutputMute(outputMuted);

		if (audioGain != 1.0f)
			mediaPlayer.setAudioGainRatio(audioGain);

	}

	/**
	 * The stored user is used by the next prepareAd, including the retry from reset; a request
	 * already sent is not changed.
	 */
	@Override
	public void setUser(TVKUserInfo userInfo)
	{
		this.userInfo = userInfo;
		TVKLog.i(TAG,
				"updateUserInfo, uin: " + userInfo.getUin()
						+ " hasCookie: " + !TextUtils.isEmpty(userInfo.getLoginCookie())
						+ ", vip: " + userInfo.isVip());
	}

	/**
	 * Captures a frame of the ad that is playing, using the joined URL in joint play or the
	 * current item's URL in single play. When both requested dimensions are positive they are
	 * used; otherwise the player's video size is used. It throws IllegalStateException unless the
	 * ad is PLAYING, and IllegalAccessException for a negative capture id. Both propagate
	 * unchecked through sneakyThrow.
	 */
	@Override
	public int computeIndex(int wScaleLen, int hScaleLen)
	{
		try
		{
			int captureId = 0;
			if (state != AdState.AD_STATE_PLAYING || mediaPlayer == null)
			{
				TVKLog.i(TAG,
						"CaptureImageInTime, mediaplayer is not running");
				throw new IllegalStateException(
						"ad mediaplayer is not running");
			}

			TVKLog.i(TAG,
					"CaptureImageInTime, width:" + wScaleLen + " height:"
							+ hScaleLen + " position: "
							+ mediaPlayer.getCurrentPositionMs());
			if (wScaleLen > 0 && hScaleLen > 0)
			{
				captureId = mediaPlayer.captureImageInTime(jointPlay ? adUrl : adItemList.get(adIndex).getUrl(),
						99, wScaleLen, hScaleLen, PlayerConfig.ad_post_seek_search_range.getValue().intValue(), PlayerConfig.enable_hls_cap_seek_inter.getValue().intValue(), PlayerConfig.hls_cap_seek_max_time.getValue().intValue());

			}
			else
			{
				captureId = mediaPlayer.captureImageInTime(jointPlay ? adUrl : adItemList.get(adIndex).getUrl(),
						99, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), PlayerConfig.ad_post_seek_search_range.getValue().intValue(), PlayerConfig.enable_hls_cap_seek_inter.getValue().intValue(), PlayerConfig.hls_cap_seek_max_time.getValue().intValue());

			}
			if (captureId < 0)
			{
				throw new IllegalAccessException(
						"Create capture image class failed");
			}
			return captureId;
		}
		catch (Throwable t)
		{
			throw TVKVideoPreAdImpl.<RuntimeException>sneakyThrow(t);
		}
	}

	// 不声明受检异常而直接重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
		// RuntimeException return type exists only so callers can write throw.
		throw (T) thrown;
	}

	/**
	 * Hands the map to the ad view's instant UI strategy; ignored without an ad view.
	 */
	@Override
	public void setParams(Map<String, Object> map)
	{
		if (null != adView)
		{
			adView.triggerInstantUIStrategy(map);
		}

	}

	/**
	 * Stores the flag as the mute state for this and any later player, and always returns true.
	 */
	@Override
	public boolean setEnabled(boolean enabled)
	{
		outputMuted = enabled;
		if (null != mediaPlayer)
		{
			mediaPlayer.setOutputMute(enabled);
		}
		return true;
	}

	/**
	 * Stored even when there is no player, so the next player gets this gain; exceptions from the
	 * player are ignored.
	 */
	@Override
	public void setRate(float rate)
	{
		audioGain = rate;
		try
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.setAudioGainRatio(audioGain);
			}

		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onIvbDestoryed()
	{
	}

	@Override
	public void onLandingViewPresented()
	{
	}

	@Override
	public void onSeekAd(int seconds)
	{
	}

	/**
	 * The ad view consumes key events first; without one the key is reported as not handled.
	 */
	@Override
	public boolean onKey(KeyEvent event)
	{
		TVKLog.i(TAG,
				"onKeyEvent");
		if (adView != null)
		{
			return adView.onKeyEvent(event);
		}
		else
		{
			TVKLog.i(TAG,
					"mAdView is null");
			return false;
		}
	}

	/**
	 * Any view that is not a TVKPlayerVideoView clears the stored view. During PLAYING the ad view
	 * is moved from its current parent onto the new view. The player's render surface is always
	 * rebound, even to null.
	 */
	@Override
	public void attachView(ITVKVideoViewBase videoView)
	{
		if (null != videoView && (videoView instanceof TVKPlayerVideoView))
		{
			this.videoView = (TVKPlayerVideoView) videoView;

		}
		else
		{
			this.videoView = null;
		}
		if (state == AdState.AD_STATE_PLAYING
				&& adView != null && this.videoView != null)
		{
			try
			{

				if (adView.getParent() != null)
				{
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				adView.attachTo(this.videoView);
			}
			catch (Exception e)
			{
				TVKLog.w(TAG,
						"updatePlayerView,ex:" + e.toString());
			}
		}

		if (null != mediaPlayer)
		{
			mediaPlayer.updateRenderSurface(this.videoView);
		}
	}

	/**
	 * The argument is not used; this only rebinds the player to the current videoView.
	 */
	@Override
	public void setExtra(Object extra)
	{
		if (null != mediaPlayer)
		{
			mediaPlayer.updateRenderSurface(this.videoView);
		}
	}
}
