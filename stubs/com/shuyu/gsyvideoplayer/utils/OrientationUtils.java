/* Stand-in for GSYVideoPlayer's orientation helper: a tap on full screen turns the activity. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
    private final Activity activity;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The player is ignored here; the library keeps it to update its full-screen controls.
     */
    public OrientationUtils(Activity activity, com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer player) {
        this(activity);
    }

    public void resolveByClick() {
        boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** This stand-in listens to no sensor, so there is nothing to let go. */
    public void releaseListener() {
    }
}
