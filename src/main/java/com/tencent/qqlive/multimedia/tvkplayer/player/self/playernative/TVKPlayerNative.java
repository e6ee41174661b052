/*
 * Java side of a native media player core: a static initializer loads the native library variant
 * matching the CPU architecture and keeps it only if its version agrees with the Java side. Native
 * control methods such as setDataSource, prepareAsync, start and seekTo work on the player
 * registered through initPlayer. The private static callbacks take the weak reference that
 * applyPlayerID was given, turn it back into the instance, and forward to the
 * ITVKPlayerNativeCallBack stored in mPlayerCallback; only onCaptureSucceed calls one of them from
 * Java. The expected order is construct (which retries a failed load), then initPlayer, then
 * native calls; reset clears the callback, so any later callback is logged and dropped.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.loader.TVKSoLoader;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.loader.TVKApkSoLoader;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Each instance holds an application Context and one callback target. The load flag is static and
 * shared by every instance.
 */
public class TVKPlayerNative {

    private static final String TAG = "MediaPlayerMgr[TVKPlayerNative.java]";

    /**
     * Success is 0, RET_CODE_FALSE and RET_CODE_PENDING are positive, and the failure codes are
     * negative.
     */
    public static final int RET_CODE_OK = 0; // ok
    public static final int RET_CODE_FAIL = -1; // fail
    public static final int RET_CODE_FALSE = 1; // false
    public static final int RET_CODE_INVALID_ARG = -6; // invalid arg
    public static final int RET_CODE_ABORT = -5; // abort
    public static final int RET_CODE_FAIL_DECODE = -25;
    public static final int RET_CODE_PENDING = 12;

    public static final int PLAYER_NULL = 0;
    public static final int PLAYER_WHOLE = 1;
    public static final int PLAYER_JOINT = 2;
    public static final int PLAYER_RADIO = 3;
    public static final int PLAYER_MULTI_LAYER = 4;
    public static final int PLAYER_MULTI_TRACK = 5;

    // event type
    public static final int EV_PLAYER_PREPARED = 0;
    public static final int EV_PLAYER_COMPLETED = 1;
    public static final int EV_PLAYER_SEEK_COMPLETED = 2;
    public static final int EV_PLAYER_SIZE_CHANGE = 3;
    public static final int EV_PLAYER_INFO = 4;
    public static final int EV_PLAYER_BUFFER_PERCENT = 5;
    public static final int EV_PLAYER_START_BUFFERING = 6;
    public static final int EV_PLAYER_ENDOF_BUFFERING = 7;
    public static final int EV_PLAYER_NOMORE_DATA = 8;
    public static final int EV_PLAYER_REDIRECT_ADDR = 9;
    public static final int EV_PLAYER_PERISSION_TIMEOUT = 10;
    public static final int EV_PLAYER_RETRY_CONNECT = 11;
    public static final int EV_PLAYER_TCP_CONNECT_TIME = 12;         // tcp connect time
    public static final int EV_PLAYER_SUB_FINISH = 13;
    public static final int EV_PLAYER_SUB_ERROR = 14;
    public static final int EV_PLAYER_SKIP_LOTS_OF_FRAMES = 15;
    public static final int EV_PLAYER_READY_SWITCH_DEF = 16;
    public static final int EV_PLAYER_CHANGED_SWITCH_DEF = 17;
    public static final int EV_PLAYER_GET_STREAMDATA_TIME = 18;
    public static final int EV_PLAYER_GET_SYNCFRAME_TIME = 19;
    public static final int EV_PLAYER_USE_DOLBY_DECODE = 20;
    public static final int EV_PLAYER_SW_DECODE_SLOW_FPS = 21;
    public static final int EV_PLAYER_HW_DECODE_SLOW_FPS = 22;
    public static final int EV_PLAYER_GET_NATIVE_MEDIACODEC_PTS = 23;
    public static final int EV_PLAYER_ABLOOPBACK_CHANGED = 24;   // for loopback
    public static final int EV_PLAYER_LOOPBACK_END_ONE_LOOP = 25;   // for loopback
    public static final int EV_PLAYER_LOOPBACK_START_ONE_LOOP = 26;   // for loopback
    public static final int EV_PLAYER_VIDEO_DEC_MODE_CHANGE = 30;
    public static final int EV_PLAYER_SkipTooManyFramesInTime = 31;
    public static final int EV_PLAYER_PRIVATE_HLS_M3U8_TAG = 32;
    public static final int EV_PLAYER_START_RENDER = 33;
    public static final int EV_PLAYER_NEED_ROTATE_SURFACE = 34;
    public static final int EV_PLAYER_FIRST_VIDEO_FRAME_RENDERED = 35;
    public static final int EV_PLAYER_FIRST_AUDIO_FRAME_RENDERED = 36;

    /**
     * Error events start at 50, which keeps them apart from the informational events below 50.
     */
    public static final int EV_PLAYER_ERR_UNKNOW = 50; // unknown err
    public static final int EV_PLAYER_URL_ERROR = 51;
    public static final int EV_PLAYER_NET_ERROR = 52;
    public static final int EV_PLAYER_OPEN_FAILED = 53;
    public static final int EV_PLAYER_ERR_TIMEOUT = 54;
    public static final int EV_PLAYER_HW_DEC_FAIL = 55;
    public static final int EV_PLAYER_STREAM_ERR = 56;
    public static final int EV_PLAYER_MEDIACODEC_RETRY = 57;
    public static final int EV_PLAYER_MEDIACODEC_FATAL = 58;
    public static final int EV_PLAYER_AUDIO_HW_FATAL = 59;
    public static final int EV_PLAYER_DECODER_FAIL_OPEN = 60;
    public static final int EV_PLAYER_DECODER_BUFFRING_TIMEOUT = 61;
    public static final int EV_PLAYER_SYS_CLOCK_BIG_JUMP = 62;
    public static final int EV_PLAYER_ONPREPARED_TIMEOUT = 63;
    public static final int EV_PLAYER_Err_RenderInitFail = 64;

    // define PLAYER_AUDIO_RENDER & PLAYER_AUDIO_DEC
    public static final int PLAYER_RENDER_NONE = 0;
    public static final int PLAYER_AUDIO_RENDER_OPENSL = 1;
    public static final int PLAYER_AUDIO_RENDER_NATIVE_AUDIOTRACK = 2;
    public static final int PLAYER_AUDIO_RENDER_ENCODER = 3;

    /**
     * Audio decoder ids (7–12 and 14), video decoder ids (1–6 and 13) and video renderer ids
     * (20–22) do not overlap one another, but the audio renderer ids 1–3 above reuse the values of
     * the first video decoder ids.
     */
    public static final int PLAYER_DEC_UNKNOW = 0;
    public static final int PLAYER_AUDIO_DEC_MEDIACODEC = 8;
    public static final int PLAYER_AUDIO_DEC_MEDIACODEC_OLD = 9;
    public static final int PLAYER_AUDIO_DEC_AUDIOTOOLBOX = 0x0a;
    public static final int PLAYER_AUDIO_DEC_SOFTWARE_OLD = 0x0b;
    public static final int PLAYER_AUDIO_DEC_SOFTWARE = 7;
    public static final int PLAYER_AUDIO_DEC_DOLBY = 14;
    public static final int PLAYER_AVALL_DEC_ELECARD = 12;

    // define PLAYER_VIDEO_DEC
    public static final int PLAYER_VIDEO_DEC_SOFTWARE = 1;
    public static final int PLAYER_VIDEO_DEC_MEDIACODEC = 2;
    public static final int PLAYER_VIDEO_DEC_MEDIACODEC_OLD = 3;
    public static final int PLAYER_VIDEO_DEC_VIDEOTOOLBOX = 4;
    public static final int PLAYER_VIDEO_DEC_SOFTWARE_OLD = 5;
    public static final int PLAYER_VIDEO_DEC_VIDEOTOOLBOX_OLD = 6;
    public static final int PLAYER_VIDEO_ENC_MEDIACODEC = 13;

    // define PLAYER_VIDEO_RENDER
    public static final int PLAYER_VIDEO_RENDER_NATIVE_OPENGL = 20;
    public static final int PLAYER_VIDEO_RENDER_MEDIACODEC = 21;
    public static final int PLAYER_VIDEO_RENDER_ENCODER = 22;


    /*decode format*/
    public static final int AVDemuxFormat_NULL = 0;
    public static final int AVDemuxFormat_VideoYUV420 = 1;
    public static final int AVDemuxFormat_VideoYUV420_withPadding = 2;
    public static final int AVDemuxFormat_VideoRGB565 = 3;
    public static final int AVDemuxFormat_VideoRGB24 = 4;
    public static final int AVDemuxFormat_VideoBGRA = 5;
    public static final int AVDemuxFormat_VideoCompressed = 6;
    public static final int AVDemuxFormat_AVC_NAL = 7;
    public static final int AVDemuxFormat_VideoNV12 = 8;
    public static final int AVDemuxFormat_VideoRGB888 = 9;
    public static final int AVDemuxFormat_AudioRaw = 10;
    public static final int AVDemuxFormat_AudioCompressed = 11;
    public static final int AVDemuxFormat_AAC_ADTS = 12;
    public static final int AVDemuxFormat_Sub_Text = 100; // subtitle
    public static final int AVDemuxFormat_Sub_Encoded = 101;

    /*codec format*/
    public static final int AV_CODEC_FORMAT_NULL = -1;
    public static final int AV_CODEC_FORMAT_H264 = 1;
    public static final int AV_CODEC_FORMAT_MPEG4 = 2;
    public static final int AV_CODEC_FORMAT_HEVC = 3;
    public static final int AV_CODEC_FORMAT_MPEG2VIDEO = 4;
    public static final int AV_CODEC_FORMAT_GIF = 5;
    public static final int AV_CODEC_FORMAT_AAC = 101;
    public static final int AV_CODEC_FORMAT_AAC_LATM = 102;
    public static final int AV_CODEC_FORMAT_AC3 = 103;
    public static final int AV_CODEC_FORMAT_EAC3 = 104;
    public static final int AV_CODEC_FORMAT_AMR_NB = 105;
    public static final int AV_CODEC_FORMAT_AMR_WB = 106;
    public static final int AV_CODEC_FORMAT_WMV1 = 40;
    public static final int AV_CODEC_FORMAT_WMV2 = 41;
    public static final int AV_CODEC_FORMAT_WMV3 = 42;
    public static final int AV_CODEC_FORMAT_VC1 = 43;
    public static final int AV_CODEC_FORMAT_RV10 = 30;
    public static final int AV_CODEC_FORMAT_RV20 = 31;
    public static final int AV_CODEC_FORMAT_RV30 = 32;
    public static final int AV_CODEC_FORMAT_RV40 = 33;

    /*h264 profile*/
    public static final int AVProfile_UNKNOWN = -1;
    public static final int AVProfile_H264_CONSTRAINED = 1;
    public static final int AVProfile_H264_INTRA = 2;
    public static final int AVProfile_H264_BASELINE = 3;
    public static final int AVProfile_H264_CONSTRAINED_BASELINE = 4;
    public static final int AVProfile_H264_MAIN = 5;
    public static final int AVProfile_H264_EXTENDED = 6;
    public static final int AVProfile_H264_HIGH = 7;
    public static final int AVProfile_H264_HIGH_10 = 8;
    /*aac profile*/
    public static final int AVProfile_AAC_MAIN = 40;
    public static final int AVProfile_AAC_LOW = 41;
    public static final int AVProfile_AAC_SSR = 42;
    public static final int AVProfile_AAC_LTP = 43;
    public static final int AVProfile_AAC_HE = 44;
    public static final int AVProfile_AAC_HE_V2 = 45;
    public static final int AVProfile_AAC_LD = 46;
    public static final int AVProfile_AAC_ELD = 47;
    /*HEVC profile*/
    public static final int AVProfile_HEVC_MAIN = 20;
    public static final int AVProfile_HEVC_MAIN_10 = 21;
    public static final int AVProfile_HEVC_MAIN_STILL_PICTURE = 22;
    public static final int AVProfile_HEVC_REXT = 23;

    public static final int AV_CH_LAYOUT_STEREO = 3;
    public static final int AV_CH_LAYOUT_MONO = 4;

    /**
     * Error code passed to onCaptureFailed when a successful capture cannot be turned into a
     * Bitmap or the callback that receives it throws.
     */
    public static int SNAPSHORT_ERR_UNKNOWN = 10009;

    /**
     * Runs once when the class loads. If it fails, the constructor tries again and overwrites this
     * flag, so the flag reflects the latest attempt.
     */
    private static boolean isLoadPlayerCoreSucceed = loadSo();
    /**
     * Returns true only after some load attempt has succeeded, from the static initializer, the
     * constructor's retry or the constructor's APK fallback.
     */
    public static boolean isPlayerAvailable() {
        return isLoadPlayerCoreSucceed;
    }

    private long mNativePlayerContext;
    private long mNativeListenerContext;
    /**
     * Application context stored by the constructor. detectHeadPhonePlugIn reads it to reach the
     * AudioManager.
     */
    private Context mContext = null;
    /**
     * Set by initPlayer and cleared by reset. Each callback reads it once into a local and returns
     * early when it is null, so a concurrent reset cannot null it between the check and the call.
     */
    private ITVKPlayerNativeCallBack mPlayerCallback = null;

    /**
     * Returns true when the implementor string of any installed audio effect contains the Dolby
     * Laboratories name. The weak reference is never used. An exception from the effect query is
     * logged and the result stays false.
     */
    private static boolean detectDolbyDevice(Object weakThiz) {
        boolean isHaveDolby = false;

        try {
            AudioEffect.Descriptor[] Descriptors = AudioEffect.queryEffects();
            for (AudioEffect.Descriptor localDescriptor : Descriptors) {

                if (localDescriptor.implementor.contains("Dolby Laboratories")) {
                    isHaveDolby = true;
                }
            }
        } catch (Exception localException) {
            TVKLog.printException(TAG, localException);
        }

        return isHaveDolby;

    }

    /**
     * Resolves the player from the weak reference and asks the system AudioManager whether a wired
     * headset is on. It returns false when the player has been collected or has no context.
     */
    private static boolean detectHeadPhonePlugIn(Object weakThiz) {

        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "onCaptureFailed, player is null, playerID: ");
            return false;
        }

        if (player.mContext == null) {
            return false;
        }

        AudioManager audioManager =
                (AudioManager)player.mContext.getApplicationContext().getSystemService(
                        Context.AUDIO_SERVICE);
        TVKLog.error(TAG, "headphone plug in " + audioManager.isWiredHeadsetOn());
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Hands the decoder capability question (decode mode, codec format, width, height) to the
     * registered callback. It answers false when the player is gone or no callback is set.
     */
    private static boolean getDecodeCap(
            Object weakThiz, int mode, int format, int width, int height) {
        TVKLog.error(TAG, "getDecodeCap decMode:" + mode + " codecFormat:" + format + " widht:" + width
                + " height:" + height);

        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "getDecodeCap ,player is null");
            return false;
        }
        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;

        if (cb == null) {
            TVKLog.error(TAG, "getDecodeCap, player.mPlayerCallback ");
            return false;
        }
        return cb.getDecodeCap(mode, format, width, height);

    }

    /**
     * Passes the event code and its byte and long payloads to the callback unchanged. It
     * interprets none of them.
     */
    private static void onEvent(
            Object weakThiz, int playerID, int what, byte[] b_arg, long arg1, long arg2) {

        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "onEvent, player is null, playerID: " + playerID);
            return;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "onEvent, cb is null, playerID: " + playerID);
            return;
        }
        cb.onEvent(what, b_arg, arg1, arg2);

    }

    /**
     * Forwards subtitle bytes, element count, codec format, colour table and type unchanged.
     * Nothing is delivered after the player is collected or reset.
     */
    private static void onSubtitleData(Object weakThiz, int playerID, byte[] subtitleData,
            int elementCount, int codecFormat, byte[] colorTable, int type) {
        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "onSubtitleData, player is null, playerID: " + playerID);
            return;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "onSubtitleData, cb is null, playerID: " + playerID);
            return;
        }

        cb.onSubtitleData(subtitleData, elementCount, codecFormat, colorTable, type);
    }

    /**
     * Queries the loaded core and fails if the library is not loaded.
     */
    public native static String getFFmpegVersion();

    /**
     * loadSo uses this to check that the Java side and the core agree.
     */
    public native static String getPlayerCoreVersion();

    /**
     * Case-insensitive match of the first four characters only. A string shorter than four
     * characters never matches, because regionMatches returns false when the region runs past the
     * end of either string. An empty or null string also yields false.
     */
    private static boolean isMatchJavaAndPlayerCore(String java, String pcVersion) {
        if (!TextUtils.isEmpty(java) && !TextUtils.isEmpty(pcVersion)) {
            // compare the first four characters of both versions, ignoring case
            return java.regionMatches(true, 0, pcVersion, 0, 4);
        } else {
            return false;
        }
    }

    /**
     * Multi-track overload. buffer holds Y, U and V planes as consecutive triples, one triple per
     * track, and params holds five ints per track in the order srcWidth, srcHeight, dstWidth,
     * dstHeight, rotation. Any exception, such as a null array, is logged and the frame is
     * dropped.
     */
    private static void onVideoData(Object weakThiz, int playerID, byte[][] buffer, int[] params,
            long pts, int currentTrackIndex) {
        try {
            TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
            if (player == null) {
                TVKLog.error(TAG, "onVideoData yuv, player is null, playerID: " + playerID);
                return;
            }

            ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
            if (cb == null) {
                TVKLog.error(TAG, "onVideoData yuv, cb is null, playerID: " + playerID);
                return;
            }

            // Integer division decides the track count. With 6 planes there are 2 tracks and
            // exactly 10 params are required, and track 1 reads params[5] to params[9]. With 7
            // planes the count is still 2, and the seventh plane is ignored.
            int trackCount = buffer.length / 3;
            int paramCount = 5 * trackCount;
            // A length mismatch drops the whole frame instead of filling some tracks with shifted
            // values.
            if (params.length != paramCount) {
                TVKLog.error(TAG, "onVideoData, expected " + paramCount + " int params, but got "
                        + params.length);
                return;
            }

            TVKVideoFrameParams frmParams[] = new TVKVideoFrameParams[trackCount];
            for (int i = 0; i < trackCount; i++) {
                frmParams[i] = new TVKVideoFrameParams();
                frmParams[i].yData = buffer[3 * i];
                frmParams[i].uData = buffer[3 * i + 1];
                frmParams[i].vData = buffer[3 * i + 2];
                frmParams[i].srcWidth = params[5 * i];
                frmParams[i].srcHeight = params[5 * i + 1];
                frmParams[i].dstWidth = params[5 * i + 2];
                frmParams[i].dstHeight = params[5 * i + 3];
                frmParams[i].rotation = params[5 * i + 4];
                // The track id is simply the track's position in the arrays.
                frmParams[i].trackID = i;
                TVKLog.error(TAG, "frame#" + i + " params: srcWidhth:" + frmParams[i].srcWidth + ", srcHeight"
                        + frmParams[i].srcHeight + ", dstWidth:" + frmParams[i].dstWidth
                        + ", dstHeight:" + frmParams[i].dstHeight + ", rotation:"
                        + frmParams[i].rotation);
            }

            cb.onVideoData_multitrack(frmParams, pts, currentTrackIndex);
        } catch (Exception e) {
            TVKLog.printException(TAG, e);
        }
    }

    /**
     * Single-track YUV overload, told apart from the others by its parameter list. The three
     * planes and the sizes go to the callback unchanged, and callback exceptions are logged, not
     * propagated.
     */
    private static void onVideoData(Object weakThiz, int playerID, byte[] yuvData, byte[] uData,
            byte[] vData, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int rotated,
            long pts, int trackIndex) {
        try {
            TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
            if (player == null) {
                TVKLog.error(TAG, "onVideoData yuv, player is null, playerID: " + playerID);
                return;
            }

            ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
            if (cb == null) {
                TVKLog.error(TAG, "onVideoData yuv, cb is null, playerID: " + playerID);
                return;
            }
            cb.onVideoData_YUV(yuvData, uData, vData, srcWidth, srcHeight, dstWidth, dstHeight,
                    rotated, pts, trackIndex);

        } catch (Exception e) {
            TVKLog.printException(TAG, e);
        }
    }

    /**
     * Single-buffer RGB overload. Only one pixel array is passed, and there is no rotation or
     * track index.
     */
    private static void onVideoData(Object weakThiz, int playerID, byte[] rgbData, int srcWidth,
            int srcHeight, int dstWidth, int dstHeight, long pts) {
        try {
            TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
            if (player == null) {
                TVKLog.error(TAG, "onVideoData, player is null, playerID: " + playerID);
                return;
            }

            ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
            if (cb == null) {
                TVKLog.error(TAG, "onVideoData, cb is null, playerID: " + playerID);
                return;
            }
            cb.onVideoData_RGB(rgbData, srcWidth, srcHeight, dstWidth, dstHeight, pts);

        } catch (Exception e) {
            TVKLog.printException(TAG, e);
        }

    }

    /**
     * Passes the PCM buffer, its valid byte count, the sample rate and the pts to the callback.
     * data_size, not the array length, tells how much of pcm_data is meaningful.
     */
    private static void onAudioData(Object weakThiz, int playerID, byte[] pcm_data, int data_size,
            int pcm_sample_rate, long pts) {
        try {
            TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
            if (player == null) {
                TVKLog.error(TAG, "onAudioData_PCM, player is null, playerID: " + playerID);
                return;
            }

            ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
            if (cb == null) {
                TVKLog.error(TAG, "onAudioData_PCM, cb is null, playerID: " + playerID);
                return;
            }

            cb.onAudioData_PCM(pcm_data, data_size, pcm_sample_rate, pts);

        } catch (Exception e) {
            TVKLog.printException(TAG, e);
        }

    }

    /**
     * Reports the decoder's new frame size and crop rectangle. Unlike the video and audio data
     * callbacks, this one has no try/catch, so an exception thrown by the callback reaches the
     * caller.
     */
    private static void onMediaCodecFormatChange(Object weakThiz, int playerID, int frameWidth,
            int frameHeight, int cropLeft, int cropRight, int cropTop, int cropBottom) {
        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "externalIOClose, player is null, playerID: " + playerID);
            return;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "externalIOClose, cb is null, playerID: " + playerID);
            return;
        }

        TVKLog.error(TAG, "onMediaCodecFormatChange, playerID: " + playerID + " videoWidth:" + frameWidth
                + " videoHeight:" + frameHeight
                + " cropLeft:"
                + cropLeft
                + " cropRight:" + cropRight + " cropTop:" + cropTop + " cropBottom:" + cropBottom);

        cb.onMediaCodecFormatChange(playerID, frameWidth, frameHeight, cropLeft, cropRight, cropTop,
                cropBottom);
    }

    /**
     * Picks the library variant from DeviceInfoUtils.getCpuArch(): 1 selects x86, 2 selects mips,
     * 6 and above select neon, and any other value selects the generic build. It then accepts the
     * library only if its reported version matches PlayerBaseInfo.getPlayerVersion().
     */
    private static boolean loadSo() {
        boolean loadState = false;
        if (DeviceInfoUtils.getCpuArch() == 1) {
            loadState = TVKSoLoader.loadSo("player_core_x86");
        } else if (DeviceInfoUtils.getCpuArch() == 2) {
            loadState = TVKSoLoader.loadSo("player_core_mips");
        } else if (DeviceInfoUtils.getCpuArch() >= 6) {
            // The api21 neon build is tried only on Lollipop or later and only when the config
            // flag enables it. Otherwise the plain neon build is loaded directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    || !TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()) {
                loadState = TVKSoLoader.loadSo("player_core_neon");
            } else {
                loadState = TVKSoLoader.loadSo("player_core_neon_api21");
                if (!loadState) { // fall back to the plain neon build
                    loadState = TVKSoLoader.loadSo("player_core_neon");
                }
            }
        } else {
            loadState = TVKSoLoader.loadSo("player_core_c");
        }

        if (loadState) {
            String pcVersion;
            // Throwable is caught so that a core which loaded but cannot answer, for example with
            // an UnsatisfiedLinkError, counts as a failed load rather than crashing class
            // initialization.
            try {
                pcVersion = getPlayerCoreVersion();
            } catch (Throwable e) {
                TVKLog.printException(TAG, e);
                return false;
            }
            if (isMatchJavaAndPlayerCore(PlayerBaseInfo.getPlayerVersion(), pcVersion)) {
                return true;
            } else {
                // On a version mismatch the loader's recorded state is reset and the load is
                // reported as failed, even though the library was loaded.
                TVKSoLoader.resetLoadState();
                TVKLog.error(TAG, "Java version is not match to core version!");
                return false;
            }
        } else {
            TVKLog.error(TAG, "Load player so failed!");
            return false;
        }
    }

    /**
     * Fallback used only by the constructor, and only for architecture values of 6 or more. Both
     * libraries must load for true. The &= does not short-circuit, so the second load is attempted
     * even when the first has failed. Any Throwable gives false, and no version check is done on
     * this path.
     */
    private static boolean loadSoFromApk(Context context) {
        try {
            if (DeviceInfoUtils.getCpuArch() >= 6) {
                boolean loadState = TVKApkSoLoader.loadLibraryFromApk(
                        "TxCodec_neon", TVKPlayerNative.class.getClassLoader(), context);
                loadState &= TVKApkSoLoader.loadLibraryFromApk("PlayerCore_neon",
                        TVKPlayerNative.class.getClassLoader(), context);
                if (loadState) {
                    return true;
                }
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Native getter for a numeric player parameter chosen by id.
     */
    public native long getLongParam(int paramId);

    /**
     * Asks the callback to close the external IO stream for url and returns its result. -1 means
     * the player has been collected or no callback is set.
     */
    private static long externalIOClose(Object weakThiz, int playerID, String url) {
        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "externalIOClose, player is null, playerID: " + playerID);
            return -1;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "externalIOClose, cb is null, playerID: " + playerID);
            return -1;
        }

        return cb.decryptIOClose(url);
    }

    /**
     * Opens external IO for url through the callback. As with close, -1 means there is no player
     * or callback.
     */
    private static long externalIOOpen(Object weakThiz, int playerID, String url) {
        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "externalIOOpen, player is null, playerID: " + playerID);
            return -1;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "externalIOOpen, cb is null, playerID: " + playerID);
            return -1;
        }
        return cb.decryptIOOpen(url);
    }

    /**
     * Read request for external IO. The destination buffer, the offset and the requested size go
     * to decryptIORead unchanged, and its return value goes back to the caller. -1 means there is
     * no player or callback.
     */
    private static long externalIORead(Object weakThiz, int playerID, String url, byte[] buf,
            int offset, long readsize) {
        TVKPlayerNative player = (TVKPlayerNative)((WeakReference)weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "externalIORead, player is null, playerID: " + playerID);
            return -1;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "externalIORead, cb is null, playerID: " + playerID);
            return -1;
        }
        return cb.decryptIORead(url, buf, offset, readsize);
    }

    /**
     * Returns the core's stream dump information as raw bytes.
     */
    public native byte[] getStreamDumpInfo();

    /**
     * Stores the application context rather than the caller's, so an Activity passed in is not
     * kept alive. It then repeats the library load if the class-load attempt failed, trying loadSo
     * first and the APK loader second, and overwrites the shared flag with the outcome.
     */
    public TVKPlayerNative(Context context) {
        mContext = context.getApplicationContext();
        if (!isLoadPlayerCoreSucceed) {
            isLoadPlayerCoreSucceed = loadSo();
            if (!isLoadPlayerCoreSucceed) {
                TVKLog.error(TAG, "GetPlayerInstance, Failed, so load fail retry from apk ");
                boolean loadSoState = loadSoFromApk(context);
                if (!loadSoState) {
                    TVKLog.error(TAG, "GetPlayerInstance, Failed, so load fail from apk");
                }
                isLoadPlayerCoreSucceed = loadSoState;
            }
        }
    }

    /**
     * @param weakThiz weak reference to this player, used for native callbacks
     *
     * @return PlayerID
     */
    public native int applyPlayerID(Object weakThiz, int isMultiTrack);

    /**
     * The native side receives only a weak reference, so it does not keep this object alive. The
     * callback is assigned after applyPlayerID returns: callbacks that arrive during registration
     * are dropped, and if registration throws, no callback is set and -1 is returned.
     */
    public int initPlayer(ITVKPlayerNativeCallBack cb, int isMultiTrack) {
        int playerID = -1;
        try {
            playerID = applyPlayerID(new WeakReference<TVKPlayerNative>(this), isMultiTrack);
            mPlayerCallback = cb;
        } catch (Throwable e) {
            TVKLog.printException(TAG, e);
        }
        return playerID;
    }

    /**
     * Native call that switches the data source to a new url and headers. The ready and changed
     * states come back as the SWITCH_DEF events.
     */
    public native int switchDefDataSource(String url, String[] headers);

    public native String getHlsTagInfo(String tag);

    /**
     * The headers array and the accurate-seek flag are passed to the core together with the url.
     */
    public native int setDataSource(String url, String[] headers, boolean isAccurateSeekEnabled);

    public native int prepareAsync();

    public native int start();

    public native int stop();

    public native int pause();

    public native int resume();

    /**
     * Target position in milliseconds. seekType chooses the seek mode inside the core.
     */
    public native int seekTo(int msec, int seekType);

    public native int getPlayingSliceNO();

    public native long getCurrentPosition();

    public native long getDuration();

    /**
     * Native teardown. It does not clear mPlayerCallback; that is done by reset.
     */
    public native int release();

    /**
     * Touches only the Java side. After this, each callback logs and returns, the IO callbacks
     * return -1, and getDecodeCap returns false. Native state is left to release.
     */
    public void reset() {
        mPlayerCallback = null;
    }

    public native int getLastErrNO();

    public native String[] getAudioTrackList();

    public native boolean setCurrentAudioTrack(int audioTrackIdx);

    public native int getAudioSampleRate();

    public native int setAudioOutputMute(boolean bOn);

    public native void setHeadPhonePlug(boolean bOn);

    public native int setAudioVolumeGain(float ratio);

    public native boolean setVideoSurface(Surface surface);

    public native int setPlaySpeedRatio(float ratio);

    public native long getPlayerBufferLen();

    public native long getPlayerBufferedDataSize();

    public native int updateDataProperty(String jsonStr);

    /**
     * Start and end positions are passed to the core as longs.
     */
    public native int setStartAndEndPosition(long start, long end);

    public native int seekToNextClip();

    /**
     * Sets loopback playback: whether to loop, where to seek first, and the loop time.
     */
    public native int setSeekToStartTimeAndLoopBack(boolean loopback, long seekToTime, long loopTime);

    public native int setRenderProcess(long process);

    /**
     * Generic native setter. key decides how the core reads the int and the two time values.
     */
    public native int setExtraParameters(int key, int param1, long startPlayTime,
            long endPlayTime);

    /**
     * String variant of the generic setter. key decides which of the four strings the core uses.
     */
    public native int setExtraStringParam(int key,
            String cdnIp, String stitchTabsJson,
            String stitchMapping, String reportExtraInfo);

    /**
     * API for Frame Capture
     */
    public native int applyCaptureImageID(String videoTime, int screenshotType);

    /**
     * Frame capture for an id obtained from applyCaptureImageID. The result arrives later through
     * onCaptureSucceed or onCaptureFailed with the same id.
     */
    public native int captureImage(int captureImageID, long sliceNO, int destWidth, int destHeight,
                                  String videoURL, int picType, int videoDefinition, long timeoutMs);

    public native int stopCaptureImage(int captureImageID);

    /**
     * Wraps applyCaptureImageID so that a failing native call, including a missing library, comes
     * back as -1 instead of an exception.
     */
    public int initImageCapture(String videoTime, int screenshotType) {
        int ret;
        try {
            ret = applyCaptureImageID(videoTime, screenshotType);
        } catch (Throwable e) {
            ret = -1;
            TVKLog.error(TAG, "applyCaptureImageID " + e.toString());
        }
        return ret;
    }

    /**
     * Reports a failed capture for captureID to the callback. onCaptureSucceed also calls it
     * directly when building the Bitmap fails.
     */
    private static void onCaptureFailed(Object weakThiz, int captureID, int errCode) {

        TVKPlayerNative player = (TVKPlayerNative) ((WeakReference) weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "onCaptureFailed, player is null, playerID: ");
            return;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "onCaptureFailed, cb is null, playerID: ");
            return;
        }

        cb.onCaptureFailed(captureID, errCode);
    }

    /**
     * Reads the image bytes as RGB_565, two bytes per pixel, so a 320x180 image needs 115200
     * bytes. A short buffer, a zero size or an exception thrown by the callback itself is caught
     * and reported through onCaptureFailed. In that last case the same capture id can receive both
     * outcomes.
     */
    private static void onCaptureSucceed(Object weakThiz, int captureID, int slicNO,
                                         int imageWidth, int imageHeight, byte[] image, int seekErrCode, int isRealFrame) {

        TVKPlayerNative player = (TVKPlayerNative) ((WeakReference) weakThiz).get();
        if (player == null) {
            TVKLog.error(TAG, "onCaptureSucceed, player is null, playerID: ");
            return;
        }

        ITVKPlayerNativeCallBack cb = player.mPlayerCallback;
        if (cb == null) {
            TVKLog.error(TAG, "onCaptureSucceed, cb is null, playerID: ");
            return;
        }

        // The wrap shares the native byte array; it does not copy it. copyPixelsFromBuffer then
        // reads from position 0.
        ByteBuffer buffer = ByteBuffer.wrap(image);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(buffer);

            cb.onCaptureSucceed(captureID, slicNO, imageWidth, imageHeight, bitmap, isRealFrame);
        } catch (Exception e) {
            TVKLog.error(TAG, "onCaptureSucceed, exception: " + e.toString());
            onCaptureFailed(weakThiz, captureID, SNAPSHORT_ERR_UNKNOWN);
        } catch (OutOfMemoryError e) {
            TVKLog.error(TAG, "onCaptureSucceed, exception: " + e.toString());
            onCaptureFailed(weakThiz, captureID, SNAPSHORT_ERR_UNKNOWN);
        }
    }

    /**
     * print_log begin
     */

    private static void onPrintLog(byte[] module, int moduleLen, int logChannel, int logLevel,
                                  byte[] tag,
                                  int tagLen, byte[] logText, int textLen) {
        // Decodes only the first moduleLen, tagLen and textLen bytes of each array as UTF-8. The
        // tag becomes the log tag, and the module name is put in brackets in front of the text, so
        // module "net" with text "x" logs "[net]x". A length larger than its array throws
        // StringIndexOutOfBoundsException, which is logged.
        try {
            String moduleName = new String(module, 0, moduleLen, "UTF-8");
            String moduleID = new String(tag, 0, tagLen, "UTF-8");
            String text = "[" + moduleName + "]" + new String(logText, 0, textLen, "UTF-8");

            // Levels 0 to 4 map to error, warn, info, debug and verbose. Any other level is
            // silently dropped.
            if (logLevel == 0) {
                TVKLog.error(moduleID, text);
            } else if (1 == logLevel) {
                TVKLog.warn(moduleID, text);
            } else if (2 == logLevel) {
                TVKLog.info(moduleID, text);
            } else if (3 == logLevel) {
                TVKLog.debug(moduleID, text);
            } else if (4 == logLevel) {
                TVKLog.verbose(moduleID, text);
            }

        } catch (UnsupportedEncodingException e) {
            TVKLog.printException(TAG, e);
        } catch (StringIndexOutOfBoundsException e) {
            TVKLog.printException(TAG, e);
        } catch (OutOfMemoryError e) {
            TVKLog.printException(TAG, e);
        } catch (Throwable e) {
            // The final Throwable catch ensures that no decoding or logging failure escapes back
            // to the caller.
            TVKLog.printException(TAG, e);
        }
    }

    /**
     * print_log end
     */
}
