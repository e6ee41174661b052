/*
 * Plays a local video file in a SurfaceView that this class creates, with playback driven by the
 * surface callbacks. surfaceCreated builds a fresh MediaPlayer over a stream of the file.
 * surfaceChanged resizes the view to cover the surface while keeping the video's aspect ratio, and
 * onPrepared seeks to the saved position and starts. Player completion, player errors and setup
 * exceptions all go through notifyCompletion, which sets the completed flag and tells the
 * listener. Callers add getSurfaceView() to a layout and call release() to free the player and
 * file stream.
 */
package com.tencent.wegame.splash;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.log2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoPlayerView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    private Logger.TaggedLogger logger = new Logger.TaggedLogger("ShortVideoView");
    private Context context;
    private MediaPlayer player;

    /**
     * Set only by notifyCompletion and checked in onPrepared, so a finished or failed video is not
     * started again.
     */
    private boolean completed;
    private CompletionListener listener;
    private String path;
    /**
     * Start offset in milliseconds that is passed to seekTo when playback starts.
     */
    private int position;
    private SurfaceView surfaceView;
    /**
     * Kept open while the player reads through its file descriptor, and closed in releasePlayer
     * only after the player is released.
     */
    private FileInputStream fileStream;

    public VideoPlayerView(Context context, String cacheFilePath) {
        path = cacheFilePath;
        this.context = context;
        // The view is handed out by getSurfaceView, and the callback registered below fires once
        // the view is attached and its surface exists.
        this.surfaceView = new SurfaceView(context);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Older Android versions need the push-buffers type for a MediaPlayer surface; newer ones
        // set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCompletionListener(CompletionListener listener) {
        this.listener = listener;
    }


    /**
     * 释放MediaPlayer与Activity关联的资源
     */
    public void release() {
        context = null;
        releasePlayer();
    }

    /**
     * The display is detached and the player released before the stream is closed, because the
     * player reads through that stream's descriptor.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.setDisplay(null);
                player.release();
            } catch (Throwable t) {
                Logger.printException(t);
            }
            // Cleared even when release threw, so the next surfaceCreated always builds a new
            // player.
            player = null;
        }
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
            fileStream = null;
        }
    }

    /**
     * 创建MediaPlayer并加载本地视频文件
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logger.info("surfaceCreated");
        // A surface made again (the app left and came back) starts over with a new player.
        releasePlayer();
        player = new MediaPlayer();
        // The display is attached before the synchronous prepare() below, so the player draws to
        // this holder's surface.
        player.setDisplay(holder);
        try {
            File fileInputTest = new File(path);
            // A missing or unreadable path throws here, and the catch at the end turns that into a
            // completion.
            fileStream = new FileInputStream(fileInputTest);
            player.setDataSource(fileStream.getFD());
            player.prepare();
            player.setOnPreparedListener(this);
            //声音设置为媒体流,表示：此值是用在电话手机以外的媒体播放 即用媒体音量调节。
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 注册一个监听器，当MediaPlayer对象处于流播放结束时调用
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) { // video play completed
                    logger.info("video complete");
                    notifyCompletion();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    logger.error("OnErrorListener: what=" + what + ", extra=" + extra);
                    notifyCompletion();
                    return false;
                }
            });

        } catch (Throwable e) {
            logger.error(e.getMessage());
            notifyCompletion();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // The view is scaled to cover the surface, with the overflow centred. For a 1080x2340
        // surface and a 720x1280 video, ratioX=1.5 and ratioY=1.828, so the view becomes
        // 1316x2340, scaleWidth is false, and setX(-118) centres the extra 236 pixels.
        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();
        // The video size reads 0 until the player knows it, and in that case the layout is left
        // unchanged.
        if (width <= 0 || height <= 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        float ratioX = width * 1.0f / mVideoWidth;
        float ratioY = height * 1.0f / mVideoHeight;
        // 以视频和父容器填充率最大的算
        float ratio = Math.max(ratioX, ratioY);
        // 是否按照宽度放大视频
        boolean scaleWidth = ratioX > ratioY;
        // 填充率最大，所以其中一边可以直接铺满父容器，另外一边的父容器长度根据视频比例而算
        int resultWidth = (int) (mVideoWidth * ratio);
        int resultHeight = (int) (mVideoHeight * ratio);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = resultWidth;
        layoutParams.height = resultHeight;
        surfaceView.setLayoutParams(layoutParams);
        // Only one axis can overflow, and it is shifted back by half the overflow; the division is
        // integer division.
        if (scaleWidth) {
            int deltaY = layoutParams.height - height;
            if (deltaY > 0) {
                surfaceView.setY(-deltaY / 2);
            }
        } else {
            int deltaX = layoutParams.width - width;
            if (deltaX > 0) {
                surfaceView.setX(-deltaX / 2);

            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    @Override
    public void onPrepared(final MediaPlayer mp) {
        try {
            logger.info("onPrepared, isComplete" + completed);
            // Starts only if no completion has been signalled and the player is not already
            // playing.
            if (!completed && !player.isPlaying()) {
                player.seekTo(position);
                player.start();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            notifyCompletion();
        }
    }

    //视频播放或播放失败都会执行
    private void notifyCompletion() {
        completed = true;
        if (listener != null) {
            listener.onComplete();
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }


    public interface CompletionListener {
        void onComplete();
    }
}
