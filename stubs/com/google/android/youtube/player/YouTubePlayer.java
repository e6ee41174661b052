// Stand-in for the YouTube Android Player API's player (com.google.android.youtube.player.YouTubePlayer):
// only the provider and the initialisation listener that YouTubeFragment passes on.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
