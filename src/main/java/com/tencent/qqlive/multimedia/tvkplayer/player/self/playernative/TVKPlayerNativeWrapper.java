/*
 * Wraps a single TVKPlayerNative, built from the given Context, and forwards each player, capture
 * and parameter call to it with the arguments unchanged. Every instance method and both version
 * getters catch any Throwable from the delegate, so Errors as well as exceptions. They log it
 * under TAG with the call's name and return a fixed fallback value instead of throwing. The
 * wrapper holds no state besides the delegate and checks no call order, so any ordering rule
 * belongs to TVKPlayerNative. Events and media data arrive through the ITVKPlayerNativeCallBack
 * handed to initPlayer, not through these return values.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

public class TVKPlayerNativeWrapper {
    /**
     * Shared by every failure log line; each message begins with the name of the call that threw.
     */
    private static final String TAG = "MediaPlayerMgr[PlayerWrapper.java]";

    /**
     * Assigned once in the constructor and never reassigned, so every method of one wrapper
     * reaches the same player instance.
     */
    private TVKPlayerNative mPlayer;

    public TVKPlayerNativeWrapper(Context context) {
        mPlayer = new TVKPlayerNative(context);
    }

    /**
     * The empty string is returned both when the delegate reports no version and when it throws;
     * only the log tells them apart.
     */
    public static String getFFmpegVersion() {
        String version = "";
        try {
            version = TVKPlayerNative.getFFmpegVersion();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getFFmpegVersion " + e.toString());
        }
        return version;
    }


    /**
     * @return 播放内核版本号
     */
    public static String getPlayerCoreVersion() {
        // Same pattern as getFFmpegVersion: a Throwable is logged and swallowed, leaving the empty
        // default.
        String version = "";
        try {
            version = TVKPlayerNative.getPlayerCoreVersion();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getPlayerCoreVersion failed: " + e.toString());
        }
        return version;
    }

    /**
     * @return 播放内核是否可用
     */
    public static boolean isPlayerAvailable() {
        // The only call here without a try/catch, so anything the delegate throws reaches the
        // caller.
        return TVKPlayerNative.isPlayerAvailable();
    }

    /**
     * The argument list passes height before width, exactly as received. The result is the
     * delegate's code, or -1 if it threw.
     */
    public int captureImage(int captureImgType, long startTimeMs, int pictureHeight, int pictureWidth, String picPath, int picFormat, int picCount, long picGapTimeMs) {
        int ret = -1;
        try {
            ret = mPlayer.captureImage(captureImgType, startTimeMs, pictureHeight, pictureWidth, picPath, picFormat, picCount,
                    picGapTimeMs);
        } catch (Throwable e) {
            TVKLog.e(TAG, "captureImage " + e.toString());
        }
        return ret;
    }

    /**
     * A result of 0 can mean the delegate threw, so it is not proof the stream has no audio.
     */
    public int getAudioSampleRate() {
        int sampleRate = 0;
        try {
            sampleRate = mPlayer.getAudioSampleRate();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getAudioSampleRate " + e.toString());
        }
        return sampleRate;
    }

    public String[] getAudioTrackList() {
        // Stays null when the delegate throws, so callers must null-check before reading the
        // array.
        String audioTrackList[] = null;
        try {
            audioTrackList = mPlayer.getAudioTrackList();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getAudioTrackList " + e.toString());
        }
        return audioTrackList;
    }

    public long getCurrentPosition() {
        // A failure yields 0, which looks the same as a real position at the very start.
        // getDuration has the same ambiguity.
        long pos = 0;
        try {
            pos = mPlayer.getCurrentPosition();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getCurrentPositionMs " + e.toString());
        }
        return pos;
    }

    public long getDuration() {
        long duration = 0;
        try {
            duration = mPlayer.getDuration();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getDurationMs " + e.toString());
        }
        return duration;
    }

    public String getHlsTagInfo(String pszSubTag) {
        // Falls back to the empty string, not null, so callers can use the result directly.
        String hlsInfo = "";
        try {
            hlsInfo = mPlayer.getHlsTagInfo(pszSubTag);
        } catch (Throwable e) {
            TVKLog.e(TAG, "getHlsTagInfo " + e.toString());
        }

        return hlsInfo;
    }

    public int getLastErrNO() {
        // 0 on failure, so a thrown call reads as "no error number".
        int ret = 0;
        try {
            ret = mPlayer.getLastErrNO();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getLastErrNO " + e.toString());
        }
        return ret;
    }

    public long getLongParam(int ID) {
        // The ID goes straight to the delegate unchecked; any failure reads as 0.
        long ret = 0;
        try {
            ret = mPlayer.getLongParam(ID);
        } catch (Throwable e) {
            TVKLog.e(TAG, "getLongParam " + e.toString());
        }
        return ret;
    }


    public long getPlayerBufferLenMs() {

        // Forwards to the delegate's getPlayerBufferLen; 0 if that throws.
        long bufferedDataMs = 0;
        try {
            bufferedDataMs = mPlayer.getPlayerBufferLen();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getPlayerBufferLenMs " + e.toString());
        }
        return bufferedDataMs;
    }

    public long getPlayerBufferedDataSize() {
        long dataSize = 0;
        try {
            dataSize = mPlayer.getPlayerBufferedDataSize();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getPlayerBufferedDataSize " + e.toString());
        }
        return dataSize;
    }

    public int getPlayingSliceNO() {
        int sliceNo = 0;
        try {
            sliceNo = mPlayer.getPlayingSliceNO();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getPlayingSliceNO " + e.toString());
        }
        return sliceNo;
    }

    public byte[] getStreamDumpInfo() {
        // null when the delegate throws, so a missing dump and a failed call look alike.
        byte[] dumpInfo = null;
        try {
            dumpInfo = mPlayer.getStreamDumpInfo();
        } catch (Throwable e) {
            TVKLog.e(TAG, "getStreamDumpInfo " + e.toString());
        }
        return dumpInfo;
    }

    public int initImageCapture(String dataSource, int timeOut) {
        // dataSource and timeOut are forwarded unchanged; -1 is returned if the call throws.
        int ret = -1;
        try {
            ret = mPlayer.initImageCapture(dataSource, timeOut);
        } catch (Throwable e) {
            TVKLog.e(TAG, "InitImageCapture " + e.toString());
        }
        return ret;
    }

    public int initPlayer(ITVKPlayerNativeCallBack callBack, int pOTHandle) {
        // The callback is handed to the delegate here and is the route by which later events and
        // frames come back. The result is -1 if the delegate throws.
        int ret = -1;
        try {
            ret = mPlayer.initPlayer(callBack, pOTHandle);
        } catch (Throwable e) {
            TVKLog.e(TAG, "initPlayer " + e.toString());
        }
        return ret;
    }

    public int pause() {
        // The control calls pause, prepareAsync, release, resume, seekTo, seekToNextClip, start
        // and stop all start from -1, so a thrown failure reports -1.
        int ret = -1;
        try {
            ret = mPlayer.pause();
        } catch (Throwable e) {
            TVKLog.e(TAG, "pause " + e.toString());
        }
        return ret;
    }

    public int prepareAsync() {
        int ret = -1;
        try {
            ret = mPlayer.prepareAsync();
        } catch (Throwable e) {
            TVKLog.e(TAG, "prepareAsync " + e.toString());
        }
        return ret;
    }

    public int release() {
        int ret = -1;
        try {
            ret = mPlayer.release();
        } catch (Throwable e) {
            TVKLog.e(TAG, "release " + e.toString());
        }
        return ret;
    }

    public void reset() {
        // Returns nothing, so a failure during reset is visible only in the log.
        try {
            mPlayer.reset();
        } catch (Throwable e) {
            TVKLog.e(TAG, "reset " + e.toString());
        }
    }

    public int resume() {
        int ret = -1;
        try {
            ret = mPlayer.resume();
        } catch (Throwable e) {
            TVKLog.e(TAG, "resume " + e.toString());
        }
        return ret;
    }

    public int seekTo(int msec, int mode) {
        // msec is an int here, while the position and duration getters return long.
        int ret = -1;
        try {
            ret = mPlayer.seekTo(msec, mode);
        } catch (Throwable e) {
            TVKLog.e(TAG, "seekTo " + e.toString());
        }
        return ret;
    }


    public int seekToNextClip() {
        int ret = -1;
        try {
            ret = mPlayer.seekToNextClip();
        } catch (Throwable e) {
            TVKLog.e(TAG, "seekToNextClip " + e.toString());
        }
        return ret;
    }

    public int setAudioOutputMute(boolean isAudioMute) {
        // -1 if the delegate throws.
        int ret = -1;
        try {
            ret = mPlayer.setAudioOutputMute(isAudioMute);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setAudioOutputMute " + e.toString());
        }
        return ret;
    }

    public int setAudioVolumeGain(float volume) {
        // Unlike the control calls, the fallback is 0, so a thrown failure cannot be told from a
        // delegate result of 0 by the return value alone.
        int ret = 0;
        try {
            ret = mPlayer.setAudioVolumeGain(volume);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setAudioVolumeGain " + e.toString());
        }
        return ret;
    }

    public boolean setCurrentAudioTrack(int trackIndex) {
        // false both on a rejected index and on a thrown failure.
        boolean ret = false;
        try {
            ret = mPlayer.setCurrentAudioTrack(trackIndex);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setCurrentAudioTrack " + e.toString());
        }
        return ret;
    }

    /**
     * @param pszUrl  数据地址
     * @param isLocal 数据地址是否是本地地址
     * @return 错误码
     */
    public int setDataSource(String pszUrl, String[] shFlag, boolean isLocal) {
        // Falls back to 0 if the delegate throws. shFlag and isLocal are passed through unchanged.
        int ret = 0;
        try {
            ret = mPlayer.setDataSource(pszUrl, shFlag, isLocal);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setDataSource " + e.toString());
        }
        return ret;
    }

    public int setExtraIntegerParameters(int key, int i1, long i2, long i3) {
        // Forwards to the delegate's setExtraParameters, and the log line uses that name. The
        // result is 0 if it throws.
        int ret = 0;
        try {
            ret = mPlayer.setExtraParameters(key, i1, i2, i3);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setExtraParameters " + e.toString());
        }
        return ret;
    }

    public int setExtraStringParameters(int paramid, String param1, String param2, String param3, String param4) {
        // Forwards to setExtraStringParam; the four strings pass through untouched, and the result
        // is 0 on failure.
        int ret = 0;
        try {
            ret = mPlayer.setExtraStringParam(paramid, param1, param2, param3, param4);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setExtraStringParam " + e.toString());
        }
        return ret;
    }


    public void setHeadPhonePlug(boolean isIn) {
        // No return value; a failure is reported only in the log.
        try {
            mPlayer.setHeadPhonePlug(isIn);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setHeadPhonePlug " + e.toString());
        }
    }

    public int setPlaySpeedRatio(float fSpeedRatio) {
        // The ratio is forwarded without a range check; the result is 0 if the call throws.
        int ret = 0;
        try {
            ret = mPlayer.setPlaySpeedRatio(fSpeedRatio);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setPlaySpeedRatio " + e.toString());
        }
        return ret;
    }

    public int setSeekToStartTimeAndLoopBack(boolean isSeekToStartTime, long seekTimeMs, long loopBackPositionMs) {
        // Declared without a starting value; the catch sets -1 so that every path assigns ret
        // before the return, as Java's definite-assignment rule requires.
        int ret;
        try {
            ret = mPlayer.setSeekToStartTimeAndLoopBack(
                    isSeekToStartTime, seekTimeMs, loopBackPositionMs);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setSeekToStartTimeAndLoopBack " + e.toString());
            ret = -1;
        }
        return ret;
    }


    public int setStartAndEndPosition(long startPositionMs, long endPositionMs) {
        // 0 on failure, like the other setters that start from 0.
        int ret = 0;
        try {
            ret = mPlayer.setStartAndEndPosition(startPositionMs, endPositionMs);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setStartAndEndPosition " + e.toString());
        }
        return ret;
    }


    public boolean setVideoSurface(Surface surface) {
        // false both when the delegate rejects the surface and when it throws.
        boolean ret = false;
        try {
            ret = mPlayer.setVideoSurface(surface);
        } catch (Throwable e) {
            TVKLog.e(TAG, "setVideoSurface " + e.toString());
        }
        return ret;
    }

    public int start() {
        int ret = -1;
        try {
            ret = mPlayer.start();
        } catch (Throwable e) {
            TVKLog.e(TAG, "start " + e.toString());
        }
        return ret;
    }

    public int stop() {
        int ret = -1;
        try {
            ret = mPlayer.stop();
        } catch (Throwable e) {
            TVKLog.e(TAG, "stop " + e.toString());
        }
        return ret;
    }

    public int stopCaptureImage(int captureImgType) {
        // -1 if the delegate throws.
        int ret = -1;
        try {
            ret = mPlayer.stopCaptureImage(captureImgType);
        } catch (Throwable e) {
            TVKLog.e(TAG, "stopCaptureImage " + e.toString());
        }
        return ret;
    }

    public int switchDefDataSource(String pszUrl, String[] shFlag) {
        // The fallback is 0 rather than -1, the same as setDataSource.
        int ret = 0;

        try {
            ret = mPlayer.switchDefDataSource(pszUrl, shFlag);
        } catch (Throwable e) {
            TVKLog.e(TAG, "switchDefDataSource " + e.toString());
        }
        return ret;
    }

    public int updateDataProperty(String pszUrl) {
        // The URL is forwarded unchanged; a thrown failure yields 0.
        int ret = 0;

        try {
            ret = mPlayer.updateDataProperty(pszUrl);
        } catch (Throwable e) {
            TVKLog.e(TAG, "updateDataProperty " + e.toString());
        }
        return ret;
    }
}
