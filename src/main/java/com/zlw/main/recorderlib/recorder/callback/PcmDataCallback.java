/*
 * Receives recorded PCM data as a byte array.
 */
package com.zlw.main.recorderlib.recorder.callback;

/**
 * 获取录音数据
 */
public interface PcmDataCallback {

    void onPcmData(byte[] pcmData);
}
