/*
 * Adapts a native media player wrapper to the ITVKPlayerBase interface, keeping a Java-side state
 * machine (10001 created through 10007 stopped) and replaying buffered settings onto every new
 * native instance. openPlayerByURL takes a pooled handler thread, creates and initialises the
 * native player, applies stored extra parameters and settings, sets the data source and calls
 * prepareAsync. Native notifications arrive through nativeCallBack, are handed to EventHandler and
 * turned into callback events plus state changes. start waits for the render surface when the view
 * has none, then startInner attaches surfaces and sends decoder decisions before the native start.
 * reset tears down every per-playback resource and returns to created, so each new playback needs
 * a fresh open.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkmonet.process.MonetProcess;
import com.tencent.qqlive.multimedia.tvkplayer.capture.ImageCapture;
import com.tencent.qqlive.multimedia.tvkplayer.capture.ImageCaptureManager;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.decoder.DecoderUtils;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.ITVKPlayerNativeCallBack;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNativeWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKVideoFrameParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class TVKPlayerAdapter implements ITVKPlayerBase {
    /**
     * Gets the native player id and a class marker appended after initPlayer succeeds in
     * openPlayerByURL; reset does not restore it.
     */
    private String logTag;
    private Context context;

    /**
     * Receives every translated event through notifyPlayerEvent; reset sets it to null, so it must
     * be set again before the next playback if events are wanted.
     */
    private ITVKPlayerBase.IPlayerBaseCallBack playerCallBack;
    /**
     * Serves the native player's decrypt IO open, read and close requests; while null, each of
     * those requests returns -1.
     */
    private ITVKPlayerBase.IOReaderCallBack ioReaderCallBack;
    /**
     * Receives capture results from both capture paths: native capture through nativeCallBack and
     * TextureView capture through captureListener.
     */
    private ITVKPlayerBase.VideoCaptureCallBack videoCaptureCallBack;
    /**
     * Receives raw PCM, RGB and YUV frames directly from the native callbacks; frames only flow if
     * the output types were set before openPlayerByURL, because applyExtraParams is the only
     * reader of those types.
     */
    private ITVKPlayerBase.AVFrameCallBack avFrameOutCallBack;
    /**
     * Obtained from HandlerThreadPool on the first open and returned to the pool by reset; while
     * non-null, later opens reuse it.
     */
    private HandlerThread handlerThread;
    /**
     * Carries native events and the timeout messages 61 and 63 onto handlerThread; it is null
     * before the first open and after reset, so every poster checks it first.
     */
    private EventHandler handler;


    /**
     * Surface last handed to the native player; created lazily from renderView, and cleared by
     * reset or when applyRenderSurface finds no usable surface.
     */
    private Surface videoSurface;

    // 用于区分不同的MediaPlayer
    private int playerId;

    // Jni MediaPlayer引用
    private TVKPlayerNativeWrapper nativePlayer;


    //// ENV params

    // http头信息
    private Map<String, String> httpHeaders;

    /**
     * outputMute, audioGainRatio and playSpeedRatio are cached so applyExtraParams can replay any
     * non-default value onto a newly created native player; their setters also forward at once
     * when a native player exists.
     */
    private boolean outputMute;
    private float audioGainRatio;
    private float playSpeedRatio;

    // 循环播放
    private boolean loopback;
    /**
     * Once set by setSeekToStartTimeAndLoopBack, applyExtraParams replays looping through the
     * native seek-to-start call instead of extra parameter 17; nothing in this class sets it back
     * to false.
     */
    private boolean seekToStartAndLoop;
    /**
     * Loop bounds shared by setLoopback and setSeekToStartTimeAndLoopBack; the last call of either
     * wins and reset keeps them.
     */
    private long loopStartPosition;
    private long loopEndPosition;

    // 强制使用软/硬解, 0: 默认, 1: 软解, 2: 硬解
    private int forcedDecoderType;

    /**
     * Set from native event 30; getPlayerDescriptionId returns 3 when it is 1 and 2 for any other
     * value, including the initial 2.
     */
    private int videoDecMode;

    /**
     * Both output types are read only by applyExtraParams during open, so they must be set
     * beforehand; reset puts both back to NONE.
     */
    private ITVKPlayerBase.PLAYER_AVFRAME_TYPE videoFrameOutputType;
    private ITVKPlayerBase.PLAYER_AVFRAME_TYPE audioPcmOutputType;

    // 文件时长
    private long durationMs;
    // 当前位置
    private long lastPositionMs;

    // 视频参数信息
    private int videoWidth;
    /**
     * Width and height come from the prepared and size-change events and may be swapped for 90 or
     * 270 degree rotation; videoRotation and videoCodecType use -1 for unknown and reset restores
     * that.
     */
    private int videoHeight;
    private int videoRotation;
    private int videoCodecType;

    // 解码库format回调参数
    private int formatParam1;
    /**
     * Last values from onMediaCodecFormatChange, kept so a MonetProcess attached later through
     * setMonetProcess can be brought up to date.
     */
    private int formatParam2;
    private int formatParam3;
    private int formatParam4;
    private int formatParam5;
    private int formatParam6;

    // render holder参数, 由NeedToRotateSurface事件设置
    private boolean needRotateSurface;
    /**
     * Result of renderView.setDegree; width and height are swapped for the view only when both
     * this and needRotateSurface are true.
     */
    private boolean rotateSupported;

    // 是否离线文件
    private boolean offline;

    // event 12 is forwarded to the callback only once
    private boolean notifiedOnce;

    // pending actions until the render surface is ready
    private boolean startWhenSurfaceReady;
    /**
     * Set when updateRenderSurface receives a view whose surface is not yet ready;
     * onSurfaceCreated clears it and applies the surface.
     */
    private boolean updateViewWhenSurfaceReady;

    // prepared timeout, set through extra parameter 46
    private int preparedTimeoutMs;

    // 状态: 10001 created, 10002 preparing, 10003 prepared, 10004 started,
    // 10005 paused, 10006 stopping, 10007 stopped
    private int playerState;

    /**
     * Every extra parameter set since construction, keyed by parameter id and kept across reset so
     * applyExtraParams replays them onto each new native player; a later set with the same key
     * replaces the entry, whichever form it had.
     */
    private SparseArray<ExtraParam> extraParams;

    /**
     * Optional processing stage; when it exists and is ready, the decoder renders into its process
     * surface instead of the view's surface, and applyRenderSurface then leaves the native surface
     * alone.
     */
    private MonetProcess monetProcess;

    /**
     * View the video is drawn into; start and updateRenderSurface register surfaceStateListener on
     * it while they wait for its surface.
     */
    private PlayerSurface renderView;

    /**
     * Sets neutral defaults: unit gain and speed, unknown duration and position (-1), automatic
     * decoder choice (0) and the created state 10001; no thread or native resource exists until
     * openPlayerByURL.
     */
    public TVKPlayerAdapter(Context context) {
        this.logTag = "MediaPlayerMgr";

        this.handlerThread = null;

        this.videoSurface = null;

        // 用于区分不同的MediaPlayer
        this.playerId = 0;

        this.nativePlayer = null;

        this.httpHeaders = null;

        this.outputMute = false;
        this.audioGainRatio = 1.0f;
        this.playSpeedRatio = 1.0f;

        this.loopback = false;
        this.seekToStartAndLoop = false;
        this.loopStartPosition = 0;
        this.loopEndPosition = 0;

        this.forcedDecoderType = 0;

        this.videoDecMode = 2;

        this.videoFrameOutputType = ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;
        this.audioPcmOutputType = ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;

        this.durationMs = -1;
        this.lastPositionMs = -1;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.videoRotation = -1;
        this.videoCodecType = -1;

        this.formatParam1 = 0;
        this.formatParam2 = 0;
        this.formatParam3 = 0;
        this.formatParam4 = 0;
        this.formatParam5 = 0;
        this.formatParam6 = 0;

        this.needRotateSurface = false;
        this.rotateSupported = false;

        this.offline = false;

        this.notifiedOnce = false;

        this.startWhenSurfaceReady = false;

        this.updateViewWhenSurfaceReady = false;

        this.preparedTimeoutMs = -1;

        this.monetProcess = null;

        this.renderView = null;
        this.context = context;
        this.playerState = 10001;
        offline = false;
    }

    /**
     * Holds one stored extra parameter in either integer form (kind 0) or string form (kind 1);
     * the constructor used fixes the kind, and applyExtraParams picks the native setter from it.
     */
    private static class ExtraParam {
        public int intValue;
        public long longValue;
        long extraLongValue;
        private int kind;

        /**
         * Integer form: one int and two longs, sent later through setExtraIntegerParameters.
         */
        ExtraParam(int intValue, long longValue, long extraLongValue) {
            this.intValue = intValue;
            this.longValue = longValue;
            this.extraLongValue = extraLongValue;
            this.kind = 0;
        }

        int getKind() {
            return this.kind;
        }

        public String stringValue1;
        public String stringValue2;
        public String stringValue3;
        public String stringValue4;

        /**
         * String form: four strings, sent later through setExtraStringParameters.
         */
        ExtraParam(String stringValue1, String stringValue2, String stringValue3, String stringValue4) {
            this.stringValue1 = stringValue1;
            this.stringValue2 = stringValue2;
            this.stringValue3 = stringValue3;
            this.stringValue4 = stringValue4;
            this.kind = 1;
        }
    }

    // 解码库事件回调，数据回调
    ITVKPlayerNativeCallBack nativeCallBack = new ITVKPlayerNativeCallBack() {
        @Override
        public long decryptIOOpen(String url) {
            // Delegates to ioReaderCallBack when one is set; -1 tells the native side no reader is
            // available.
            if (TVKPlayerAdapter.this.ioReaderCallBack != null) {
                return TVKPlayerAdapter.this.ioReaderCallBack.open(url);
            }
            return -1;
        }

        @Override
        public long decryptIOClose(String id) {
            if (TVKPlayerAdapter.this.ioReaderCallBack != null) {
                return TVKPlayerAdapter.this.ioReaderCallBack.close(id);
            }
            return -1;
        }

        @Override
        public long decryptIORead(String id, byte[] bytes, int i, long l) {
            if (TVKPlayerAdapter.this.ioReaderCallBack != null) {
                return TVKPlayerAdapter.this.ioReaderCallBack.read(id, bytes, i, l);
            }
            return -1;
        }

        // decoderType 2: 硬解, 1: 软解
        @Override
        public boolean getDecodeCap(int decoderType, int type, int width, int height) {
            // Answers the native capability query for one decoder type. With the config flag on
            // API 19 and a known frame below 1280x720, hardware is refused and software accepted
            // before any other rule; for example 854x480 is 409,920 pixels, under 921,600, so it
            // is forced to software.
            if (TVKMediaPlayerConfig.PlayerConfig.is19_480p_below_force_soft.getValue() &&
                    19 == Build.VERSION.SDK_INT && width != 0 && height != 0 && width * height < 1280 * 720) {
                if (decoderType == 2) {
                    return false;
                } else if (decoderType == 1) {
                    return true;
                }
            }

            // Hardware is refused below API 16, when software was forced (1) or when the
            // MediaCodec config flag is off; otherwise the codec type and frame size decide.
            if (decoderType == 2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                        1 == forcedDecoderType ||
                        !TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue()) {
                    return false;
                } else {
                    String videoType = null;
                    // Type 1 maps to AVC and 3 to HEVC; any other type leaves videoType null,
                    // which is refused once the block check has run.
                    switch (type) {
                        case 1:
                            videoType = "video/avc";
                            break;
                        case 3:
                            videoType = "video/hevc";
                            break;
                        default:
                            break;
                    }
                    // Unlike checkMediaCodecSupport, a missing view refuses hardware here instead
                    // of accepting it.
                    if (null == renderView) {
                        TVKLog.warn(logTag, "This device is not support view is null");
                        return false;
                    } else {
                        if (DecoderUtils.isMediaCodecBlocked(context, videoType, renderView.getCurrentDisplayView())) {
                            return false;
                        }
                        if (TextUtils.isEmpty(videoType)) {
                            return false;
                        }
                        // The size checked is the adapter's videoWidth and videoHeight, not the
                        // width and height arguments of this query.
                        if (!TextUtils.isEmpty(videoType) && !DecoderUtils.isMediaCodecSupported(videoType, true, videoWidth, videoHeight)) {
                            TVKLog.warn(logTag, "This device is not support " + videoType + " " + videoWidth + "x" + videoHeight + " !");
                            return false;
                        }
                    }
                    return true;
                }
            } else if (decoderType == 1) {
                // Software is refused when hardware was forced (2). Online HEVC is accepted only
                // on two hard-coded device models or when the device decode level reaches the
                // level required by the frame size; offline content or any other codec is
                // accepted. HEVC below that level falls through to false.
                if (2 == forcedDecoderType) {
                    return false;
                }
                if (type == 3 && !offline) {
                    if (Build.MODEL != null) {
                        if ("PRO 7 Plus".equals(Build.MODEL) || "PRO 7-H".equals(Build.MODEL)) {
                            return true;
                        }
                    }
                    if (DecoderUtils.getDeviceDecodeLevel() >= DecoderUtils.getVideoDecodeLevel(width, height)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onEvent(int id, byte[] data, long param1, long param2) {
            TVKLog.info(logTag, "mNativeCallback, id: " + id + ", param1: " + param1 + ", param2: " + param2);

            // param1 and param2 are narrowed to int before posting, so values outside the int
            // range wrap.
            ExecutorUtils.sendMessage(handler, id, (int) param1, (int) param2, data);
        }

        @Override
        public void onAudioData_PCM(byte[] frameBuf, int width, int height, long timeStamp) {
            if (avFrameOutCallBack != null) {
                avFrameOutCallBack.onAudioPcmFrame(frameBuf, width, height, timeStamp);
            }
        }

        @Override
        public void onVideoData_RGB(byte[] frameBuf, int width, int height, int rotation, int frameFormat, long timeStamp) {
            if (avFrameOutCallBack != null) {
                avFrameOutCallBack.onRgbVideoFrame(frameBuf, width, height, frameFormat, timeStamp);
            }
        }

        @Override
        public void onVideoData_YUV(byte[] frameYData, byte[] frameUData, byte[] frameVData, int frameFormat, int rotation, int width, int height, int stride, long timeStamp, int subTrackIndex) {
            if (avFrameOutCallBack != null) {
                avFrameOutCallBack.onYuvVideoFrame(frameYData, frameUData, frameVData, width, height, stride, timeStamp);
            }
        }

        @Override
        public void onMediaCodecFormatChange(int type, int param1, int param2, int param3, int param4, int param5, int param6) {
            formatParam1 = param1;
            formatParam2 = param2;
            formatParam3 = param3;
            formatParam4 = param4;
            formatParam5 = param5;
            formatParam6 = param6;

            if (monetProcess != null) {
                monetProcess.updateVideoFormat(param1, param2, param3, param4, param5, param6);
            }
        }

        @Override
        public void onVideoData_multitrack(TVKVideoFrameParams[] tvkVideoFrameParamses, long l, int i) {

        }

        @Override
        public void onCaptureFailed(int id, int errCode) {
            if (videoCaptureCallBack != null) {
                videoCaptureCallBack.onCaptureImage(errCode, 0, 0, 0, null, 0);
            }
        }

        @Override
        public void onCaptureSucceed(int id, long timeStamp, int width, int height, Bitmap bitmap, int jpgLen) {
            if (videoCaptureCallBack != null) {
                videoCaptureCallBack.onCaptureImage(0, timeStamp, width, height, bitmap, jpgLen);
            }
        }

        @Override
        public void onSubtitleData(byte[] bytes, int i, int i1, byte[] bytes1, int i2) {

        }
    };

    /**
     * Registered on renderView only while start or updateRenderSurface waits for a surface;
     * onSurfaceCreated finishes whichever deferred action was flagged.
     */
    private PlayerSurface.SurfaceCallBack surfaceStateListener = new PlayerSurface.SurfaceCallBack() {
        @Override
        public void onSurfaceCreated(Object surface) {
            TVKLog.info(logTag, "onSurfaceCreated, mIsNeedStart: " + startWhenSurfaceReady + ", isNeedUpdateView: " + updateViewWhenSurfaceReady);
            // When both actions are pending, the surface is applied before startInner so the
            // native player already has it when starting.
            if (startWhenSurfaceReady) {
                if (updateViewWhenSurfaceReady && nativePlayer != null) {
                    updateViewWhenSurfaceReady = false;

                    applyRenderSurface(renderView);
                }
                // The flag is cleared before startInner, so a start that throws is not retried on
                // the next surface creation.
                startWhenSurfaceReady = false;

                try {
                    startInner();
                } catch (Exception e) {
                    TVKLog.warn(logTag, e.toString());
                }
            } else if (updateViewWhenSurfaceReady) {
                updateViewWhenSurfaceReady = false;

                if (nativePlayer != null) {
                    applyRenderSurface(renderView);
                }
            }
        }

        @Override
        public void onSurfaceChanged(Object surface) {
        }

        @Override
        public void onSurfaceDestroyed(Object surface) {
        }
    };

    /**
     * Takes effect at the next openPlayerByURL, where applyExtraParams turns it into native
     * parameters.
     */
    @Override
    public void setVideoFrameOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE type) {
        videoFrameOutputType = type;
    }

    @Override
    public void setAudioPcmOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE type) {
        audioPcmOutputType = type;
    }

    @Override
    public void setAVFrameOutCallBack(ITVKPlayerBase.AVFrameCallBack avFrameOutCallBack) {
        this.avFrameOutCallBack = avFrameOutCallBack;
    }

    /**
     * Value 1 makes checkMediaCodecSupport and getDecodeCap refuse hardware; reset restores 0.
     */
    @Override
    public void forcedToSoftwareDecoder() {
        forcedDecoderType = 1;
    }

    /**
     * Value 2 makes selectDecoderType return 0 and getDecodeCap refuse software; reset restores 0.
     */
    @Override
    public void forcedToHardareDecoder() {
        forcedDecoderType = 2;
    }

    @Override
    public int getPlayerDescriptionId() {
        if (videoDecMode == 1) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public void setIOReaderCallBack(ITVKPlayerBase.IOReaderCallBack ioReaderCallBack) {
        this.ioReaderCallBack = ioReaderCallBack;
    }

    // CGI响应时间
    @Override
    public void setCgiDurationMs(long cgiDurationMs) {
    }

    @Override
    public void setCgiVideoHW(int code, int diagCode) {
    }

    /**
     * Only the key "offline" matters and its value is ignored; offline content skips the HEVC
     * software decode-level check. reset clears the flag.
     */
    @Override
    public void setConfigMap(String key, String value) {
        if ("offline".equals(key)) {
            this.offline = true;
        }
    }

    /**
     * Returns null when there is no native player, no dump buffer, or any error; otherwise the
     * buffer decoded as UTF-8 with surrounding whitespace trimmed.
     */
    @Override
    public String getStreamDumpInfo() {
        String dumpInfo = null;
        if (null != nativePlayer) {
            try {
                byte[] dumpInfoBuf = nativePlayer.getStreamDumpInfo();
                if (null != dumpInfoBuf) {
                    dumpInfo = new String(dumpInfoBuf, "UTF-8").trim();
                    if (!TextUtils.isEmpty(dumpInfo)) {
                        TVKLog.info(logTag, "getStreamDumpInfo()=" + dumpInfo);
                    }
                }
            } catch (Throwable t) {
                TVKLog.printException(logTag, t);
            }
        }

        return dumpInfo;
    }

    @Override
    public int getLastErrNO() {
        // 0 when no native player exists.
        return null == nativePlayer ? 0 : nativePlayer.getLastErrNO();
    }

    @Override
    public String getHlsTagInfo(String key) {
        // Returns an empty string rather than null when no native player exists.
        return null == nativePlayer ? "" : nativePlayer.getHlsTagInfo(key);
    }

    @Override
    public int updateDataProperty(String key) {
        // Forwards only a non-empty key while a native player exists and the state is preparing,
        // prepared, started or paused; otherwise returns 0.
        if (!TextUtils.isEmpty(key) && null != nativePlayer &&
                10001 != playerState && 10006 != playerState && 10007 != playerState) {
            return nativePlayer.updateDataProperty(key);
        }
        return 0;
    }

    @Override
    public long getOpenFileTimeMs() {
        try {
            // Reads native long parameter 0x41; a non-positive value, or any exception (which is
            // logged), gives 0.
            long videoOpenTime = nativePlayer.getLongParam(0x41);
            if (videoOpenTime > 0L) {
                return videoOpenTime;
            }
        } catch (Throwable t) {
            TVKLog.printException(logTag, t);
        }

        return 0L;
    }

    @Override
    public int getPlayingSliceNO() {
        return null == nativePlayer ? 0 : nativePlayer.getPlayingSliceNO();
    }

    @Override
    public int setPlaySpeedRatio(float ratio) {
        TVKLog.info(logTag, "setPlaySpeedRatio:" + ratio);

        // The ratio is stored even without a native player, so it is replayed at the next open; -1
        // is returned in that case.
        playSpeedRatio = ratio;

        if (null != nativePlayer) {
            return nativePlayer.setPlaySpeedRatio(ratio);
        }

        return -1;
    }

    @Override
    public void setLoopback(boolean loopBack, long startPosition, long endPosition) {
        TVKLog.info(logTag, "setLoopback:" + loopBack + "loopStartPosition:" + startPosition + "loopEndPosition:" + endPosition);
        // Stored before forwarding so applyExtraParams can replay the loop on the next native
        // player; the native form is extra parameter 17 with 1 or 0 and the two positions.
        this.loopStartPosition = startPosition;
        this.loopEndPosition = endPosition;
        this.loopback = loopBack;

        if (null != nativePlayer) {
            int value = loopBack ? 1 : 0;
            try {
                nativePlayer.setExtraIntegerParameters(17, value, startPosition, endPosition);
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }
    }

    //视频截图打印日志
    @Override
    public int captureImageInTime(String filePath, int format, int share, int height, int width, int delayTime, long timeout) {
        int playerId;
        // On API 14 and later with a TextureView display, the view's own pixels are captured
        // through ImageCapture and results arrive at captureListener; the returned value then
        // comes from ImageCapture.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && renderView != null && renderView.getCurrentDisplayView() != null && renderView.getCurrentDisplayView() instanceof TextureView) {
            TVKLog.info(logTag, "CaptureImageWithPosition, get textureview bitmap ");
            return ImageCapture.getInstance(context).capture(captureListener, renderView.getCurrentDisplayView(), filePath, format, getCurrentPositionMs(), share, height, width);
        }

        // Otherwise the native player captures at the current position and results arrive through
        // nativeCallBack; the id from initImageCapture is returned, -1 when it is negative or no
        // native player exists.
        if (null != nativePlayer) {
            playerId = nativePlayer.initImageCapture(filePath, format);
            if (playerId < 0) {
                TVKLog.error(logTag, "CaptureImageWithPosition, app id failed ");
                return -1;
            }

            nativePlayer.captureImage(playerId, getCurrentPositionMs(), share, height, "", width, delayTime, timeout);
        } else {
            playerId = -1;
        }
        return playerId;
    }

    //设置扩展参数到native层
    @Override
    public void setExtraParameters(int key, int value, long value1, long value2) {
        // The map is created lazily on the first extra parameter of either form.
        if (null == extraParams) {
            extraParams = new SparseArray<ExtraParam>();
        }

        ExtraParam extraParam = new ExtraParam(value, value1, value2);
        // Stored before forwarding so the value survives to the next open; with no native player
        // it is only stored.
        extraParams.put(key, extraParam);

        if (null != nativePlayer) {
            nativePlayer.setExtraIntegerParameters(key, value, value1, value2);
        }
    }

    //start播放
    @Override
    public void start() {
        try {
            // Created (10001) and preparing (10002) reject start; any later state is accepted, but
            // startInner only starts from prepared and otherwise defers to resume, which ignores
            // anything but paused.
            if (playerState <= 10002) {
                TVKLog.error(logTag, "Start failed, state error: " + playerState);
                throw new Exception("Start failed, state error: " + playerState);
            }

            // With a view whose surface is not ready, start is deferred to surfaceStateListener;
            // with no view at all, startInner runs at once without a surface.
            if (renderView != null && !renderView.isSurfaceReady()) {
                startWhenSurfaceReady = true;
                TVKLog.error(logTag, "start, surface not ready, so wait, : " + playerState);

                renderView.addSurfaceCallBack(surfaceStateListener);
            } else {
                startInner();
            }
        } catch (Throwable e) {
            // rethrow throws the original Throwable unchanged, so checked exceptions reach the
            // caller unwrapped; the throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    //stop播放
    @Override
    public void stop() {
        // The state becomes stopping before stopInner runs, so stopInner's state check never
        // rejects this call; any failure is only logged.
        playerState = 10006;
        try {
            stopInner();
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    @Override
    public void stopAsync() {
        TVKLog.info(logTag, "stopAsync,  id: " + playerId);
        // The state changes at once on the caller's thread, while the native stop and reset run
        // later on the handler thread; with no handler only the state changes.
        playerState = 10006;

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        stopInner();
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                }
            });
        }
    }

    @Override
    public void switchDefForURL(String url, String[] backupUrls) {
        TVKLog.info(logTag, "switchDefForURL, state: " + playerState);

        if (null != nativePlayer) {
            // Nothing is stored, so a switch requested without a native player is dropped.
            nativePlayer.switchDefDataSource(url, backupUrls);
        }
    }

    @Override
    public void switchAudioTrackForURL(String cdn, String qua, String[] mDataSource) {

    }

    @Override
    public void openPlayerByURL(String url, String[] backupUrls, long flag, long lBufferSize) {
        // flag and lBufferSize are passed on as the start and stop positions, with foreground
        // false.
        openPlayerByURL(url, backupUrls, flag, lBufferSize, false);
    }

    @Override
    public void pause() {
        // Only a started player can pause; any other state is silently ignored.
        if (10004 != playerState) {
            return;
        }

        int result;
        try {
            result = nativePlayer.pause();
        } catch (Throwable e) {
            TVKLog.printException(logTag, e);
            return;
        }

        // On native failure the state stays started; on success a pending buffering timeout (61)
        // is cancelled so a paused player is not stopped by it.
        if (result < 0) {
            TVKLog.error(logTag, "pause, fail, ret= " + result);
        } else {
            playerState = 10005;

            if (handler != null && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                handler.removeMessages(61);
            }
        }
    }

    ////视频seek
    @Override
    public void seekTo(int value, int mode) {
        TVKLog.info(logTag, "In selfplayer SeekTo, value= " + value + " mode= " + mode + ", mState = " + playerState);

        // The duration is filled lazily from the native player on the first seek if the prepared
        // event has not set it.
        if (durationMs < 0L) {
            durationMs = nativePlayer.getDuration();
        }

        int state = playerState;
        // Seeking is allowed only in prepared, started or paused states; a negative native result
        // leaves the state as it was and throws IllegalStateException.
        if (10004 != state && 10005 != state && 10003 != state) {
            throw new IllegalStateException("error state: " + playerState);
        } else {
            int result = nativePlayer.seekTo(value, mode);
            if (result < 0) {
                playerState = state;
                TVKLog.error(logTag, "seekTo, fail, ret= " + result);
                throw new IllegalStateException("seekTo fail: " + result);
            }
        }
    }

    @Override
    public void seekToNextClip() {
        TVKLog.info(logTag, "In selfplayer seekToNextClip, mState = " + playerState);
        // Same state rule as seekTo; a negative native result throws, and a missing native player
        // makes the call return without seeking.
        if (10004 == playerState || 10005 == playerState || 10003 == playerState) {
            if (durationMs < 0L) {
                durationMs = nativePlayer.getDuration();
            }

            if (null != nativePlayer) {
                int result = nativePlayer.seekToNextClip();
                if (result < 0) {
                    TVKLog.error(logTag, "seekToNextClip, fail, ret= " + result);
                    throw new IllegalStateException("seekToNextClip fail: " + result);
                }
            }

            return;
        }
        throw new IllegalStateException("error state: " + playerState);
    }

    // 输出mute
    @Override
    public boolean isOutputMute() {
        return outputMute;
    }

    // 设置输出mute
    @Override
    public boolean setOutputMute(boolean mute) {
        // Always returns true; the flag is stored so the next native player starts muted too.
        TVKLog.info(logTag, "setOutputMute: " + mute);

        outputMute = mute;

        if (null != nativePlayer) {
            nativePlayer.setAudioOutputMute(mute);
        }

        return true;
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        TVKLog.info(logTag, "setAudioGainRatio: " + ratio);

        // Stored so applyExtraParams replays any ratio other than 1.0 on the next open.
        audioGainRatio = ratio;

        if (null != nativePlayer) {
            nativePlayer.setAudioVolumeGain(ratio);
        }
    }

    //通知耳机插拔状态
    @Override
    public void setHeadPhonePlug(boolean plugged) {
        // Not stored, so the plug state is lost when no native player exists.
        if (null != nativePlayer) {
            nativePlayer.setHeadPhonePlug(plugged);
        }
    }

    @Override
    public void setSeekToStartTimeAndLoopBack(boolean enable, long startPosition, long endPosition) {
        // Also sets seekToStartAndLoop, which makes applyExtraParams replay the loop through this
        // native call rather than extra parameter 17.
        TVKLog.info(logTag, "setSeekToStartTimeAndLoopBack:" + enable + "loopStartPosition:" + startPosition + "loopEndPosition:" + endPosition);
        loopStartPosition = startPosition;
        loopEndPosition = endPosition;
        this.loopback = enable;
        seekToStartAndLoop = true;
        if (null != nativePlayer) {
            try {
                nativePlayer.setSeekToStartTimeAndLoopBack(enable, startPosition, endPosition);
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }
    }

    // 打开播放文件URL
    @Override
    public void openPlayerByURL(String dataSource, String[] mDataSource, long startPositionMs, long stopPositionMs, boolean foreground) {
        try {
            // Open is valid only from created or stopped; from any other state the player is reset
            // first and the call throws, which leaves the adapter created so a retry can succeed.
            if (10001 != playerState && 10007 != playerState) {
                this.reset();

                throw new Exception("player error state: " + this.playerState);
            }

            if (TextUtils.isEmpty(dataSource)) {
                this.reset();

                throw new Exception("url is null");
            }

            // The pooled thread is reused while the adapter has not been reset; failure to obtain
            // it resets and throws.
            if (null == handlerThread) {
                try {
                    handlerThread = HandlerThreadPool.getInstance().obtain("TVK_SelfMPAdapt");

                    handler = new EventHandler(handlerThread.getLooper());
                } catch (Throwable t) {
                    this.reset();

                    throw new Exception("thread start failed");
                }
            }

            TVKLog.info(logTag, "OpenPlayerByURL enter");

            nativePlayer = new TVKPlayerNativeWrapper(context);

            if (null == nativePlayer) {
                throw new Exception("TVKPlayerAdapter, create player instance failed");
            }

            // 状态更新
            playerState = 10002;

            // Seeding lastPositionMs makes getCurrentPositionMs report the start position until
            // playback begins.
            lastPositionMs = startPositionMs;

            // 根据扩展参数3选择native播放器类型
            if (TVKMediaPlayerConfig.PlayerConfig.enable_multitrack_for_all.getValue()) {
                playerId = nativePlayer.initPlayer(nativeCallBack, 5);
            } else {
                if (getExtraParamValue(3, 0) == 7) {
                    playerId = nativePlayer.initPlayer(nativeCallBack, 2);
                } else if (getExtraParamValue(3, 0) == 99) {
                    playerId = nativePlayer.initPlayer(nativeCallBack, 2);
                } else if (getExtraParamValue(3, 0) == 9) {
                    playerId = nativePlayer.initPlayer(nativeCallBack, 5);
                } else if (dataSource.startsWith("<?xml")) {
                    playerId = nativePlayer.initPlayer(nativeCallBack, 2);
                } else if (getExtraParamValue(3, 0) == 5) {
                    playerId = nativePlayer.initPlayer(nativeCallBack, 4);
                } else {
                    playerId = nativePlayer.initPlayer(nativeCallBack, 1);
                }
            }

            // A negative id means native initialisation failed; the adapter is reset and the call
            // throws.
            if (playerId < 0) {
                this.reset();

                throw new Exception("apply player id failed, may be so error !!");
            }

            logTag = logTag + "_" + playerId + "[TVKPlayerAdapter.java]";

            // 属性设置
            this.applyExtraParams();

            nativePlayer.setDataSource(dataSource, mDataSource, foreground);

            // A range is sent only when one bound is positive, so 0 and 0 leaves the native
            // defaults.
            if (startPositionMs > 0 || stopPositionMs > 0) {
                nativePlayer.setStartAndEndPosition(startPositionMs, stopPositionMs);
            }

            // With this config flag the surface is attached before preparing; otherwise it is
            // attached in initDecoder at start.
            if (TVKMediaPlayerConfig.PlayerConfig.set_surface_before_prepare.getValue()) {
                applyVideoSurface();
            }

            // Any non-zero result resets the adapter and throws.
            if (0 != nativePlayer.prepareAsync()) {
                this.reset();

                throw new Exception("prepareAsync failed!!");
            }

            // Arms the prepared timeout (63) only with a handler, the config flag and a positive
            // value from extra parameter 46; the prepared event cancels it, and if it fires the
            // player is stopped and reset.
            if (null != handler
                    && TVKMediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()
                    && preparedTimeoutMs > 0) {
                handler.removeMessages(63);
                ExecutorUtils.sendMessageDelayed(handler, 63, 0, 0, null, preparedTimeoutMs);
            }
        } catch (Throwable t) {
            throw TVKPlayerAdapter.rethrow(t);
        }
    }

    // 抛出原异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Runs on handlerThread and translates native event ids into callback event ids, applying the
     * state changes they imply; terminal events set stopped (10007), notify, and reset, which also
     * drops the callback.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TVKLog.info(logTag, "mNativeCallback, id: " + msg.what + ", param1: " + msg.arg1 + ", param2: " + msg.arg2);

            switch (msg.what) {
                case 0: {
                    TVKLog.info(logTag, "mNativeCallback handle EV_PLAYER_PREPARED, width: " + msg.arg1 + ", height: " + msg.arg2);

                    // A prepared event outside preparing is ignored, so a late or duplicate one
                    // cannot move a stopped or reset player forward.
                    if (10002 != playerState) {
                        TVKLog.info(logTag, "mNativeCallback handle EV_PLAYER_PREPARED state error : " + playerState);
                        return;
                    } else {
                        playerState = 10003;
                    }

                    videoWidth = msg.arg1;
                    videoHeight = msg.arg2;

                    try {
                        if (null != nativePlayer) {
                            // Duration and codec type are read here so the decoder checks below
                            // use the real stream codec.
                            durationMs = nativePlayer.getDuration();
                            videoCodecType = (int) nativePlayer.getLongParam(9);
                        }
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }

                    // When neither hardware nor software decoding can handle the stream, event
                    // 112108 is sent for codec type 3 and 112105 otherwise, with the last
                    // position, and the player is stopped instead of reporting prepared (event 2).
                    if (checkMediaCodecSupport() == 0
                            && selectDecoderType() == 0) {
                        if (videoCodecType == 3) {
                            TVKLog.error(logTag, "soft and hw not support position: " + lastPositionMs + "switch h264");
                            notifyPlayerEvent(112108, (int) lastPositionMs, 0, null);
                            // The state is prepared here, so stopInner accepts it and ends in
                            // reset.
                            stopInner();
                        } else {
                            TVKLog.error(logTag, "soft and hw not support position: " + lastPositionMs);
                            notifyPlayerEvent(112105, (int) lastPositionMs, 0, null);
                            stopInner();
                        }
                    } else {
                        notifyPlayerEvent(2, 0, 0, null);
                    }

                    // The prepared timeout is cancelled whatever the outcome above.
                    if (handler != null && TVKMediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()) {
                        handler.removeMessages(63);
                    }
                }
                break;

                case 1: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");

                    // 停止状态直接返回
                    if (10007 == playerState) {
                        return;
                    }

                    playerState = 10007;

                    notifyPlayerEvent(0, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                // The callback gets the raw size; the view gets it swapped when rotation is 90 or
                // 270 and supported, e.g. 1920x1080 rotated by 90 is fixed at 1080x1920, and
                // videoWidth and videoHeight stay swapped.
                case 3: {
                    videoWidth = msg.arg1;
                    videoHeight = msg.arg2;

                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_SIZE_CHANGE, width: " + videoWidth + ", height: " + videoHeight);

                    notifyPlayerEvent(3, videoWidth, videoHeight, null);

                    try {
                        if (null != renderView) {
                            if (needRotateSurface && rotateSupported && (videoRotation == 90 || videoRotation == 270)) {
                                int tempWidth = videoWidth;
                                videoWidth = videoHeight;
                                videoHeight = tempWidth;
                            }

                            renderView.setFixedSize(videoWidth, videoHeight);
                        }

                        if (null != monetProcess) {
                            monetProcess.updateDataSize(videoWidth, videoHeight);
                        }
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                }
                break;

                case 56: {
                    TVKLog.error(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ");
                    // Stream error is terminal from any state: stopped, event 112101, then reset.
                    playerState = 10007;
                    notifyPlayerEvent(112101, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;

                case 6: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");
                    notifyPlayerEvent(21, msg.arg1, msg.arg2, null);

                    // Each buffering start replaces any pending buffering timeout (61) with one
                    // delayed by the config value; buffering end and pause cancel it, otherwise
                    // case 61 stops the player.
                    if (handler != null && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                        handler.removeMessages(61);
                        ExecutorUtils.sendMessageDelayed(handler, 61,
                                0, 0, System.currentTimeMillis(), TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue());
                    }
                }
                break;

                case 7: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
                    notifyPlayerEvent(22, msg.arg1, msg.arg2, null);

                    if (handler != null && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                        handler.removeMessages(61);
                    }
                }
                break;

                case 8: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
                    notifyPlayerEvent(26, msg.arg1, msg.arg2, null);
                }
                break;

                case 10: {
                    // Same handling as case 1 but reported as callback event 4.
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");

                    // 停止状态直接返回
                    if (10007 == playerState) {
                        return;
                    }

                    playerState = 10007;

                    notifyPlayerEvent(4, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                case 2: {
                    TVKLog.info(logTag, "handle EV_PLAYER_SEEK_COMPLETED");
                    notifyPlayerEvent(1, msg.arg1, msg.arg2, null);
                }
                break;

                case 9: {
                    try {
                        // The payload is decoded as UTF-8 and passed as the event object; without
                        // a payload no event is sent.
                        if (msg.obj != null) {
                            notifyPlayerEvent(27, msg.arg1, msg.arg2, new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        TVKLog.printException(logTag, e);
                    }
                }
                break;

                case 24: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_ABLOOPBACK_CHANGED ");
                    // Only arg2 is forwarded, as the first argument.
                    notifyPlayerEvent(10, msg.arg2, 0, null);
                }
                break;

                case 25: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_LOOPBACK_END_ONE_LOOP ");
                    notifyPlayerEvent(11, msg.arg1, msg.arg2, null);
                }
                break;

                case 26: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_LOOPBACK_START_ONE_LOOP ");
                    notifyPlayerEvent(12, msg.arg1, msg.arg2, null);
                }
                break;

                case 13: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_FINISH param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyPlayerEvent(5, msg.arg1, msg.arg2, null);
                }
                break;

                case 14: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_ERROR param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyPlayerEvent(6, msg.arg1, msg.arg2, null);
                }
                break;

                case 15: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_SKIP_LOTS_OF_FRAMES param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyPlayerEvent(7, msg.arg1, msg.arg2, null);
                }
                break;

                case 16: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_READY_SWITCH_DEF param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyPlayerEvent(8, msg.arg1, msg.arg2, null);
                }
                break;

                case 17: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_CHANGED_SWITCH_DEF param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyPlayerEvent(9, msg.arg1, msg.arg2, null);
                }
                break;

                case 11: {
                    TVKLog.info(logTag, "handle EV_PLAYER_SWITCH_URL ");
                    notifyPlayerEvent(28, msg.arg1, msg.arg2, null);
                }
                break;

                case 12: {
                    // notifiedOnce is never cleared, not even by reset, so the limit holds across
                    // playbacks of this adapter.
                    if (!notifiedOnce) {
                        notifiedOnce = true;
                        notifyPlayerEvent(29, msg.arg1, msg.arg2, null);
                    }
                }
                break;

                case 18: {
                    notifyPlayerEvent(30, msg.arg1, msg.arg2, null);
                }
                break;

                case 19: {
                    notifyPlayerEvent(31, msg.arg1, msg.arg2, null);
                }
                break;

                case 20: {
                    notifyPlayerEvent(32, msg.arg1, msg.arg2, null);
                }
                break;

                case 21: {
                    notifyPlayerEvent(34, msg.arg1, msg.arg2, null);
                }
                break;

                case 22: {
                    notifyPlayerEvent(35, msg.arg1, msg.arg2, null);
                }
                break;

                case 30: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_VIDEO_DEC_MODE_CHANGE param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    // The new mode is taken from arg2 and changes what getPlayerDescriptionId
                    // returns.
                    videoDecMode = msg.arg2;
                    notifyPlayerEvent(36, msg.arg2, 0, null);
                }
                break;

                case 31: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_SkipTooManyFramesInTime param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyPlayerEvent(37, msg.arg2, 0, null);
                }
                break;

                case 32: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle PLAYER_BASE_INFO_HLS_M3U8_TAG param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    try {
                        if (msg.obj != null) {
                            notifyPlayerEvent(38, msg.arg1, msg.arg2, new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                }
                break;

                case 33: {
                    notifyPlayerEvent(23, msg.arg1, msg.arg2, null);
                }
                break;

                case 34: {
                    TVKLog.info(logTag, "eventHandler NeedToRotateSurface, rotation:" + msg.arg2);
                    // Rotation info makes later size changes (case 3) swap dimensions when the
                    // view accepted the rotation.
                    needRotateSurface = true;
                    videoRotation = msg.arg2;

                    try {
                        if (null != renderView) {
                            rotateSupported = renderView.setDegree(videoRotation);

                            if (null != nativePlayer) {
                                // Width and height are reloaded from native long parameters 15 and
                                // 16 before any swap.
                                videoWidth = (int) nativePlayer.getLongParam(15);
                                videoHeight = (int) nativePlayer.getLongParam(16);
                            }

                            // Dimensions are swapped and pushed to the view only for 90 or 270
                            // degrees when the view accepted the rotation; the MonetProcess
                            // receives the current values either way.
                            if ((videoRotation == 90 || videoRotation == 270) && rotateSupported) {
                                int tempWidth = videoWidth;
                                videoWidth = videoHeight;
                                videoHeight = tempWidth;

                                renderView.setFixedSize(videoWidth, videoHeight);
                            }
                        }

                        if (null != monetProcess) {
                            monetProcess.updateDataSize(videoWidth, videoHeight);
                        }
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                }
                break;

                case 35: {
                    notifyPlayerEvent(39, msg.arg1, msg.arg2, null);
                }
                break;

                case 36: {
                    notifyPlayerEvent(40, msg.arg1, msg.arg2, null);
                }
                break;

                case 62: {
                    TVKLog.info(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_SYS_CLOCK_BIG_JUMP param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    try {
                        // As with case 9, nothing is sent when there is no payload.
                        if (msg.obj != null) {
                            notifyPlayerEvent(112161, msg.arg1, msg.arg2, new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                }
                break;

                case 50: {
                    TVKLog.error(logTag, "mNativeCallback handle EV_PLAYER_ERR_UNKNOW ");

                    // Unknown, network (52) and timeout (54) errors are terminal from any state,
                    // while URL (51) and open (53) errors are honoured only while preparing.
                    playerState = 10007;

                    notifyPlayerEvent(112100, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                case 51: {
                    TVKLog.error(logTag, "mNativeCallback handle EV_PLAYER_URL_ERROR ");

                    if (10002 != playerState) {
                        TVKLog.error(logTag, "mNativeCallback handle EV_PLAYER_URL_ERROR state error : " + playerState);
                        return;
                    } else {
                        playerState = 10007;
                    }

                    notifyPlayerEvent(112111, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                case 52: {
                    TVKLog.error(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ");

                    playerState = 10007;

                    notifyPlayerEvent(112141, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                case 53: {
                    TVKLog.error(logTag, "ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ");

                    if (10002 != playerState) {
                        TVKLog.error(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : " + playerState);
                        return;
                    } else {
                        playerState = 10007;
                    }

                    notifyPlayerEvent(112112, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                case 54: {
                    TVKLog.error(logTag, "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ");

                    playerState = 10007;

                    notifyPlayerEvent(112142, msg.arg1, msg.arg2, null);

                    reset();
                }
                break;

                case 60: {
                    // A decoder that fails to open reports 112108 for codec type 3 and 112106
                    // otherwise, with the position; reset then returns the state to created.
                    if (videoCodecType == 3) {
                        TVKLog.error(logTag, "eventHandler EV_PLAYER_DECODER_HEVC_FAIL_OPEN, switch player, position: " + msg.arg1);
                        notifyPlayerEvent(112108, msg.arg1, 0, null);
                        reset();
                        break;
                    }
                    TVKLog.error(logTag, "eventHandler EV_PLAYER_DECODER_FAIL_OPEN, switch player, position: " + msg.arg1);
                    notifyPlayerEvent(112106, msg.arg1, 0, null);
                    reset();
                }
                break;

                case 64: {
                    TVKLog.info(logTag, "eventHandler RenderInitFail.");

                    // Render-init failure and both timeouts stop the native player explicitly
                    // before notifying; any error there is logged and reset still runs.
                    try {
                        if (null != nativePlayer) {
                            nativePlayer.stop();
                        }

                        notifyPlayerEvent(112163, 0, 0, null);
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }

                    reset();
                }
                break;

                case 63: {
                    TVKLog.info(logTag, "eventHandler onprepared timeout.");

                    try {
                        if (null != nativePlayer) {
                            nativePlayer.stop();
                        }
                        notifyPlayerEvent(112162, 0, 0, null);
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }

                    reset();
                }
                break;

                case 61: {
                    TVKLog.info(logTag, "eventHandler buffering timeout.");

                    try {
                        if (null != nativePlayer) {
                            nativePlayer.stop();
                        }

                        notifyPlayerEvent(112160, 0, 0, null);
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }

                    reset();
                }
                break;

                default: {
                }
            }
        }
    }


    ////// ENV

    // 0: 不支持软解, 1: 支持软解
    private int selectDecoderType() {
        if (2 == forcedDecoderType) {
            return 0;
        } else {
            if (videoCodecType == 3 && !offline) {
                if (TextUtils.isEmpty(Build.MODEL) || (!"PRO 7 Plus".equals(Build.MODEL) && !"PRO 7-H".equals(Build.MODEL))) {
                    if (DecoderUtils.getDeviceDecodeLevel() < DecoderUtils.getVideoDecodeLevel(videoWidth, videoHeight)) {
                        return 0;
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Called by startInner just before the native start: attaches either the MonetProcess surface
     * or the view's surface, then sends the decoder decisions; it always returns true.
     */
    private boolean initDecoder() {
        if (null != monetProcess && monetProcess.isReady()) {
            TVKLog.info(logTag, "initDecoder , set RenderSurface and set process surface to player ");
            monetProcess.setPlayer(renderView);
            updateProcessSurface();
        } else {
            if (renderView != null) {
                TVKLog.info(logTag, "initDecoder view is not null ");
                // An existing surface, e.g. one attached before prepare, is reused.
                if (videoSurface == null) {
                    videoSurface = this.createSurface(renderView);
                }

                if (nativePlayer != null) {
                    nativePlayer.setVideoSurface(videoSurface);
                }
            }
        }

        // Same small-frame rule as getDecodeCap: on API 19 with the flag and fewer than 921,600
        // pixels, extra parameter 54 is sent with 1.
        if (TVKMediaPlayerConfig.PlayerConfig.is19_480p_below_force_soft.getValue() && 19 == Build.VERSION.SDK_INT &&
                0 != videoWidth && 0 != videoHeight && videoWidth * videoHeight < 1280 * 720) {
            this.nativePlayer.setExtraIntegerParameters(54, 1, 0, 0);
        }

        int decoderSupport = 0;

        int decoderType = 0;

        try {
            decoderSupport = this.checkMediaCodecSupport();

            // checkMediaCodecSupport returns 1 when no view exists, so hardware support is forced
            // to 0 here for that case.
            if (renderView == null) {
                TVKLog.warn(logTag, "This device is not support view is null");
                decoderSupport = 0;
            }

            decoderType = this.selectDecoderType();
        } catch (Exception e) {
            // On an exception the values not yet computed keep their 0 defaults and are still
            // sent.
            TVKLog.error(logTag, "get API_level failed !!" + e.toString());
        }

        // Parameter 61 carries the selectDecoderType result and 60 the checkMediaCodecSupport
        // result; both are sent on every start from prepared.
        this.nativePlayer.setExtraIntegerParameters(61, decoderType, 0, 0);
        this.nativePlayer.setExtraIntegerParameters(60, decoderSupport, 0, 0);

        // With the config flag or one hard-coded device model, parameter 59 gets the pixel count,
        // e.g. 1280x720 sends 921,600.
        if (TVKMediaPlayerConfig.PlayerConfig.mediacodec_set_input_buffer_size.getValue() ||
                (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.equals("vivo X5L"))) {
            this.nativePlayer.setExtraIntegerParameters(59, videoWidth * videoHeight, 0, 0);
        }

        return true;
    }

    /**
     * Passes the MonetProcess handle to the native player: a SurfaceTexture handle is wrapped in a
     * new Surface, any other or null handle leads to a null surface; an invalid surface is logged
     * and still passed.
     */
    private void updateProcessSurface() {
        if (null == monetProcess) {
            TVKLog.error(logTag, "updateProcessSurfaceToNative, mMonetProcess is null, mState:" + playerState);
            return;
        }

        TVKLog.info(logTag, "updateProcessSurfaceToNative, mState:" + playerState);

        // 透传process surface给解码器
        Object surfaceObj = monetProcess.getProcessHandle();
        try {
            Surface tmpSurface = null;

            if (null != surfaceObj) {
                if (surfaceObj instanceof SurfaceTexture) {
                    tmpSurface = new Surface((SurfaceTexture) surfaceObj);
                    TVKLog.info(logTag, "About to setProcessRenderSurface surface is null:" + (tmpSurface == null));
                    if (!tmpSurface.isValid()) {
                        TVKLog.error(logTag, "process surface is invalid");
                    }
                }
            }

            if (null == tmpSurface) {
                nativePlayer.setVideoSurface(null);
            }

            nativePlayer.setVideoSurface(tmpSurface);
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Only a paused player resumes; other states are logged and ignored. A non-zero native result
     * throws with the state left paused.
     */
    private void resume() {
        try {
            if (10005 != playerState) {
                TVKLog.error(logTag, "resume, state error, state: " + playerState);
                return;
            }

            int ret = nativePlayer.resume();
            if (ret != 0) {
                throw new Exception("resume failed!!");
            }

            playerState = 10004;
        } catch (Throwable t) {
            throw TVKPlayerAdapter.rethrow(t);
        }
    }

    /**
     * Synchronized because start, updateRenderSurface and the surface-created callback can each
     * reach it. From prepared, the MonetProcess size, decoder surface and flags, and render size
     * are set up before the native start, so the decoder starts with them; any other state goes to
     * resume.
     */
    private synchronized void startInner() {
        try {
            if (10003 == playerState) {
                if (null != monetProcess) {
                    monetProcess.updateDataSize(videoWidth, videoHeight);
                }

                initDecoder();

                applyRenderSize(renderView);

                int ret = nativePlayer.start();
                if (ret != 0) {
                    throw new Exception("start failed!!");
                }

                playerState = 10004;
            } else {
                this.resume();
            }
        } catch (Throwable t) {
            throw TVKPlayerAdapter.rethrow(t);
        }
    }

    /**
     * Returns to created and releases everything tied to one playback: native player,
     * MonetProcess, pooled thread, view, surface, callback and per-playback flags. Extra
     * parameters, headers, mute, gain, speed, loop settings, capture, IO and frame callbacks,
     * duration, last position and size are kept.
     */
    private void reset() {
        TVKLog.info(logTag, "reset ");

        playerState = 10001;

        TVKPlayerNativeWrapper tmpMediaPlayer = nativePlayer;
        // The field is cleared before the native reset and release, so it is already null while
        // they run.
        nativePlayer = null;

        if (tmpMediaPlayer != null) {
            tmpMediaPlayer.reset();
            tmpMediaPlayer.release();
        }

        if (monetProcess != null) {
            monetProcess.stop();
            monetProcess = null;
        }

        // Errors from returning the thread to the pool are ignored so the rest of the teardown
        // still runs.
        try {
            if (handlerThread != null) {
                HandlerThreadPool.getInstance().recycle(handlerThread, handler);
                handlerThread = null;
            }
        } catch (Throwable t) {
        }
        handler = null;

        videoRotation = -1;
        videoCodecType = -1;

        needRotateSurface = false;
        rotateSupported = false;

        // Clearing the callback means no events reach the caller after a reset until
        // setPlayerCallBack is called again.
        playerCallBack = null;

        startWhenSurfaceReady = false;

        if (renderView != null) {
            renderView.removeSurfaceCallBack(surfaceStateListener);
            renderView = null;
        }
        videoSurface = null;

        forcedDecoderType = 0;

        videoFrameOutputType = audioPcmOutputType = ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;

        offline = false;
    }

    @Override
    public void setExtraParameters(int param, String extra2, String extra3, String extra4, String extra5) {
        if (null == extraParams) {
            extraParams = new SparseArray<>();
        }

        // The string form replaces any earlier entry with the same key, including an integer one.
        ExtraParam extraParam = new ExtraParam(extra2, extra3, extra4, extra5);
        extraParams.put(param, extraParam);

        if (null != nativePlayer) {
            nativePlayer.setExtraStringParameters(param, extra2, extra3, extra4, extra5);
        }
    }

    /**
     * Returns defValue when the map or key is absent; for a string-form entry it returns that
     * entry's unset intValue, 0.
     */
    private int getExtraParamValue(int key, int defValue) {
        if (null == extraParams) {
            return defValue;
        }
        ExtraParam extraParam = extraParams.get(key);
        if (null == extraParam) {
            return defValue;
        } else {
            return extraParam.intValue;
        }
    }

    /**
     * Runs once per open, after initPlayer: the SDK level goes out first as parameter 58, then
     * stored parameters, then config and output settings, headers, speed, mute, gain and loop.
     */
    private void applyExtraParams() {
        // Build.VERSION.SDK_INT
        this.nativePlayer.setExtraIntegerParameters(58, Build.VERSION.SDK_INT, 0, 0);

        if (null != extraParams && extraParams.size() > 0) {
            // SparseArray keeps keys sorted, so stored parameters are sent in ascending key order.
            for (int i = 0; i < extraParams.size(); ++i) {
                int key = extraParams.keyAt(i);
                ExtraParam extraParam = extraParams.get(key);
                if (null != extraParam) {
                    if (extraParam.getKind() == 0) {
                        nativePlayer.setExtraIntegerParameters(key, extraParam.intValue, extraParam.longValue, extraParam.extraLongValue);
                    } else if (extraParam.getKind() == 1) {
                        nativePlayer.setExtraStringParameters(key, extraParam.stringValue1, extraParam.stringValue2,
                                extraParam.stringValue3, extraParam.stringValue4);
                    }
                }
            }
        }

        if (TVKMediaPlayerConfig.PlayerConfig.player_audio_decode_mode.getValue().equals("mediacodec")) {
            nativePlayer.setExtraIntegerParameters(55, 8, 0, 0);
        }

        // RGB565 and YUV output send the same parameters except 32, which gets 3 for RGB565 and 2
        // for YUV.
        if (videoFrameOutputType == ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565) {
            nativePlayer.setExtraIntegerParameters(54, 1, 0, 0);
            nativePlayer.setExtraIntegerParameters(62, 0, 0, 0);
            nativePlayer.setExtraIntegerParameters(75, 1, 0, 0);
            nativePlayer.setExtraIntegerParameters(32, 3, 0, 0);
        } else if (videoFrameOutputType == ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_YUV) {
            nativePlayer.setExtraIntegerParameters(54, 1, 0, 0);
            nativePlayer.setExtraIntegerParameters(62, 0, 0, 0);
            nativePlayer.setExtraIntegerParameters(75, 1, 0, 0);
            nativePlayer.setExtraIntegerParameters(32, 2, 0, 0);
        }

        // PCM output is requested with parameter 76 only for the PCM type; any other type sends
        // nothing.
        if (audioPcmOutputType == ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_A_PCM) {
            nativePlayer.setExtraIntegerParameters(76, 1, 0, 0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.enable_multi_decode_thread.getValue()) {
            nativePlayer.setExtraIntegerParameters(18, DeviceInfoUtils.getCpuCoreCount(), 0, 0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.skip_max_frame.getValue() > 0
                && TVKMediaPlayerConfig.PlayerConfig.skip_internal_time.getValue() > 0) {
            // The skip interval from config is multiplied by 1000 before sending, e.g. 40 becomes
            // 40,000; both skip values must be positive.
            long frameInternal = TVKMediaPlayerConfig.PlayerConfig.skip_internal_time.getValue() * 1000;
            nativePlayer.setExtraIntegerParameters(64, 0, frameInternal, 0);
            nativePlayer.setExtraIntegerParameters(63, TVKMediaPlayerConfig.PlayerConfig.skip_max_frame.getValue(), 0, 0);
        }

        applyHttpHeaders();

        // Only non-default values are replayed, so a fresh native player keeps its own defaults
        // otherwise.
        if (playSpeedRatio != 1.0f) {
            nativePlayer.setPlaySpeedRatio(playSpeedRatio);
        }

        if (outputMute) {
            nativePlayer.setAudioOutputMute(this.outputMute);
        }

        if (audioGainRatio != 1.0f) {
            nativePlayer.setAudioVolumeGain(audioGainRatio);
        }

        int iloopback = loopback ? 1 : 0;

        // Looping is replayed only when enabled, through whichever call last configured it.
        if (loopback) {
            if (seekToStartAndLoop) {
                nativePlayer.setSeekToStartTimeAndLoopBack(loopback, loopStartPosition, loopEndPosition);
            } else {
                nativePlayer.setExtraIntegerParameters(17, iloopback, loopStartPosition, loopEndPosition);
            }
        }
    }

    private void stopInner() {
        // Stopping from created or stopped throws IllegalStateException; any other state becomes
        // stopped, the native player is stopped, and reset runs.
        if (10007 == playerState || 10001 == playerState) {
            throw new IllegalStateException("stop, error state: " + playerState);
        } else {
            playerState = 10007;

            nativePlayer.stop();

            reset();
        }
    }

    private void applyHttpHeaders() {
        // Each header becomes string parameter 33 with key and value and two empty strings;
        // nothing is sent without a native player or with no headers.
        if (null != nativePlayer && null != httpHeaders && httpHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
                TVKLog.info(logTag, "header : key ==" + entry.getKey().toString());

                this.nativePlayer.setExtraStringParameters(33, entry.getKey().toString(), entry.getValue().toString(), "", "");
            }
        }
    }

    /**
     * Returns 1 when hardware decoding may be used. It returns 0 below API 16, when software is
     * forced, when the config flag is off, when blocked for this view, for codec types other than
     * 1 and 3, or when the size is unsupported.
     */
    private int checkMediaCodecSupport() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                1 == forcedDecoderType ||
                !TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue()) {
            return 0;
        } else {
            String videoType = null;
            switch (videoCodecType) {
                case 1:
                    videoType = "video/avc";
                    break;
                case 3:
                    videoType = "video/hevc";
                    break;
                default:
                    break;
            }

            // The view check comes before the codec check, so without a view even an unknown codec
            // type returns 1.
            if (null == renderView) {
                return 1;
            }

            if (DecoderUtils.isMediaCodecBlocked(context, videoType, renderView.getCurrentDisplayView())) {
                return 0;
            }

            if (null == videoType) {
                TVKLog.warn(logTag, "videoType is null");
                return 0;
            }

            if (!TextUtils.isEmpty(videoType) && !DecoderUtils.isMediaCodecSupported(videoType, true, videoWidth, videoHeight)) {
                TVKLog.warn(logTag, "This device is not support " + videoType + " " + videoWidth + "x" + videoHeight + " !");
                return 0;
            }
        }

        return 1;
    }

    private void applyVideoSurface() {
        if (renderView == null) {
            TVKLog.info(logTag, "mRenderSurface, is null");
        }

        // The surface is attached only when the view's surface is ready; otherwise initDecoder
        // attaches it at start.
        if (renderView != null && renderView.isSurfaceReady()) {
            if (videoSurface == null) {
                videoSurface = this.createSurface(renderView);
            }

            if (null != nativePlayer) {
                nativePlayer.setVideoSurface(videoSurface);
            } else {
                TVKLog.info(logTag, "mNativePlayer, is null");
            }
        } else {
            TVKLog.info(logTag, "mRenderSurface, is not ready");
        }

        // With the config flag or one hard-coded device model, parameter 59 is sent with 0 and 1.
        if (TVKMediaPlayerConfig.PlayerConfig.mediacodec_set_input_buffer_size.getValue() ||
                (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.equals("vivo X5L"))) {
            this.nativePlayer.setExtraIntegerParameters(59, 0, 1, 0);
        }
    }

    /**
     * Aspect ratio comes from native int parameters 48 and 49 and is applied only when both are
     * non-zero; the fixed size is then set to the current video size.
     */
    private void applyRenderSize(PlayerSurface displayView) {
        if (displayView != null) {
            int widthVar = this.getIntParam(48);
            int heightVar = this.getIntParam(49);
            if (widthVar != 0 && heightVar != 0) {
                displayView.setRadio(widthVar, heightVar);
            }
        }

        if (null != displayView) {
            displayView.setFixedSize(videoWidth, videoHeight);
        }
    }

    private Surface createSurface(PlayerSurface displayView) {
        Surface surface = null;

        try {
            // readyRender is called before reading the render object so the view provides its
            // current surface holder.
            displayView.readyRender();

            // A SurfaceHolder yields its Surface, a SurfaceTexture is wrapped above API 14, and a
            // Surface is used as is; any other object, or an exception (logged), gives null.
            Object holder = displayView.getRenderObject();
            if (null != holder && holder instanceof SurfaceHolder) {
                surface = ((SurfaceHolder) holder).getSurface();
            } else if (null != holder && holder instanceof SurfaceTexture && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface = new Surface((SurfaceTexture) holder);
            } else if (null != holder && holder instanceof Surface) {
                surface = (Surface) holder;
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }

        return surface;
    }

    /**
     * Does nothing while a MonetProcess is attached. Otherwise it stores the view and always
     * creates a fresh surface from it; a null view or null surface sends null to the native player
     * and clears videoSurface.
     */
    private void applyRenderSurface(PlayerSurface dispView) {
        TVKLog.info(logTag, "updateRenderSurface, dispView is null: " + (dispView == null) + ", mState:" + playerState);

        if (null != monetProcess) {
            TVKLog.info(logTag, "updateRenderSurface,  not set process surface to player ");
            return;
        }

        renderView = dispView;

        // 透传渲染窗口给解码器
        try {
            if (null != renderView) {
                videoSurface = this.createSurface(renderView);

                TVKLog.info(logTag, "About to change display view!! surface is null:" + (videoSurface == null));
                if (null != videoSurface && !videoSurface.isValid()) {
                    TVKLog.error(logTag, "mVideoSurface is invalid");
                }
            }

            // 检测renderHolder有效性
            if (null != videoSurface && null != dispView) {
                nativePlayer.setVideoSurface(videoSurface);
            } else {
                nativePlayer.setVideoSurface(null);

                videoSurface = null;
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Callback exceptions are logged and contained, so the handler goes on with steps like reset
     * after a failing callback.
     */
    private void notifyPlayerEvent(int event, int arg1, int arg2, Object obj) {
        try {
            if (playerCallBack != null) {
                playerCallBack.onEvent(event, arg1, arg2, obj);
            }
        } catch (Throwable e) {
            TVKLog.printException(logTag, e);
        }
    }

    @Override
    public long getDurationMs() {
        // The first non-negative duration is cached; a negative native result is not cached, so
        // the next call asks again, and 0 is returned meanwhile.
        if (durationMs >= 0)
            return durationMs;

        if (null != nativePlayer) {
            this.durationMs = nativePlayer.getDuration();
        }

        return durationMs < 0 ? 0 : durationMs;
    }

    @Override
    public long getCurrentPositionMs() {
        long positionMs = -1;
        try {
            // The native position is read only while started or paused; in any other state the
            // cached lastPositionMs, seeded with the start position at open, is returned.
            if (null != nativePlayer && 10001 != playerState
                    && 10002 != playerState
                    && 10003 != playerState
                    && 10006 != playerState
                    && 10007 != playerState) {

                positionMs = nativePlayer.getCurrentPosition();

                if (positionMs >= 0) {
                    lastPositionMs = positionMs;
                }
            } else {
                return this.lastPositionMs;
            }
        } catch (Throwable e) {
        }

        // 位置大于时长时，返回上次记录的位置
        if (positionMs > durationMs && durationMs > 0) {
            TVKLog.error(logTag, "getCurrentPositionMs, position Error=" + positionMs + ", use " + "lastpostion: " + lastPositionMs + ", duration: " + durationMs);
            return lastPositionMs;
        }

        if (positionMs >= 0) {
            lastPositionMs = positionMs;
        }

        return lastPositionMs;
    }

    /**
     * Returns 0 without a native player or while created, preparing or stopped; otherwise the
     * native long value narrowed to int.
     */
    public int getIntParam(int nID) {
        TVKLog.info(logTag, "getIntParam: " + nID);

        if (null != nativePlayer
                && 10001 != playerState
                && 10002 != playerState
                && 10007 != playerState) {
            int value = (int) nativePlayer.getLongParam(nID);
            return value;
        } else {
            return 0;
        }
    }

    @Override
    public long getPlayerBufferedDataSize() {
        // 0 without a native player or while created, stopping or stopped.
        if (null != nativePlayer
                && 10006 != playerState &&
                10007 != playerState &&
                10001 != playerState) {
            return nativePlayer.getPlayerBufferedDataSize();
        }

        return 0;
    }

    @Override
    public long getPlayerBufferLenMs() {
        if (null != nativePlayer && 10006 != playerState &&
                10007 != playerState &&
                10001 != playerState) {
            return nativePlayer.getPlayerBufferLenMs();
        }

        return 0;
    }

    @Override
    public int getBufferPercent() {
        // Buffered length plus position as a percentage of duration, e.g. position 30,000, buffer
        // 15,000 and duration 90,000 give 45,000 × 100 / 90,000 = 50; a zero duration gives 0.
        long bufLenMs = getPlayerBufferLenMs() + getCurrentPositionMs();
        long durationMs = getDurationMs();
        return durationMs != 0 ? (int) ((double) (bufLenMs * 100) / durationMs) : 0;
    }

    @Override
    public void updateRenderSurface(PlayerSurface dispView) {
        try {
            // Passing the current view again does nothing.
            if (renderView == dispView) {
                TVKLog.info(logTag, "updateRenderSurface, is the same");
                return;
            }

            TVKLog.info(logTag, "updateRenderSurface:" + playerState);

            // Up to prepared with no pending start, only the view is stored; initDecoder or
            // applyVideoSurface attach its surface later.
            if (playerState <= 10003 && !startWhenSurfaceReady) {
                renderView = dispView;
                TVKLog.info(logTag, "mState, <= PLAYERSTATE_PREPARED && !mIsNeedStartWhenSurfaceCreated:" + startWhenSurfaceReady);
                return;
            }

            // The listener is removed from the old view so its surface events no longer trigger
            // deferred work.
            if (renderView != null) {
                renderView.removeSurfaceCallBack(surfaceStateListener);
            }

            renderView = dispView;

            // Without a native player the new view is only stored.
            if (null != nativePlayer) {
                if (null != monetProcess) {
                    monetProcess.setPlayer(renderView);
                }
                if (null != renderView) {
                    applyRenderSize(renderView);
                    // A view without a ready surface defers the attach to surfaceStateListener and
                    // keeps any pending start waiting for it.
                    if (!renderView.isSurfaceReady()) {
                        updateViewWhenSurfaceReady = true;
                        TVKLog.error(logTag, "updateRenderSurface, surface not ready, so wait, : " + playerState);
                        renderView.addSurfaceCallBack(surfaceStateListener);
                        return;
                    } else {
                        applyRenderSurface(renderView);

                        // A start deferred by start() runs now that the surface is attached;
                        // errors are logged rather than thrown.
                        if (startWhenSurfaceReady) {
                            startWhenSurfaceReady = false;
                            try {
                                TVKLog.error(logTag, "updateRenderSurface, start_inner");
                                startInner();
                            } catch (Exception e) {
                                TVKLog.warn(logTag, e.toString());
                            }
                        }
                    }
                } else {
                    // A null view sends a null surface to the native player, then runs any pending
                    // start.
                    applyRenderSurface(renderView);

                    if (startWhenSurfaceReady) {
                        startWhenSurfaceReady = false;
                        try {
                            TVKLog.error(logTag, "updateRenderSurface, start_inner");
                            startInner();
                        } catch (Exception e) {
                            TVKLog.warn(logTag, e.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    @Override
    public boolean isPausing() {
        return 10005 == playerState;
    }

    @Override
    public boolean isPlaying() {
        return playerState == 10004;
    }

    @Override
    public void setPlayerCallBack(ITVKPlayerBase.IPlayerBaseCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    @Override
    public void setVideoCaptureCallBack(ITVKPlayerBase.VideoCaptureCallBack videoCaptureCallBack) {
        this.videoCaptureCallBack = videoCaptureCallBack;
    }

    /**
     * 设置ext参数
     */
    @Override
    public void setExtraParameters(int key, int value) {
        // 保存prepared超时时间
        if (key == 46) {
            // The prepared timeout is read only at openPlayerByURL, so it must be set before
            // opening.
            this.preparedTimeoutMs = value;
        }
        // Delegates with zero long values, so key 46 is also stored and forwarded like any other
        // parameter.
        setExtraParameters(key, value, 0, 0);
    }

    @Override
    public void setHttpHeader(Map<String, String> headers) {
        // Only the reference is kept; headers reach the native player at the next open through
        // applyHttpHeaders.
        this.httpHeaders = headers;
    }

    @Override
    public void setStartAndEndPosition(long startPositionMs, long endPositionMs) {
        // Forwarded when either bound is non-negative and a native player exists; it is not
        // stored, unlike the open-time range, which needs a positive bound.
        if (startPositionMs >= 0L || endPositionMs >= 0L) {
            if (null != nativePlayer) {
                nativePlayer.setStartAndEndPosition(startPositionMs, endPositionMs);
            }
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoRotation() {
        // Once known, the rotation is cached until reset; otherwise it is read from native long
        // parameter 39 in prepared or later states, and 0 is returned without caching in other
        // states.
        if (videoRotation != -1) {
            return videoRotation;
        }

        int rotation = 0;
        if (null != nativePlayer && 10007 != playerState && 10002 != playerState && 10001 != playerState) {
            rotation = (int) nativePlayer.getLongParam(39);
            videoRotation = rotation;
        }
        return rotation;
    }

    @Override
    public void setMonetProcess(MonetProcess process) {
        // Setting the same instance again is ignored, so its listener and state are not pushed
        // twice.
        if (monetProcess == process) {
            TVKLog.info(logTag, "setMonetProcess,  set same process and return");
            return;
        }

        monetProcess = process;

        if (null != monetProcess) {
            monetProcess.setListener(monetCallBack);

            // If the stream is already prepared, started or paused, the new stage is brought up to
            // date with the current size and the last MediaCodec format.
            if ((playerState == 10003 || playerState == 10004 || playerState == 10005)) {
                TVKLog.info(logTag, "setMonetProcess,  need updateDataSize, width:" + videoWidth + ", height:" + videoHeight);

                monetProcess.updateDataSize(videoWidth, videoHeight);
                monetProcess.updateVideoFormat(formatParam1, formatParam2, formatParam3, formatParam4, formatParam5, formatParam6);
            }
        }
    }

    /**
     * Registered as listener on each attached MonetProcess; it overrides nothing.
     */
    private MonetProcess.MonetCallBack monetCallBack = new MonetProcess.MonetCallBack() {

    };

    /**
     * Receives results from the TextureView capture path of captureImageInTime and forwards them
     * to videoCaptureCallBack, with 0 as the success code and the error code on failure.
     */
    ImageCaptureManager.CaptureCallBack captureListener = new ImageCaptureManager.CaptureCallBack() {
        @Override
        public void onCaptureSucceed(int id, long positionMs, int width, int height, Bitmap bitmap, long jpgLen) {
            TVKLog.info(logTag, "onCaptureSucceed , id: " + id + ", width: " + width + " height: " + height + ", times: " + jpgLen);

            if (videoCaptureCallBack != null) {
                videoCaptureCallBack.onCaptureImage(0, positionMs, width, height, bitmap, jpgLen);
            }
        }

        @Override
        public void onCaptureFailed(int id, int errCode) {
            TVKLog.error(logTag, "onCaptureFailed , id: " + id + ", errCode: " + errCode);

            if (videoCaptureCallBack != null) {
                videoCaptureCallBack.onCaptureImage(errCode, 0, 0, 0, null, 0);
            }
        }
    };
}
