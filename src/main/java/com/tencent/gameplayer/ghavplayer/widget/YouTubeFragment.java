/*
 * Embeds a YouTube player fragment that starts its own initialization as soon as its view is
 * created, using the key from PlayerSdkManager and registering itself as the listener. Both
 * outcomes are passed on to one optional outside listener, so callers get the result without
 * calling initialize themselves.
 */
package com.tencent.gameplayer.ghavplayer.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.player.core.PlayerSdkManager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener{


    private YouTubePlayerView playerView = null;
    private YouTubePlayer.OnInitializedListener listener = null;

    /**
     * Only one listener is held, and a later call replaces the earlier one. Set it before the view
     * is created, because a result that arrives while no listener is set is dropped.
     */
    public void setOnInitializedListener(YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast relies on the superclass view being a YouTubePlayerView; the view is kept and
        // returned unchanged.
        playerView = (YouTubePlayerView)super.onCreateView(inflater,container,savedInstanceState);
        String apikey = PlayerSdkManager.getYoutubeKey();
        this.initialize(apikey,this);
        return playerView;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if(listener != null){
            listener.onInitializationFailure(provider,result);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        if(listener != null){
            listener.onInitializationSuccess(provider, youTubePlayer, b);
        }
    }
}
