// Stand-in for the MediaCodec video converter library (media.convert; not on Maven Central).
// No hardware encoder here: process() writes the input unchanged to the output path and reports
// full progress; the size, bitrate and frame-rate settings are kept but not applied.
package media.convert;

import android.content.Context;

import media.convert.listener.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoConverter {
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String input;
        private String output;
        private int outWidth;
        private int outHeight;
        private int bitrate;
        private int iFrameInterval;
        private int frameRate;
        private int audioSampleRate;
        private ProgressListener progressListener;

        public Builder input(String input) { this.input = input; return this; }

        public Builder output(String output) { this.output = output; return this; }

        public Builder outWidth(int outWidth) { this.outWidth = outWidth; return this; }

        public Builder outHeight(int outHeight) { this.outHeight = outHeight; return this; }

        public Builder bitrate(int bitrate) { this.bitrate = bitrate; return this; }

        public Builder iFrameInterval(int iFrameInterval) { this.iFrameInterval = iFrameInterval; return this; }

        public Builder frameRate(int frameRate) { this.frameRate = frameRate; return this; }

        public Builder audioSampleRate(int audioSampleRate) { this.audioSampleRate = audioSampleRate; return this; }

        public Builder progressListener(ProgressListener progressListener) { this.progressListener = progressListener; return this; }

        public void process() throws IOException {
            File in = new File(input);
            long total = Math.max(1, in.length());
            long done = 0;
            InputStream is = new FileInputStream(in);
            OutputStream os = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                    done += read;
                    if (progressListener != null) {
                        progressListener.onProgress((float) done / total);
                    }
                }
            } finally {
                is.close();
                os.close();
            }
        }
    }
}
