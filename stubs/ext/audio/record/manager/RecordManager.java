// Stand-in for ZlwAudioRecorder's RecordManager (repackaged as ext.audio.record.manager):
// records the microphone with MediaRecorder into the set folder and hands the file to the callback on stop.
package ext.audio.record.manager;

import android.app.Application;
import android.media.MediaRecorder;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private String filePath = "";
    private RecordResultListener fileCallback;
    private MediaRecorder recorder;
    private File current;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty in this stub, so the application and the log flag are ignored; ZlwAudioRecorder's init
     * keeps the application for its later recording.
     */
    public void init(Application application, boolean showLog) {
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileCallback(RecordResultListener callback) {
        this.fileCallback = callback;
    }

    public synchronized void startRecord() {
        if (recorder != null) {
            return;
        }
        // This stub always writes an AAC .m4a file, while the library writes the format set in its
        // record config.
        current = new File(filePath, "record_" + System.currentTimeMillis() + ".m4a");
        current.getParentFile().mkdirs();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(current.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
        } catch (Exception e) {
            Log.w("RecordManager", "start record failed", e);
            mediaRecorder.release();
        }
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w("RecordManager", "stop record failed", e);
        }
        recorder.release();
        recorder = null;
        if (fileCallback != null && current.exists()) {
            fileCallback.onResult(current);
        }
    }
}
