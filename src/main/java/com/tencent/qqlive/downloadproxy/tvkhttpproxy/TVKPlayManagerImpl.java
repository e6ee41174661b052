/*
 * Adapts the play-manager interface onto a download facade obtained in the constructor, so callers
 * can start, query and stop plays by integer play ID. Nearly every method first passes through
 * isInitDownloadProxy and returns a fixed fallback value when that check fails. Otherwise it
 * forwards to the facade inside a catch of Throwable that also yields the fallback.
 * startOnlineOrOfflinePlay can instead run a direct video-info request whose results are kept in
 * two maps keyed by play ID; buildPlayURLMP4 and getPlayErrorCodeStr read those maps and stopPlay
 * clears them. The cookie and the fallback listener set here are reused when later play requests
 * are built.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKAdvDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPrepareListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKTimeCostReport;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKVideoInfoRequestCallback;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKConfigStorage;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVideoInfoRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoCacheManager;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * TVKPlayManagerImpl:实现TVKPlayerManager的功能
 * 
 */
public class TVKPlayManagerImpl implements ITVKPlayManager 
{
	private static final String FILE_NAME = "PlayManagerImp.java";
	private static final String TAG = "downloadProxy";
	
	/**
	 * Stays null unless the constructor found P2P present; isInitDownloadProxy treats null as
	 * unusable, so every guarded method then returns its fallback.
	 */
	private ITVKDownloadFacade downloadFacade = null;
	/**
	 * Fallback listener, written only by a successful setPlayListener; the play-start methods use
	 * it when their own playListener argument is null, and the direct-request callback copies it
	 * when that callback is built.
	 */
	private ITVKPlayListener mListener;
	/**
	 * Error text from failed direct video-info requests, keyed by play ID; getPlayErrorCodeStr
	 * reads it only when the proxy check fails, and stopPlay removes entries.
	 */
	private ConcurrentHashMap<Integer, String> mCdnPlayErrorMap = new ConcurrentHashMap<Integer, String>();
	/**
	 * URLs from successful direct video-info requests, keyed by play ID; buildPlayURLMP4 returns
	 * an entry before any proxy check, and stopPlay removes it.
	 */
	private ConcurrentHashMap<Integer, String> mCdnPlayUrlMap = new ConcurrentHashMap<Integer, String>();
	
	/**
	 * Takes the facade singleton only when P2P is reported present, and runs initDownload if the
	 * proxy is not yet initialised; otherwise it logs and leaves downloadFacade null, which makes
	 * every guarded method fall back for the life of this object.
	 */
	public TVKPlayManagerImpl()
	{
		// 可以判断so是否加载成功
		if (TVKDownloadProxy.isP2PExist())
		{
			downloadFacade = TVKDownloadFacade.instance();
			
			// 如果Proxy没初始化，初始化一次。
			if (!TVKDownloadProxy.isInit())
			{
				TVKDownloadProxy.initDownload();
			}
		}
		else
		{
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "so load failed");
		}
	}
	
	/**
	 * 判断so是否加载成功，如果不成功，则无法调用native的方法
	 */
	private boolean isInitDownloadProxy()
	{
		if (downloadFacade!= null && TVKDownloadProxy.isInit())
		{
			if (downloadFacade != null) 
			{
				if (!downloadFacade.isNativeInitSuccess())
				{
					TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "downloadFacade native init failed!!!");
					return false;
				}
			}
		}
		else
		{
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, 
					"downloadFacade is null || TVKDownloadProxy not init");
			return false;
		}
		return true;
	}

	@Override
	public int GetDownloadSpeed(int nPlayId, int channelId) 
	{
		if (!isInitDownloadProxy())
		{
			return -1;
		}
		
		return -1;
	}

	@Override
	public int StartPlayByUrl(int nPlayID, int nChannelId, int nFormatId, String strUrl,
			String strVid, int nPlayParam, boolean bSdCard,
			String downloaddir, int nsdacstartp,
			int nsdacendp, String sxb_q) 
	{
		// The three follow-up setters are keyed by the caller's nPlayID, not by the returned ID;
		// if any of the four calls throws, -1 is returned even when the play itself had started.
		if (!isInitDownloadProxy())
		{
			return -1;
		}
		
		int ret = -1;
		try 
		{
			ret = downloadFacade.StartPlayByUrl(nPlayID, nChannelId, nFormatId, strUrl,
					strVid, nPlayParam, sxb_q);
			downloadFacade.SetIsCharge(nPlayID, bSdCard);
			downloadFacade.SetGuid(nPlayID, downloaddir);
			downloadFacade.SetPlayTime(nPlayID, nsdacstartp, nsdacendp);
		} 
		catch (Throwable t) 
		{
			ret = -1;
		}
		
		return ret;
	}

	@Override
	public void appToBack() 
	{
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			// Background sends event 13 and appToFront sends 14; pauseDownloadOn3G and
			// resumeDownloadOn3G send 11 and 12 through the same pushEvent call.
			downloadFacade.pushEvent(13);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "appToBack pushEvent native method not found");
		}
	}

	@Override
	public void appToFront() 
	{
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.pushEvent(14);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "appToFront pushEvent native method not found");
		}
	}

	@Override
	public String buildCaptureImageURLMP4(int nPlayId, boolean forceOnline) 
	{
		if (!isInitDownloadProxy())
		{
			return "";
		}
		String ret = "";
		try 
		{
			TVKUtils.printTag(FILE_NAME,0,Log.INFO, TAG,"buildCaptureImageURLMP4:"+"playID:"+nPlayId+",forceOnline:"+forceOnline);
			// The facade returns bytes, which TVKUtils turns into a String; on a throw the empty
			// string stays as the result.
			ret = TVKUtils.byteArrayToString(downloadFacade.buildCaptureImageURLMP4(nPlayId, forceOnline));
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "buildCaptureImageURLMP4 native method not found");
		}

		return ret;
		
	}

	@Override
	public String buildPlayURLMP4(int nPlayId, boolean forceOnline) {
		
		
		// Checked before the proxy gate, so a play started on the direct video-info path gets its
		// stored URL even when the proxy is unusable: an ID with a stored entry returns that URL
		// without touching the facade.
		if (mCdnPlayUrlMap.containsKey(nPlayId)){
			
			return mCdnPlayUrlMap.get(nPlayId);
		}
		
		if (!isInitDownloadProxy())
		{
			return "";
		}
		String ret = "";
		try 
		{
			ret = TVKUtils.byteArrayToString(downloadFacade.buildPlayURLMP4(nPlayId, forceOnline));
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "buildPlayURLMP4 native method not found");
		}
		
		return ret;
		
	}

	@Override
	public void clearChargeVideoInfo() {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			TVKUtils.printTag(null, 30, Log.INFO, "TVKPlayManager", " clearChargeVideoInfo()");
			downloadFacade.clearChargeVideoInfo();
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}	
	}


	@Override
	public String[] buildPlayURLMP4Back(int nPlayID) {
		return null;
	}
	
	@Override
	public void deinit() {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.deinit();
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "deinit native method not found");
		}
	}

	@Override
	public int getAppCurrentSpeed() {
		
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		
		int ret = 0;
		
		try 
		{
			// The fallback is 0 both when the gate fails and when the call throws, so callers
			// cannot tell a real zero speed from an error.
			ret = downloadFacade.getAppCurrentSpeed();
		} 
		catch (Throwable t) 
		{
		}
		
		return ret;
	}

	@Override
	public int getCkeyVer() {
		// Not gated: answered by TVKDownloadProxy directly even when the facade is null.
		return TVKDownloadProxy.getCkeyVer();
	}

	@Override
	public long getCurrentDuration(int nPlayID) {
		if (!isInitDownloadProxy())
		{
			return -1;
		}
		
		// Unlike getCurrentOffset and getTotalOffset, which fall back to 0, duration falls back to
		// -1.
		long ret = -1L;
		try 
		{
			ret = downloadFacade.getCurrentDuration(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
		return ret;
	}

	@Override
	public long getCurrentOffset(int nPlayID) {
		if (!isInitDownloadProxy())
		{
			return 0L;
		}
		
		long ret = 0l;
		try 
		{
			ret = downloadFacade.getCurrentOffset(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
		return ret;
	}

	@Override
	public String getCurrentPlayCDNURL(int playID) {
		if (!isInitDownloadProxy())
		{
			return null;
		}
		String ret = null;
		try 
		{
			byte[] value =downloadFacade.getCurrentPlayCDNURLEx(playID);
			ret = TVKUtils.byteArrayToString(value);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
		return ret;
	}

	@Override
	public String getCurrentPlayURL() {
		
		if (!isInitDownloadProxy())
		{
			return null;
		}
		String ret = null;
		try 
		{
			// Takes no play ID and uses the facade's non-Ex CDN URL call, whereas
			// getCurrentPlayCDNURL asks per play ID through the Ex variant.
			byte[] value =downloadFacade.getCurrentPlayCDNURL();
			ret = TVKUtils.byteArrayToString(value);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
		return ret;
	}
	
	@Override
	public String getCurrentVersion() {
		if (!isInitDownloadProxy())
		{
			return null;
		}
		try 
		{
			return downloadFacade.getVersion();
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "getCurrentVersion native method not found");
		}
		return null;
	}

	

	@Override
	public int getDWType() {
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		
		
		try 
		{	
			return downloadFacade.getDWType();
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		return 0;
		
	}

	@Override
	public int getErrorCode(int nPlayID) {
		
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		int ret = 0;
		try 
		{
			ret = downloadFacade.getErrorCode(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "getErrorCode native method not found");
		}
		return ret;
	}
	@Override
	public String getPlayErrorCodeStr(int nPlayID) {
		
		if (!isInitDownloadProxy())
		{

			
			// The stored direct-request error is consulted only in this branch, when the gate
			// fails; with a working proxy the facade's error string is returned even for an ID
			// that failed on the direct path.
			if(mCdnPlayErrorMap.containsKey(nPlayID)){
				return mCdnPlayErrorMap.get(nPlayID);
			}
			
			return "";
		}
		
		String ret = "";
		try 
		{
			byte[] value = downloadFacade.getPlayErrorCodeStr(nPlayID);
			ret = TVKUtils.byteArrayToString(value);
		} 
		catch (Throwable t) 
		{
			
		}
		
		return ret;
	}

	@Override
	public String getPlayInfo(int nPlayID, String value) {
		
		if (!isInitDownloadProxy())
		{
			return "";
		}
		String ret = "";
		try 
		{
			byte[] valueTemp = downloadFacade.getPlayInfo(nPlayID, value);
			ret = TVKUtils.byteArrayToString(valueTemp);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
		return ret;
	}

	@Override
	public int getPlayPropertyInfo(int nPlayID, int key) {
		
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		int ret = 0;
		try 
		{
			ret = downloadFacade.getPlayPropertyInfo(nPlayID, key);
		} 
		catch (Throwable t) 
		{
		}
		
		return ret;
	}

	@Override
	public int getRecordDuration(String nChannelId, String strVid) {
		
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		try 
		{
			// An empty or null record ID yields 0 without a lookup; a missing record or a throw
			// also gives 0.
			String recordID = TVKUtils.makeRecordID(nChannelId, strVid);
			if (TextUtils.isEmpty(recordID)) {
				return 0;
			}

			ITVKDownloadRecord record = downloadFacade.getRecord(recordID);
			if (record != null) {
				return record.getDuration();
			} else {
				return 0;
			}
		} 
		catch (Throwable t) 
		{	

			t.printStackTrace();
		}
		
		return 0;
	}

	@Override
	public String getSubTitlePath(int nPlayID, String value) {
		if (!isInitDownloadProxy())
		{
			return "";
		}
		String ret = "";
		try 
		{
			byte[] valueTemp = downloadFacade.getSubTitlePath(nPlayID, value);
			ret = TVKUtils.byteArrayToString(valueTemp);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
		return ret;
	}

	@Override
	public long getTotalOffset(int nPlayID) 
	{
		if (!isInitDownloadProxy())
		{
			return 0L;
		}
		try 
		{	
			return downloadFacade.getTotalOffset(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		return 0L;
		
	}

	@Override
	public boolean isCanDownloadAndPlay(String nChannelId, String strVid) {
		if (!isInitDownloadProxy())
		{
			return false;
		}
		
		try 
		{
			// True only when a record exists for the ID built from channel and vid; unlike
			// isOfflineRecord, the record's state is not examined.
			String recordID = TVKUtils.makeRecordID(nChannelId, strVid);
			if (TextUtils.isEmpty(recordID)) {
				return false;
			}
			ITVKDownloadRecord record = downloadFacade.getRecord(recordID);
			if (record != null) {
				return true;
			} else {
				return false;
			}
		} 
		catch (Throwable t) 
		{	

			t.printStackTrace();
		}
		
		return false;
	}

	@Override
	public boolean isExistP2P() {
		
		if (!isInitDownloadProxy())
		{
			return false;
		}
		// Reached only when the gate passes, which needs a facade that exists only if isP2PExist
		// was true at construction; this asks for the current value again.
		return TVKDownloadProxy.isP2PExist();
	}

	@Override
	public boolean isLocalVideo(int nPlayID) {
		
		if (!isInitDownloadProxy())
		{
			return false;
		}
		boolean ret = false;
		try 
		{
			ret = downloadFacade.isLocalVideo(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean isOfflineRecord(String channelId, String strVid) {
		
		if (!isInitDownloadProxy())
		{
			return false;
		}
		
		try 
		{
			String recordID = TVKUtils.makeRecordID(channelId, strVid);
			if (TextUtils.isEmpty(recordID)) {
				return false;
			}
			ITVKDownloadRecord record = downloadFacade.getRecord(recordID);
			if (record != null) {
				// Only state 3 counts; any other state, a missing record, an empty record ID or a
				// throw gives false.
				if (record.getState() == 3) {
					return true;
				}
	
			}
		} 
		catch (Throwable t) 
		{	

			t.printStackTrace();
		}
		
		return false;
	}

	@Override
	public boolean isPermitForceOnline(int nPlayID) {
		
		if (!isInitDownloadProxy())
		{
			return false;
		}
		boolean ret = false;
		try 
		{
			ret = downloadFacade.isPermitForceOnline(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * pauseDownloadOn3G and resumeDownloadOn3G are the only synchronized methods here, so they
	 * serialise against each other on this instance but not against pushEvent or the app-state
	 * methods that also push events.
	 */
	@Override
	public synchronized void pauseDownloadOn3G() {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.pushEvent(11);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}
	
	@Override
	public void prepareMP4(int nPlayID) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.prepareMP4(nPlayID);
			// The inner try keeps a failure of setCurAdvRemainTime, called only when
			// TVKDownloadProxy.isTv is set, from being logged as a prepareMP4 failure; prepareMP4
			// itself has already run by then.
			try
			{
				if(TVKDownloadProxy.isTv)
				{
					downloadFacade.setCurAdvRemainTime();
				}
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "prepareMP4 native method not found");
		}
	}
	
	@Override
	public void pushEvent(int nEvent) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.pushEvent(nEvent);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "pushEvent native method not found");
		}
	}

	@Override
	public synchronized void resumeDownloadOn3G() {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.pushEvent(12);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

	

	@Override
	public void setAdvDownloadListener(ITVKAdvDownloadListener listener) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.setAdvDownloadListener(listener);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

	@Override
	public void setCookie(String cookie) {
		// Stored in TVKProxyConfig before the gate, so the cookie is kept when the proxy is
		// unusable and is still written into the cookie field of later play requests, including
		// the direct video-info path.
		TVKProxyConfig.getInstance().setCookie(cookie);
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.setCookie(cookie);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "setCookie native method not found");
		}
	}
	
	@Override
	public void setIsVip(boolean flag) 
	{
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			Map<String, Object> data = new HashMap<String, Object>();
			// true is sent as qq_is_vip 1 and false as 0, in a fresh map each call.
			if (flag)
				data.put("qq_is_vip", 1);
			else
				data.put("qq_is_vip", 0);
			downloadFacade.setUserData(data);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "setQQIsVip setUserData native method not found");
		}
		
	}

	@Override
	public int setLiveLibraryPath(String libfold) {
		
		if (!isInitDownloadProxy())
		{
			return -1;
		}
		
		try 
		{
			return downloadFacade.setLiveLibraryPath(libfold);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		return -1;
	}

	@Override
	public void setMaxUseMemory(int memorySize) {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try
		{
			TVKUtils.printTag(null, 30, Log.INFO, "TVKPlayManager", "set memorySize" + memorySize);
			Map<String, Object> data = new HashMap<String, Object>();
			
			// Sent as a decimal string: 512 becomes "512".
			data.put("max_use_memory", Integer.toString(memorySize));
			downloadFacade.setUserData(data);
		} 
		catch (Throwable t) 
		{	
			t.printStackTrace();
		}
			
	}
	
	@Override
	public int setNextVid(Context context,String strChannelId, String format,
			boolean isClearData, boolean b, boolean scn, long nsdacstartp,
			long nsdacendp, Map<String, String> vRequesParam) 
	{
		
		// Returns 0 both when the gate fails and when any step throws.
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		
		int ret = -1;
		
		TVKUtils.printTag(null, 30, Log.INFO, "TVKPlayManager", "TVKPlayManager setNextVid:"
				+ strChannelId + "," + format);
		try
		{
	
			// The channel ID fills the vid slot, with the constant 2 as first argument; the
			// definition from the strategy is sent both as dltype inside the request string and as
			// the first facade argument.
			TVKPlayerVideoInfo playerVideoInfo = new TVKPlayerVideoInfo(2, strChannelId, "");
			int definition = TVKPlayerStrategy.getFirstTryFormatForVOD(context, 
					playerVideoInfo, format);
			

			
			Map<String, String> valueMap = new HashMap<String, String>();
			
			valueMap.put("upc", TVKUserDataManager.getInstance().getUserDataUPC());	
			valueMap.put("vid", strChannelId);	
			valueMap.put("format", format);	
			valueMap.put("ischarge", Boolean.toString(isClearData));
			valueMap.put("dltype", Integer.toString(definition));
			valueMap.put("cookie", TVKProxyConfig.getInstance().getCookie());


			if(null != vRequesParam && vRequesParam.containsKey("hevclv"))
			{
				valueMap.put("hevclv", vRequesParam.get("hevclv"));
			}
			
			// HashMap.toString gives {key=value, ...} in no fixed order, so with format hd the
			// result looks like {"play_request_param":"{format=hd, vid=abc, ...}"}.
			String playRequestUrl = String.format("{\"play_request_param\":\"%s\"}", valueMap.toString());
			
			// The facade's return value is used as the play ID for the extension-parameter key and
			// for startPlay; startPlay's boolean result is ignored.
			ret = downloadFacade.setNextVid(definition, strChannelId, format,	
					isClearData, b, scn, nsdacstartp,nsdacendp, playRequestUrl);
			
			// 设置扩展参数
			TVKCGIConfig.getInstance().setRequestExtParam(Integer.toString(ret), vRequesParam);
			
			downloadFacade.startPlay(ret);
			
		} 
		catch (Throwable t) 
		{	

			t.printStackTrace();
			ret = 0;
		}
			
		return ret;
	}

	@Override
	public int setNextVidByUrl(int nChannelId, int nFormatId, String strUrl,
			String strVid, int nPlayParam, boolean bSdCard, String downloaddir,
			String sxb_q) {
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		int ret = -1;
		try 
		{
			TVKUtils.printTag(null, 30, Log.INFO, "TVKPlayManager", "setNextVidByUrl:"
					+ strUrl + "," + strVid + "," + sxb_q);
			// -1 is passed as the play ID, and the ID the facade returns keys the setters and
			// prepareMP4, which runs the gate again and swallows its own errors; unlike
			// StartPlayByUrl, no play time is set.
			ret = downloadFacade.StartPlayByUrl(-1, nChannelId, nFormatId,
					strUrl, strVid, nPlayParam, sxb_q);
			downloadFacade.SetIsCharge(ret, bSdCard);
			downloadFacade.SetGuid(ret, downloaddir);
			prepareMP4(ret);
		} 
		catch (Throwable t) 
		{	
			ret = 0;
		}
		return ret;
	}

	@Override
	public int setNextVidByVinfo(Context context, int nChannelId, String strUrl,
			String strVid, boolean isCharge, boolean b, boolean scn,
			long nsdacstart, long nsdacend, Map<String, String> vRequesParam,
			String strPlaykey) {
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		
		int ret = -1;
		
		try
		{
			// strUrl fills the vid slot and strVid is passed where setNextVid passes its format,
			// so both definition and strDef are derived from strVid; failures return -1, and
			// unlike setNextVid no startPlay or extension parameters follow.
			TVKPlayerVideoInfo videoInfo = new TVKPlayerVideoInfo(
					2, strUrl, "");
			int definition = TVKPlayerStrategy.getFirstTryFormatForVOD(context,
					videoInfo, strVid);

			String strDef = TVKPlayerStrategy.getPlayerDef(context, videoInfo,
					strVid);
			
			Map<String, String> valueMap = new HashMap<String, String>();
			
			valueMap.put("upc", TVKUserDataManager.getInstance().getUserDataUPC());
			valueMap.put("vid", strUrl);
			valueMap.put("format", strDef);
			valueMap.put("ischarge", Boolean.toString(isCharge));
			valueMap.put("dltype", Integer.toString(definition));
			valueMap.put("cookie", TVKProxyConfig.getInstance().getCookie());


			if(null != vRequesParam && vRequesParam.containsKey("hevclv"))
			{
				valueMap.put("hevclv", vRequesParam.get("hevclv"));
			}
			
			String playRequestUrl = String.format("{\"play_request_param\":\"%s\"}", valueMap.toString());
			
			ret = downloadFacade.setNextVidByVinfo(nChannelId, definition,
					strUrl, strDef, isCharge, b, scn, nsdacstart, nsdacend,
					playRequestUrl, strPlaykey);


			
		}
		catch (Throwable t) {
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "stopLivePlay native method not found");
			ret = -1;
		}
		
		
		return ret;
	}
	
	@Override
	public void setOpenApi(String sessionid, String skey, String openid,
			String openkey) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.setOpenApi(sessionid, skey, openid, openkey);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}
	
	@Override
	public void setPlayCapacity(int capacity) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try 
		{
			downloadFacade.setPlayCapacity(capacity);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "setPlayCapacity native method not found");
		}
	}
	
	@Override
	public void setPlayInfo(int nPlayID, String strKey, String strValue) {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try
		{
			downloadFacade.setPlayInfo(nPlayID, strKey, strValue);	
		}
		catch(Throwable t)
		{
			
		}
	}
	
	@Override
	public void setPlayListener(ITVKPlayListener listener) {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
			
		try 
		{
			// mListener is updated only after the facade accepts the listener, so when the gate
			// fails or the call throws the previous fallback listener stays.
			downloadFacade.setPlayListener(listener);
			
			this.mListener = listener;
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		
	}

	@Override
	public void setPlayingState(int nPlayID, int nPlayState) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try 
		{
			downloadFacade.setPlayingState(nPlayID, nPlayState);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
	}
	
	@Override
	public void setPrepareListener(ITVKPrepareListener listener) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try 
		{	
			downloadFacade.setPrepareListener(listener);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
			
	}

	@Override
	public void setRemainTime(int nPlayID, int nRemainTime) {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try 
		{
			downloadFacade.setRemainTime(nPlayID, nRemainTime);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

	@Override
	public void setServerConfig(String config) {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try
		{
			// A non-empty config is persisted through saveServerConfig and then applied; a null or
			// empty one reloads the stored config and applies it only if an application context
			// exists and the stored value is non-empty.
			if (!TextUtils.isEmpty(config))
			{
				TVKDownloadProxy.saveServerConfig(config);
				
				downloadFacade.setServerConfig(config);
			}
			else
			{
				if (TVKTencentDownloadProxy.getApplicationContext() != null)
				{
					String configs = TVKConfigStorage.getDownProxyConfig(TVKTencentDownloadProxy.getApplicationContext());
					
					if (!TextUtils.isEmpty(configs))
					{
						downloadFacade.setServerConfig(configs);
					}
				}
			}
		}
		catch(Throwable t) 
		{	

			t.printStackTrace();
		}
	}

	@Override
	public void setUpc(String upc) {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		Map<String, Object> data = new HashMap<String, Object>();

		// Null and empty both become "". This method has no catch, so a throw from setUserData
		// reaches the caller, unlike the setUserData wrapper below.
		if (TextUtils.isEmpty(upc))
		{
			data.put("carrier_pesudo_code", "");
		}
		else
		{
			data.put("carrier_pesudo_code", upc);
		}
		
		downloadFacade.setUserData(data);
	}
	
	@Override
	public void setUpdateModuleServerConfig(String serverConfig) {
		// Not gated: the module-update config is applied even when the facade is null.
		UpdateLibFacade.getInstance().applyServerConfig(serverConfig,
				TVKTencentDownloadProxy.getApplicationContext());
	}

	@Override
	public void setUserData(Map<String, Object> data) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		try
		{
			downloadFacade.setUserData(data);
		}
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "setUserData native method not found");
		}
	}
	
	@Override
	public String startAdvPlay(String requestParam) {
		
		if (!isInitDownloadProxy())
		{
			return null;
		}
		
		String returnResponse = null;
		try 
		{
			// Returns null when the gate fails or the call throws, otherwise the facade's bytes as
			// a String.
			byte[] value = downloadFacade.startPlayMutliPlay(requestParam);
			returnResponse = TVKUtils.byteArrayToString(value);
			
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "startAdvPlay native method not found");
		}
		return returnResponse;
	}

	@Override
	public int startLivePlay(String strKey, String strUrl, String vid,
			int nplayid, String str) {
		
		if (!isInitDownloadProxy())
		{
			return 0;
		}
		
		int ret = 0;
		try 
		{
			// Returns 0 on a failed gate but -1 on a throw.
			ret =downloadFacade.startLivePlay(strKey, strUrl, vid, nplayid, str);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "stopLivePlay native method not found");
			ret = -1;
		}
		return ret;
	}

	@Override
	public int startOnlineOrOfflinePlay(Context context,int nSaveLowDef, final String strKey,
			final String strUrl, String strFormat, boolean b, boolean scn,
			int albumId, final ITVKPlayListener playListener,
			Map<String, String> vRequesParam, Map<String, String> extraRequestParam)
	{
		
		// Two paths: if the download proxy is unusable or vRequesParam holds "enableCdnPlay" (any
		// value), playback goes through a direct video-info request, and the result is kept in
		// mCdnPlayUrlMap or mCdnPlayErrorMap under the returned play ID. On this path a null
		// extraRequestParam is replaced by an empty map before "cookie" is written into it.
		if(!isInitDownloadProxy() || (null != vRequesParam && vRequesParam.containsKey("enableCdnPlay")))
		{
			// 下载代理不可用或设置了enableCdnPlay时，走CDN播放
			TVKVideoInfoRequest videoInfoRequest = new TVKVideoInfoRequest();
			
			if (extraRequestParam == null)
			{
				extraRequestParam = new HashMap<String, String>();
			}
			extraRequestParam.put("cookie", TVKProxyConfig.getInstance().getCookie());
			
			// An nSaveLowDef of 0 is sent as 3 and any other value unchanged: 0 → 3, 2 → 2. A
			// non-null caller map gets the cookie added in place. The returned ID comes from
			// startRequest, and the callbacks fill the maps under the ID they receive.
			int nPlayId = videoInfoRequest.startRequest(strUrl, strFormat, (nSaveLowDef == 0? 3: nSaveLowDef), "", null, extraRequestParam, new TVKVideoInfoRequestCallback() 
			{	
				// Chosen once when the callback object is built, so a later setPlayListener does
				// not change which listener this request reports to.
				private ITVKPlayListener listener = (playListener != null) ? playListener : mListener;
				
				@Override
				public void OnSuccess(int nPlayId, TVKCGIVideoInfo videoInfo) 
				{
					// Entries stay here until stopPlay removes them, so an ID that is never
					// stopped keeps its URL. A null listener is skipped by both callbacks.
					mCdnPlayUrlMap.put(nPlayId, videoInfo.getUrl());
					if (listener != null)
					{
						listener.onPlayInfoSuccess(nPlayId, videoInfo);
					}
				}
				
				@Override
				public void OnFailure(int nPlayId, String strErrorInfo, int errType, String strJSONData) 
				{	
					// Only strErrorInfo is stored; strJSONData goes only to the listener and
					// errType is not used.
					mCdnPlayErrorMap.put(nPlayId, strErrorInfo);
					if (listener != null)
					{
						listener.onPlayInfoError(nPlayId, strErrorInfo, strJSONData);
					}
				}
					
			});
			
			
			TVKUtils.printTag(FILE_NAME,0,Log.INFO, TAG, "startPlay by cdn url!!! playID:"+ nPlayId + " vid:" + strUrl + " format:" + strFormat + " dltype:" + nSaveLowDef);
			
			return nPlayId;
		}
		
		if (!isInitDownloadProxy())
		{
			return -1;
		}
		
		// 设置是否强制使用XmlPlayParser
		if (null != vRequesParam && vRequesParam.containsKey("xmlparse"))
		{
			// A "xmlparse" key with any value turns the XML parser setting off in the shared
			// TVKProxyConfig; this method never sets it back on, so it stays off for later plays.
			TVKProxyConfig.getInstance().setEnableXmlParser(false);
		}
		
		
		// A caller's non-null map is modified in place: play_request_param is added to it below.
		if (vRequesParam == null)
		{
			vRequesParam = new HashMap<String, String>();
		}
		
		
		Map<String, String> valueMap = new HashMap<String, String>();
		
		valueMap.put("upc", TVKUserDataManager.getInstance().getUserDataUPC());	
		valueMap.put("vid", strUrl);	
		valueMap.put("format", strFormat);	
		valueMap.put("ischarge", Boolean.toString(b));
		
		valueMap.put("dltype", Integer.toString(nSaveLowDef));
		
		if(scn)
			valueMap.put("isDrm", Boolean.toString(scn));

		valueMap.put("cookie", TVKProxyConfig.getInstance().getCookie());

		if(null != extraRequestParam && extraRequestParam.containsKey("hevclv"))
		{
			valueMap.put("hevclv", extraRequestParam.get("hevclv"));
		}
		
		if(null != extraRequestParam && extraRequestParam.containsKey("previd")
				&& !TextUtils.isEmpty(extraRequestParam.get("previd")))
		{
			// A non-empty previd in extraRequestParam overrides albumId with 2, which is the value
			// logged as useCacheFlag and passed to startPlayEx_V5.
			albumId = 2;
		}
		
		if(!TVKProxyConfig.getInstance().isAuthorized())
		{
			// When the proxy config reports not authorised, a new Exception is thrown through
			// sneakyThrow, outside the try below, so callers receive a checked Exception that the
			// signature does not declare.
			throw sneakyThrow(new Exception());
		}
		
		TVKUtils.printTag(FILE_NAME,68,Log.INFO, TAG, "startPlay vid:" + strUrl 
				+ ", useCacheFlag:" + albumId);
		

		
		int ret = 0;
		try
		{
			int starttime = TVKUtils.optInt(vRequesParam.get("play_start_time"), 0);
			int endtime   = TVKUtils.optInt(vRequesParam.get("play_end_time"), 0);
			
			String historyvid = vRequesParam.get("play_history_vid");
			
			String sequenceid = vRequesParam.get("play_sequence_id");
			
			// The reads above happen before this put, and this put replaces any caller value under
			// play_request_param; play_history_vid is written back with the same value it had, so
			// that key is unchanged.
			vRequesParam.put("play_request_param", valueMap.toString());
			if(!TextUtils.isEmpty(historyvid))
			{
				vRequesParam.put("play_history_vid", historyvid);
			}
			
			// The returned ID keys every follow-up call. A throw in listener, play-time or
			// sequence setup is swallowed by the inner catch so startPlay still runs, and a false
			// from startPlay is only logged; the ID is returned either way.
			ret = downloadFacade.startPlayEx_V5(nSaveLowDef, strKey, strUrl,
					strFormat, b, scn, albumId, vRequesParam);
			
			// 设置扩展参数
			TVKCGIConfig.getInstance().setRequestExtParam(Integer.toString(ret), extraRequestParam);
			
			try 
			{
				if (playListener != null)
				{
					downloadFacade.setPlayListener(ret, playListener);
				}
				else
				{
					downloadFacade.setPlayListener(ret, mListener);
				}
				downloadFacade.SetPlayTime(ret, starttime, endtime);
				// A missing play_sequence_id is sent as the empty string.
				if (sequenceid == null)
				{
					downloadFacade.setPlaySequenceId(ret, "");
				}
				else
				{
					downloadFacade.setPlaySequenceId(ret, sequenceid);
				}
			} 
			catch (Throwable t) 
			{
					t.printStackTrace();
			}
			
			if (!downloadFacade.startPlay(ret))
			{
				TVKUtils.printTag(FILE_NAME,68,Log.INFO, TAG, "startPlay failed");
			}
			
			return ret;
		} 
		catch (Throwable t) 
		{

			t.printStackTrace();
			return -1;
		}
	}

	@Override
	public int startPlayByVinfo(Context context, int nPlayID, int nSaveLowDef,
			String strKey, String strVid, String strFormat,
			ITVKPlayListener playListener, Map<String, String> vRequesParam,
			String strPlayKey) {
		
		if (!isInitDownloadProxy())
		{
			return -1;
		}
		
		int ret = 0;	
		try 
		{
			// The listener is registered on the caller's nPlayID, but play time and sequence ID go
			// to the ID startPlayEx_V6 returns. A null vRequesParam throws at containsKey after
			// the listener is already set, and the catch turns that into -1.
			if (playListener != null)
			{
				downloadFacade.setPlayListener(nPlayID, playListener);
			}
			else
			{
				downloadFacade.setPlayListener(nPlayID, mListener);
			}
			Map<String, String> valueMap = new HashMap<String, String>();
			
			valueMap.put("upc", TVKUserDataManager.getInstance().getUserDataUPC());	
			valueMap.put("vid", strVid);	
			valueMap.put("format", strFormat);	
			valueMap.put("dltype", Integer.toString(nSaveLowDef));
			valueMap.put("cookie", TVKProxyConfig.getInstance().getCookie());

			if(vRequesParam.containsKey("hevclv"))
			{
				valueMap.put("hevclv", vRequesParam.get("hevclv"));
			}

			vRequesParam.put("play_request_param", valueMap.toString());
			int starttime = TVKUtils.optInt(vRequesParam.get("play_start_time"), 0);
			int endtime   = TVKUtils.optInt(vRequesParam.get("play_end_time"), 0);
			
			String historyvid = vRequesParam.get("play_history_vid");
			
			String sequenceid = vRequesParam.get("play_sequence_id");
			if(!TextUtils.isEmpty(historyvid))
			{
				vRequesParam.put("play_history_vid", historyvid);
			}
			ret = downloadFacade.startPlayEx_V6(nPlayID, nSaveLowDef, strVid,
					strFormat, false, vRequesParam, strPlayKey);
			downloadFacade.SetPlayTime(ret, starttime, endtime);
			if (sequenceid == null)
			{
				downloadFacade.setPlaySequenceId(ret, "");
			}
			else
			{
				downloadFacade.setPlaySequenceId(ret, sequenceid);
			}
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	@Override
	public void stopAllPlay() {
		
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try 
		{
			downloadFacade.stopAllPlay();	
		} 
		catch (Throwable t) 
		{
		}		
	}

	@Override
	public void stopLivePlay(int nPlayID) {
		if (!isInitDownloadProxy())
		{
			return;
		}
		
		try 
		{
			downloadFacade.stopLivePlay(nPlayID);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "stopLivePlay native method not found");
		}
	}

	@Override
	public void stopPlay(int nPlayID) {
		
		
		// Map entries are removed before the gate, so direct-path plays are cleaned up even when
		// the proxy is unusable. With a working proxy the order is: cancel the CGI request for the
		// ID, stop the play, drop its listener, then drop its cached video info. A throw at any
		// step skips the steps after it.
		if (mCdnPlayUrlMap.containsKey(nPlayID)){
			mCdnPlayUrlMap.remove(nPlayID);
		}
		
		if (mCdnPlayErrorMap.containsKey(nPlayID)){
			mCdnPlayErrorMap.remove(nPlayID);
		}
		if (!isInitDownloadProxy())
		{
			return;
		}
	
		try 
		{
			TVKCGIManager.getInstance().stopCgiRequest(Integer.toString(nPlayID));
			downloadFacade.stopPlay(nPlayID);
			downloadFacade.removePlayListener(nPlayID);
			
			// 移除缓存的vinfo
			TVKVinfoCacheManager.getInstance().removeCGIVideoInfo(String.valueOf(nPlayID));
		}
		catch (Throwable t) 
		{
			t.printStackTrace();
			TVKUtils.printTag(FILE_NAME,0,Log.ERROR, TAG, "stopPlay native method not found");
		}
	}

	@Override
	public int setErrorCode(int nPlayID, int nErrorCode) {
		return 0;
	}
	
	@Override
	public ITVKTimeCostReport getTimeCostReport(int nPlayID) {
		return null;
	}
	
	@Override
	public int getDlnaUrl(Context context, ITVKPlayListener playListener,
			int nDefinition, String channelId, String strUrl, String strPlayMode,
			boolean supportHevcPlay,
			boolean scn, String strDeviceIp, Map<String, String> vRequesParam) {
		return 0;
	}

	@Override
	public void setModuleUpdateP2PVersion(String p2pLibraryVersion) {
	}

	// 不声明即抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the Throwable is rethrown unchanged while the
		// compiler asks for no throws clause; the RuntimeException return type only lets callers
		// write throw sneakyThrow(...), and nothing is ever returned.
		throw (T) thrown;
	}
}
