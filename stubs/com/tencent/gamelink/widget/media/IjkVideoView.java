// Stand-in for the gamelink ijkplayer video view. There is no decoder here: the view opens the
// stream's control connection ("kcpgamelink://host:port") as plain TCP, reports rendering start
// (info 3) once it is connected or an error when it can't connect, and writes the screen's input
// (control messages and typed text) to that connection, one line each.
package com.tencent.gamelink.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.tencent.gamelink.ijk.media.player.IMediaPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IjkVideoView extends FrameLayout implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final View renderView;
    private TableLayout hudView;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private String videoPath;
    private volatile Socket socket;
    private volatile boolean playing;
    private volatile long sentBytes;
    private volatile long startedAt;
    private volatile long rtt;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new View(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stored here and never filled; ijkplayer's view writes decoder statistics into this
     * table.
     */
    public void setHudView(TableLayout hudView) {
        this.hudView = hudView;
    }

    public View getRenderView() {
        return renderView;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        final Uri uri = Uri.parse(String.valueOf(videoPath));
        io.execute(() -> {
            Socket s = new Socket();
            try {
                long t0 = System.nanoTime();
                s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 5000);
                rtt = (System.nanoTime() - t0) / 1_000_000;
                socket = s;
                playing = true;
                startedAt = System.currentTimeMillis();
                main.post(() -> {
                    if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                });
            } catch (IOException | IllegalArgumentException e) {
                main.post(() -> {
                    if (onErrorListener != null) onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                });
            }
        });
    }

    public void sendMessage(int type, int value, int position) {
        write("msg " + type + " " + value + " " + position + "\n");
    }

    public void sendText(String text) {
        write("text " + text + "\n");
    }

    private void write(final String line) {
        io.execute(() -> {
            Socket s = socket;
            if (s == null) return;
            try {
                OutputStream out = s.getOutputStream();
                byte[] b = line.getBytes(StandardCharsets.UTF_8);
                out.write(b);
                out.flush();
                sentBytes += b.length;
            } catch (IOException e) {
                playing = false;
            }
        });
    }

    public float getFramRate() {
        return 0f;
    }

    /**
     * Bytes sent since connecting divided by whole seconds, at least 1, so 12000 bytes after 4.5 s
     * gives 3000; ijkplayer reports the received stream's TCP speed instead. Before any connection
     * startedAt is 0 and the result is 0.
     */
    public long getTcpSpeed() {
        long secs = Math.max(1, (System.currentTimeMillis() - startedAt) / 1000);
        return startedAt == 0 ? 0 : sentBytes / secs;
    }

    public long getNetworkRtt() {
        return rtt;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        playing = false;
        final Socket s = socket;
        socket = null;
        if (s != null) {
            io.execute(() -> {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            });
        }
    }

    /**
     * clearTargetState is ignored and only the connection is closed; ijkplayer releases its native
     * player here.
     */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    @Override
    public void release() {
        release(true);
    }

    public void reset() {
        videoPath = null;
    }
}
