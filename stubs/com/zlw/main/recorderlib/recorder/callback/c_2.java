// Stand-in for ZlwAudioRecorder's RecordResultListener (obfuscated c_2): hears the finished recording file.
package com.zlw.main.recorderlib.recorder.callback;

import java.io.File;

public interface c_2 {
    void a(File audioFile);
}
