// Stand-in for the YouTube Android Player API's fragment (com.google.android.youtube.player.YouTubePlayerSupportFragment):
// shows an empty player view; initialize answers SERVICE_MISSING, as the API does without the YouTube app.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new YouTubePlayerView(inflater.getContext());
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always fails with SERVICE_MISSING and ignores the key; the real fragment initializes
        // through the YouTube app.
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
