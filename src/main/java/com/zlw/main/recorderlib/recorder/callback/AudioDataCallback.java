/*
 * Receives each recorded audio fragment as a raw byte array.
 */
package com.zlw.main.recorderlib.recorder.callback;

/**
 * 音频片段回调
 */
public interface AudioDataCallback {
    void onAudioData(byte[] data);
}
