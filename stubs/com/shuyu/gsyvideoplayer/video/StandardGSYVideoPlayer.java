/*
 * Stand-in for GSYVideoPlayer's standard player view (IJK based). Nothing is decoded: it inflates
 * the control layout the subclass names, keeps the url, state and position (advancing with the
 * clock while playing) and reports prepare/complete events to its VideoAllCallBack on the main
 * thread, as the library does.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected ViewGroup mTextureViewContainer;
    protected ImageView mFullscreenButton;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mBrightness;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected VideoAllCallBack mVideoAllCallBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoFullWithSize;
    private long positionMs;
    private long resumedAt;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureViewContainer.setOnClickListener(this);
        mFullscreenButton = new ImageView(context);
    }

    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangePosition = absDeltaX > absDeltaY;
        mChangeVolume = !mChangePosition;
    }

    /**
     * Empty here; the library shows its seek-progress dialog while the user drags.
     */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    /**
     * Clicks do nothing here, while the library's handler acts on taps on its controls.
     */
    @Override
    public void onClick(View v) {
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        positionMs = 0;
        return !TextUtils.isEmpty(url);
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            mCurrentState = CURRENT_STATE_ERROR;
            post("error");
            return;
        }
        mCurrentState = CURRENT_STATE_PREPAREING;
        post("startPrepared");
        // The player turns to playing on the next main-thread turn, with no media prepared and no
        // buffering state, while the library reaches playing only after its decoder reports
        // prepared.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCurrentState = CURRENT_STATE_PLAYING;
                resumedAt = SystemClock.elapsedRealtime();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle);
                }
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            positionMs = getCurrentPositionWhenPlaying();
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            resumedAt = SystemClock.elapsedRealtime();
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mCurrentState = CURRENT_STATE_NORMAL;
        positionMs = 0;
    }

    /**
     * Only moves the counted position, with a negative value becoming 0, while the library seeks
     * the actual media.
     */
    public void seekTo(long position) {
        positionMs = Math.max(0, position);
        resumedAt = SystemClock.elapsedRealtime();
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return (int) positionMs;
        }
        return (int) (positionMs + SystemClock.elapsedRealtime() - resumedAt);
    }

    /** The stand-in reads no media, so the length is unknown (0). */
    public int getDuration() {
        return 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /**
     * Only stored here; the library uses it to choose portrait or landscape full screen from the
     * video size.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    private void post(final String what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoAllCallBack == null) {
                    return;
                }
                if ("error".equals(what)) {
                    mVideoAllCallBack.onPlayError(mUrl, mTitle);
                } else {
                    mVideoAllCallBack.onStartPrepared(mUrl, mTitle);
                }
            }
        });
    }
}
