/*
 * Player variant built on StandardGSYVideoPlayer that strips most touch handling. Double taps do
 * nothing, the texture container loses its click and touch listeners after the parent's init, and
 * move gestures end with the volume, seek and brightness flags cleared. It inflates its own layout
 * and otherwise defers to the parent, logging when the progress dialog is shown.
 */
package com.tencent.wegame.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tencent.wegame.videoplayer.R;

public class EmptyVideoControl extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {
    public EmptyVideoControl(Context context) {
        super(context);
    }

    @Override
    protected void touchDoubleUp() {
    }

    @Override
    protected void init(Context context) {
        // The parent's init must run first so that mTextureViewContainer exists and its listeners
        // can be removed.
        super.init(context);
        // Removes the listeners the parent set on mTextureViewContainer so taps there do nothing.
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(null);
            mTextureViewContainer.setOnTouchListener(null);
            mTextureViewContainer.setClickable(false);
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float mOldX, float mOldY) {
        super.touchSurfaceMoveFullLogic(mOldX, mOldY);
        // reset the parent's gesture flags
        mChangeVolume = false;
        mChangePosition = false;
        mBrightness = false;

    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void showProgressDialog(float deltaX, String startTime, int deltaTimeInSeconds, String totalTime, int totalTimeInSeconds) {
        super.showProgressDialog(deltaX, startTime, deltaTimeInSeconds, totalTime, totalTimeInSeconds);

        Log.v("player_dev", "showProgressDialog");

    }
}
