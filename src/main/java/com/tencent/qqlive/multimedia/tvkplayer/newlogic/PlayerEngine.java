package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;

import java.util.Map;

/**
 * Contract for a media player backend, with its callbacks as nested interfaces.
 */
public interface PlayerEngine
{
	/**
	 * Callback for player events identified by a what code.
	 */
	public interface EventHandler {
		public boolean handleEvent(PlayerEngine mp, int what, Object obj);
	}
	
	public interface ResultHandler {
		public boolean handleResult(PlayerEngine mp, int playerType, Object obj);
	}
	
	/**
	 * Receives decoded frames, packets or samples pushed by the player.
	 */
	public interface DataReceiver {
		public void onFrameData(byte[] y, byte[] u, byte[] v, int ysize, int yuSize, int frameType,
				long seriNo);
		public void onPacketData(byte[] data, int size, int flag, int codecId, long docSize);
		public void onSampleData(byte[] data, int flag, int codecId, long timestamp);
	}
	
	/**
	 * File-backed data source the player reads sizes and offsets from and writes data to.
	 */
	public interface DataSource {
		public long getFileSize(String filePath);
		public long getFileOffset(String filePath);
		public long writeData(String filePath, byte[] data, int size, long offset);
	}
	
	public interface PreparedListener {
	    public void onPrepared(PlayerEngine mediaPlayer);
	}
	
	public interface SeekCompleteListener {
	    public void onSeekComplete(PlayerEngine mediaPlayer);
	}
	
	public interface CompletionListener {
	    public void onComplete(PlayerEngine mediaPlayer);
	}
	
	public interface VideoFrameListener {
		public void onVideoSizeChanged(int width, int height);
		public void onFrameCaptured(int errCode, long timestamp, int offset, int stride, Bitmap bitmap, long playerType);
	}
	
	public interface ProgressListener {
	    public void onProgress(PlayerEngine mediaPlayer, int percent, int duration);
	}
	
	/**
	 * Opens a URL with play type, cache and definition settings; returns an int status.
	 */
	public int open(String url, int playType, int cacheType, int definCode, int height, int formatId, long fileSize);
	public void stop2();
	public int getStatus();
	public boolean isPrepared();
	public boolean isCompleted();
	public boolean isPlaying2();
	public long getCurrentPosition();
	public int getBufferPercent2();
	public long getBufferedTime();
	public long getSeekPosition();
	public long getDuration2();
	public int getPlayerType();
	public int getVideoWidth();
	public int getVideoHeight();
	public int getErrorCode();
	public ITVKPlayerProcess getPlayerProcess();
	public String getCurrentUrl();
	public String getPlayUrl(String caption);
	
	/**
	 * Hands over both the request and server video info before playback.
	 */
	public void setVideoInfo(TVKPlayerVideoInfo pVideoInfo, TVKNetVideoInfo nVideoInfo, int cacheType, String defnString, Map<String, String> owns, boolean isSdCard);
	
	public void setPreparedListener(PreparedListener listener);
	public void setEventHandler(EventHandler handler);
	public void setDataSource(DataSource source);
	public void setResultHandler(ResultHandler handler);
	public void setSeekCompleteListener(SeekCompleteListener listener);
	public void setCompletionListener(CompletionListener listener);
	public void setVideoFrameListener(VideoFrameListener listener);
	public void setProgressListener(ProgressListener listener);
	public void setPlayerListener(PlayerSurface surface);
	
	public void setOption(String paramName, String paramData);
	public void setParam(String key, String notifyMsg, String[] args);
	public void setOptions(String paramName, String[] paramData);
	public void setTrackSource(String paramName, String[] paramData, long start, long end);
	public boolean switchAudio(boolean needSwitch);
	/**
	 * Records whether a seek is in progress, with its target and the duration.
	 */
	public void setSeekState(boolean isSeek, long msec, long duration);

	public void pause2();
	public void resume();
	public void setVolume(float left);
	public void setLooping(boolean condition);
	public void setSpeed(float speed);
	public void reset();
	
	public void setSize(int hradio, int wradio);
	/**
	 * Limits playback to the start..end window.
	 */
	public void setPlayRange(long start, long end);
}
