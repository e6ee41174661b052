// Stand-in for ZlwAudioRecorder's finished-recording record (JitPack only): RecordCallback.onFinish
// names it; nothing in the app reads its fields.
package com.zlw.main.recorderlib.recorder.model;

public class RecordInfo {
}
