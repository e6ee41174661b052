/*
 * Ties a video activity to the shared GameStateMgr singleton. onCreate registers this activity as
 * a listener. State changes then drive the loading progress until the play state starts the stream
 * and shows the game. Errors open an exit message box. Both finish and onDestroy stop the game and
 * unregister, so the listener does not outlive the activity.
 */
package com.tencent.gamelink.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;

@Keep
public class GameVideoActivity extends BaseVideoActivity implements GameStateMgr.GameStateListener {
    private final static String TAG = "ZennoRio GameVideoActivity";

    /**
     * Builds the intent with newIntent and starts it from the given context, so both entry points
     * use the same extra keys.
     */
    public static void intentTo(Context context, String videoPath, String videoTitle) {
        context.startActivity(newIntent(context, videoPath, videoTitle));
    }

    public static Intent newIntent(Context context, String videoPath, String videoTitle) {
        Intent intent = new Intent(context, GameVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoTitle", videoTitle);
        return intent;
    }

    @Override
    public void finish() {
        // If the finish check has already run, this returns before super.finish, and the game is
        // not stopped again from this path.
        if (mFinishExcuted) {
            // 已经有finish执行检查
            return;
        }
        super.finish();
        // Stops the game and unregisters after super.finish. onDestroy repeats both calls, so the
        // game is stopped on either exit path.
        GameStateMgr.getInstance().stopGame2();
        GameStateMgr.getInstance().removeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for state and error callbacks. From here until finish or onDestroy removes it,
        // the manager can call back into this activity.
        GameStateMgr.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameStateMgr.getInstance().stopGame2();
        GameStateMgr.getInstance().removeListener(this);
    }

    @Override
    public void onGameError(String error, String msg)
    {
        // Passes the error and message to the base class's exit dialog. The first flag is true and
        // the last is false.
        showExitMessageBox(true, error, msg, false);
    }

    @Override
    public void onGameStateChange(GameStateMgr.GameState2 old, GameStateMgr.GameState2 cur, int ret, String msg) {
        // Branches on old, the state being left. cur, ret and msg are not read.
        switch (old)
        {
            case GAME_STATE_NONE:
            case GAME_STATE_STOP:
                // Finishes only when no exit message box is showing, so a dialog raised by
                // onGameError is left for the user to close.
                if (!mShowExitMessageBox) {
                    finish();
                }
                break;
            case GAME_STATE_START:
                showLoading(true);
                // These values are percentages. LoadingView multiplies them by 100 on a 0–10000
                // bar, so 20 animates the bar toward 2000.
                mLoadingView.setProgress(20);
                break;
            case GAME_STATE_WAIT_BUILD_GAME_SERVER: {
                showLoading(true);
                mLoadingView.setProgress(90);
                break;
            }
            case GAME_STATE_PLAY:
            {
                // 100 is the one value that LoadingView animates over 1500 ms instead of 22000 ms,
                // so the bar fills quickly before playback.
                mLoadingView.setProgress(100);
                startVideoPlay(GameStateMgr.getInstance().getStreamUrl());
                // Hides the loading view 2000 ms later, after the 1500 ms fill animation has had
                // time to finish. The Handler is bound to the looper of the thread that runs this
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                    }
                }, 2000);
                showGame(true);
                break;
            }
        }
    }
}
