/*
 * Drives the playback progress bar: it builds a SeekController view that must also be a SeekBar,
 * listens to its drags, and turns a finished drag into a seek, a reopen or, for live video, a
 * reset to zero. A seeking flag tracks whether a drag is in progress. The total play time is
 * cached whenever playback starts, through an EventBus subscription registered on builder attach
 * and removed on release. While the user drags, the position is converted to minutes and seconds
 * for a SeekListener.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.SeekController;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * progressbar dispose logic
 */

public class SeekBarViewModel extends VideoInfoHolder {

    SeekController seekBarView;
    /**
     * True between touch start and touch stop, or between beginSeek and endSeek.
     */
    boolean seeking = false;

    public SeekBarViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
        initSeekBar(context, builder);
    }


    /**
     * Total length cached on PLAY_START; used to reopen after the video has ended.
     */
    private long totalPlayTime = 0l;

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStateChangeEvent(VideoControlListener.VideoStateEvent event) {

        if (event.state == VideoControlListener.VideoState.PLAY_START) {
            if (listener != null)
                totalPlayTime = listener.getTotlePlayTime();
        }
    }

    @Override
    public void release() {
        super.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public SeekBar getSeekBar() {
        // The seek bar class from the builder must extend SeekBar, or this cast throws.
        return (SeekBar) seekBarView;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void beginSeek() {
        seeking = true;
        seekBarView.startSeek();
    }

    public void endSeek() {
        seeking = false;
        seekBarView.stopSeek();
    }

    @Override
    public void onBuilderAttached(VideoBuilder builder) {
        super.onBuilderAttached(builder);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * seekbar view
     *
     * @return
     */
    @Override
    public View getView() {
        return (View) seekBarView;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }


    /**
     * Initialize the seekbar
     *
     * @param context
     * @param builder
     */
    private void initSeekBar(Context context, VideoBuilder builder) {
        this.context = context;
        if (seekBarView == null) {
            try {
                Constructor declaredConstructor = builder.seekBarClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                seekBarView = (SeekController) declaredConstructor.newInstance(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DeviceUtils.setFieldValue(getSeekBar(), "mOnlyIndeterminate", Boolean.valueOf(false));
        // Routes the bar's touch and progress events into seekBarListener below.
        getSeekBar().setOnSeekBarChangeListener(seekBarListener);
    }


    //=====================seekBar start===================

    protected int progressSeconds;
    protected int progressMinutes;

    private void updateProgressTime(int progressMinutes, int progressSeconds) {
        this.progressSeconds = progressSeconds;
        this.progressMinutes = progressMinutes;
    }


    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (fromUser) {
                int prog = seekBar.getProgress();
                // Progress is read as thousandths of the total: 500 on a 60000 ms video gives 500
                // / 10 * 60000 = 3000000, then / 100 = 30000 ms, which shows as 0 minutes 30
                // seconds.
                int ss = prog / 10 * (int) listener.getTotlePlayTime();
                int currentTime = ss / 100;
                int currPosSec = currentTime / 1000;
                int m = currPosSec / 60; //minute
                int s = currPosSec % 60; //second
                updateProgressTime(m, s);
                if (seekListener != null) {
                    seekListener.onSeekTimeChanged(progressMinutes, progressSeconds);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            seekBarView.startSeek();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            seeking = false;

            if (listener == null) return;

            // For a live type the drag is discarded and the bar goes back to zero.
            if (listener != null && listener.getVideoInfoUI() != null && DeviceUtils.isLiveType(listener.getVideoInfoUI().getType())) {
                getSeekBar().setProgress(0);
                return;
            }

            // After playback has ended, the player is reopened at the dragged position, computed
            // from the cached totalPlayTime rather than the current total.
            if (listener.getVideoState() == VideoControlListener.VideoState.PLAY_END) {
                if (listener != null) {
                    int ss = seekBar.getProgress() / 10 * (int) totalPlayTime;
                    int currentTime = ss / 100;
                    listener.reOpen(currentTime, null, null);
                }
                if (seekListener != null) {
                    seekListener.onSeekFinished();
                }
                return;
            }
            int prog = seekBar.getProgress();
            long totalTime = listener.getTotlePlayTime();
            int ss = seekBar.getProgress() / 10 * (int) listener.getTotlePlayTime();
            int currPosition = ss / 100;
            // With a 60000 ms total, progress 990 gives 59400, only 600 ms before the end, so
            // playback seeks to 57000.
            if ((listener.getTotlePlayTime() - currPosition) < 3 * 1000) { //Less than three seconds left: seek to three seconds before the end
                listener.seekPlayOnClick((int) (listener.getTotlePlayTime() - 3 * 1000));
            } else {
                listener.seekPlayOnClick((int) (seekBar.getProgress() / 10 * listener.getTotlePlayTime()) / 100);
            }
            if (seekListener != null) {
                seekListener.onSeekFinished();
            }
            // Only this path calls stopSeek; the live and ended paths return before reaching it.
            seekBarView.stopSeek();

        }
    };
    //=====================seekBar end===================

    private SeekListener seekListener;

    /**
     * Receives the dragged time while the user moves the bar, and a signal once a drag has been
     * applied.
     */
    public interface SeekListener {
        void onSeekTimeChanged(int m, int s);

        void onSeekFinished();
    }
}
