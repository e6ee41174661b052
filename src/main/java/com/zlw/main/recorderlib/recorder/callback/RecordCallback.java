/*
 * Reports the end of a recording: an error message or the resulting RecordInfo.
 */
package com.zlw.main.recorderlib.recorder.callback;

import com.zlw.main.recorderlib.recorder.model.RecordInfo;

/**
 * 录音完成
 */
public interface RecordCallback {

    void onError(String error);

    void onFinish(RecordInfo info);
}
