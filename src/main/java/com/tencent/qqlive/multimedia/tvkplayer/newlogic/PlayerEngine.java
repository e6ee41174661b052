package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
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
		public default void onVideoSizeChanged(int width, int height) {
		}
		public void onCaptureFailed(int requestId, int errCode);
		public void onFrameCaptured(int errCode, long timestamp, int offset, int stride, Bitmap bitmap, long playerType);
	}
	
	public interface ProgressListener {
	    public void onProgress(PlayerEngine mediaPlayer, int percent, int duration);
	}
	
	/**
	 * Opens a URL with play type, cache and definition settings; returns an int status.
	 */
	public int open(String url, int playType, int cacheType, int definCode, int height, int formatId, long fileSize);
	/**
	 * As MediaPlayerManager drives it: setVideoInfo(...) then setTrackSource(url, backupUrls, startMs, endMs)
	 * opens a stream (the engine prepares it and tells PreparedListener); start() plays it,
	 * pause2() pauses, start() goes on, seekTo(ms, mode) seeks, stop2() stops, reset() releases it.
	 */
	public void stop2() throws TVKPlayerException;
	public int getStatus() throws TVKPlayerException;
	public boolean isPrepared() throws TVKPlayerException;
	public boolean isCompleted() throws TVKPlayerException;
	public boolean isPlaying2();
	public long getCurrentPosition() throws TVKPlayerException;
	public int getBufferPercent2();
	public long getBufferedTime() throws TVKPlayerException;
	public long getSeekPosition() throws TVKPlayerException;
	public long getDuration2();
	public int getPlayerType() throws TVKPlayerException;
	public int getVideoWidth();
	public int getVideoHeight();
	public int getErrorCode();
	public ITVKPlayerProcess getPlayerProcess();
	public String getCurrentUrl() throws TVKPlayerException;
	public String getPlayUrl(String caption) throws TVKPlayerException;
	
	/**
	 * Hands over both the request and server video info before playback.
	 */
	public void setVideoInfo(TVKPlayerVideoInfo pVideoInfo, TVKNetVideoInfo nVideoInfo, int cacheType, String defnString, Map<String, String> owns, boolean isSdCard) throws TVKPlayerException;
	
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
	public void setTrackSource(String paramName, String[] paramData, long start, long end) throws TVKPlayerException;
	public boolean switchAudio(boolean needSwitch);
	/**
	 * Records whether a seek is in progress, with its target and the duration.
	 */
	public void setSeekState(boolean isSeek, long msec, long duration);

	public void pause2();
	public void resume();
	public void setVolume(float left);
	public void setLooping(boolean condition) throws TVKPlayerException;
	public void setSpeed(float speed);
	public void reset();
	
	public void setSize(int hradio, int wradio);

	/** The time (ms) the stream's header took to read, for the prepared report; 0 when unknown. */
	public default long getReadHeaderTime() throws TVKPlayerException {
		return 0L;
	}

	/** The stream's codec description (e.g. "AudioCodec=aac ..."); null when the engine has none. */
	public default String getStreamDumpInfo() throws TVKPlayerException {
		return null;
	}

	/** Starts (or goes on with) playback of the opened, prepared stream. */
	public void start();
	public boolean isPaused();
	/** Seeks to position (ms); mode: 2 to the nearest key frame, 18 to the exact frame. */
	public void seekTo(int position, int mode);
	/** 2 or 3 for the SDK's own decoders (software, hardware), else the system player. */
	public int getDecoderType();
	public int getVideoRotation() throws TVKPlayerException;
	/** 1 when the buffer is reported as a percentage of the duration, else as buffered time. */
	public int getBufferInfoType();
	public String getPlaybackInfo();
	/** The view the picture goes to: set before open, updated when the host gives a new one. */
	public void setVideoView(ITVKVideoViewBase videoView);
	public void updateVideoView(ITVKVideoViewBase videoView) throws TVKPlayerException;
	/**
	 * Limits playback to the start..end window.
	 */
	public void setPlayRange(long start, long end);
}
