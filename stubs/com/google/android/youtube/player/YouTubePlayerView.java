// Stand-in for the YouTube Android Player API's player view (com.google.android.youtube.player.YouTubePlayerView):
// an empty frame, the player itself is the YouTube app's and is not on this machine.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }
}
