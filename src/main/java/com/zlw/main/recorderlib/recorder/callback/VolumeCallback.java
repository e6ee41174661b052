/*
 * Receives the current volume level as an int whenever it changes.
 */
package com.zlw.main.recorderlib.recorder.callback;

/**
 * 音量变换
 */
public interface VolumeCallback {
    void onVolumeChanged(int volume);
}
