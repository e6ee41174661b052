/*
 * Holds an ordered queue of player type ids for one video, built once at construction by
 * TVKPlayerStrategy.getPlayerTryList. The strategy is given the play type, the current definition
 * and flags derived from its codecs. Callers take ids one at a time with nextPlayer, which removes
 * the head of the queue and records it as the current id. Both accessors synchronize on the
 * instance, so they see one consistent queue state.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;

import java.util.ArrayList;

/**
 * Ordered list of player types to try for a video.
 */
public class PlayerTryList
{
	
	private ArrayList<Integer> tryList = new ArrayList<Integer>();
	private StringBuilder logBuilder = new StringBuilder();
	/**
	 * Stays 0 until nextPlayer first returns an id, and keeps the last id handed out after the
	 * queue runs empty.
	 */
	private int currentPlayerId = 0;
	
	
	public PlayerTryList(TVKPlayerVideoInfo pPlayerVideoInfo, TVKNetVideoInfo netVideoInfo, int level, String deviceInfo, int playerId)
	{
		init(pPlayerVideoInfo, netVideoInfo, level, deviceInfo, playerId);
	}
	
	/**
	 * Throws TVKPlayerListException when either info is null or the strategy returns an empty
	 * list. sneakyThrow lets that checked exception escape the constructor, which does not declare
	 * it.
	 */
	private void init(TVKPlayerVideoInfo pPlayerVideoInfo, TVKNetVideoInfo netVideoInfo, int level, String deviceInfo, int playerId)
	{
		try {
			if (netVideoInfo == null) {
				throw new TVKPlayerListException("init player backup list, TVK_NetVideoInfo is null.");
			}
			
			if(pPlayerVideoInfo == null){
				throw new TVKPlayerListException("init player backup list, TVK_PlayerVideoInfo is null.");
			}
			
			String curDefinition = netVideoInfo.getCurDefinition() == null ? null : netVideoInfo.getCurDefinition().getDefn();
			// An empty definition string is treated the same as a missing one.
			curDefinition = TextUtils.isEmpty(curDefinition) ? null : curDefinition;
			boolean isHevc = netVideoInfo.isHevc();
			
			int videoCodec = 0;
			int audioCodec = 0;
			if(netVideoInfo.getCurDefinition() != null){
				videoCodec = netVideoInfo.getCurDefinition().getVideoCodec();
				audioCodec = netVideoInfo.getCurDefinition().getAudioCodec();
			}
			
			boolean play_hevc = false;
			boolean play_hevca = false;
			
			// Play types 2 and 3 set play_hevc for video codecs 3, 4, 6 or 7 and play_hevca for
			// audio codecs 2 or 3. Type 1 uses video codecs 22, 23 or 4 and audio codec 2. Any
			// other type leaves both flags false.
			if(pPlayerVideoInfo.getPlayType() == 2 || pPlayerVideoInfo.getPlayType() == 3){
				if(videoCodec == 3 || videoCodec == 4 || videoCodec == 6 || videoCodec == 7){
					play_hevc = true;
				}
				
				if(audioCodec == 2 || audioCodec == 3){
					play_hevca = true;
				}			
			}
			else if(pPlayerVideoInfo.getPlayType() == 1){
				if(videoCodec == 22 || videoCodec == 23 || videoCodec == 4){
					play_hevc = true;
				}
				
				if(audioCodec == 2){
					play_hevca = true;
				}
			}
			
			// For play types 4 and 5, 0 is passed to the strategy in place of the requested
			// playerId.
			if(pPlayerVideoInfo.getPlayType() == 4 || pPlayerVideoInfo.getPlayType() == 5){
				tryList = TVKPlayerStrategy.getPlayerTryList(TVKCommParams.getApplicationContext(), pPlayerVideoInfo, curDefinition, 0, isHevc,
						level, logBuilder, play_hevc, play_hevca, deviceInfo);
			}
			else{
				tryList = TVKPlayerStrategy.getPlayerTryList(TVKCommParams.getApplicationContext(), pPlayerVideoInfo, curDefinition, playerId, isHevc,
						level, logBuilder, play_hevc, play_hevca, deviceInfo);
			}
			
			
			if (tryList.size() == 0) {
				throw new TVKPlayerListException("choosePlayer, playerBakList is null");
			}
		} catch (TVKPlayerListException e) {
			// rethrows the checked exception without declaring it
			throw PlayerTryList.<RuntimeException>sneakyThrow(e);
		}
	}
	
	
	public synchronized int getCurrentPlayerId()
	{
		return currentPlayerId;
	}

    /**
     * Each id is handed out once. An empty queue returns 0 and leaves currentPlayerId unchanged.
     */
    public synchronized int nextPlayer() {
        // check size before calling remove to avoid exception.
        if (!tryList.isEmpty()) {
            currentPlayerId = tryList.remove(0);
            return currentPlayerId;
        }
        return 0;
    }

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
