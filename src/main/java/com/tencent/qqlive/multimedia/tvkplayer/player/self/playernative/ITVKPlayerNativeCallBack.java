package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

import android.graphics.Bitmap;

/**
 * 播放器事件回调
 *
 */
public interface ITVKPlayerNativeCallBack {
    /**
     * 播放器output回调
     *
     * @param eventID   消息id
     * @param extraData 附加数据
     * @param param1    参数1
     * @param param2    参数2
     */
    void onEvent(int eventID, byte[] extraData, long param1, long param2);

    /**
     * 视频数据回调(非硬解)
     *
     * @param pData     视频平面Y
     * @param pDataU    视频平面U
     * @param pDataV    视频平面V
     * @param timeStamp 时间戳
     */
    void onVideoData_YUV(byte[] pData, byte[] pDataU, byte[] pDataV, int size, int width, int height, int strideY, int format, long timeStamp, int rotation);

    /**
     * 视频数据回调
     *
     * @param pRGBData  视频RGB数据
     * @param timeStamp 时间戳
     */
    void onVideoData_RGB(byte[] pRGBData, int rgbSize, int width, int height, int rotation, long timeStamp);

    /**
     * 视频数据回调
     *
     * @param videoFrames 视频YUV帧列表
     * @param timeStamp   时间戳
     */
    void onVideoData_multitrack(TVKVideoFrameParams[] videoFrames, long timeStamp, int frameCount);

    /**
     * 获取是否支持硬解
     */
    boolean getDecodeCap(int codecType, int profile, int width, int height);

    /**
     * mediacodec解码器格式变化
     */
    void onMediaCodecFormatChange(int trackID, int decodeWidth, int decodeHeight, int videoWidth, int videoHeight,
                                  int clipWidth, int clipHeight);

    /**
     * 音频数据回调
     *
     * @param data      原始帧数据
     * @param timeStamp 时间戳
     */
    void onAudioData_PCM(byte[] data, int dataSize, int sampleRate, long timeStamp);

    /**
     * 字幕数据回调
     *
     * @param pSubtitleData 字幕数据
     */
    void onSubtitleData(byte[] pSubtitleData, int subtitleSize, int processingTarget, byte[] extraData, int extraSize);

    /**
     * 图片截图success回调
     *
     * @param bitmap 截图
     */
    void onCaptureSucceed(int captureId, long timeMs, int width, int height, Bitmap bitmap, int costMs);

    /**
     * 图片截图error回调
     *
     * @param errorCode error码
     */
    void onCaptureFailed(int captureId, int errorCode);

    /**
     * 内建非加密解析：文件打开触发
     *
     * @param key FilePath
     * @return handle
     */
    long decryptIOOpen(String key);

    /**
     * 内建非加密解析：文件读取触发
     *
     * @param key    FilePath
     * @param buf    读取的数据
     * @param size   读取数据长度
     * @param offset 偏移
     * @return 读取的文件大小
     */
    long decryptIORead(String key, byte[] buf, int size, long offset);

    /**
     * 内建非加密解析：文件关闭触发
     *
     * @param key FilePath
     */
    long decryptIOClose(String key);
}
