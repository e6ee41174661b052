/*
 * Activity that plays mVideoPath right away, with the loading panel hidden. When GameLinkProxy
 * reports the LOL game id, it shows the control and escape overlays. A static field points to the
 * live instance from onCreate until onDestroy clears it.
 */
package com.tencent.gamelink.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import cloud.game.sdk.game.GameIds;
import zennorio.log.LogFacade;
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;

@Keep
public class StreamingVideoActivity extends BaseVideoActivity {
    private final static String TAG = "ZennoRio StreamingVideoActivity";

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is between
     * those calls.
     */
    public static StreamingVideoActivity instance;

    private void createUIForGame() {
        if (GameLinkProxy.getInstance().getGameId() == GameIds.LOL) {
            // Both overlays must exist before either one is shown, so neither is made visible
            // alone.
            if (mControlView != null && mEscView != null) {
                mControlView.setVisibility(View.VISIBLE);
                mEscView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void intentTo(Context context, String videoPath, String videoTitle) {
        context.startActivity(newIntent(context, videoPath, videoTitle));
    }

    public static Intent newIntent(Context context, String videoPath, String videoTitle) {
        Intent intent = new Intent(context, StreamingVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoTitle", videoTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogFacade.info(TAG, "StreamingVideoActivity OnCreate");

        instance = this;

        // 隐藏loading
        showLoading(false);
        // Starts playback at once from the path held by the base class, without waiting for game
        // state changes.
        startVideoPlay(mVideoPath);

        createUIForGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so other code does not reach a destroyed activity through
        // the static field.
        instance = null;
    }
}
