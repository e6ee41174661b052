/*
 * Receives the saved recording file once it is ready.
 */
package com.zlw.main.recorderlib.recorder.callback;

import java.io.File;

/**
 * 保存文件回调
 */
public interface FileCallback {

    void onFileReady(File file);
}
