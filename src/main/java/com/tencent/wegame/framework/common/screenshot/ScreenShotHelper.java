/*
 * The constructor registers a media-store observer, which stays active until release. Each change
 * runs check on the main looper: it reads only the newest image row, filters it by age, size, path
 * keywords and the last reported path, and passes what survives to the callback with the changed
 * URI.
 */
package com.tencent.wegame.framework.common.screenshot;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while a page is shown and reports a screenshot the user just took: a new
 * image within the last few seconds whose path names a screenshot and that fits the screen.
 */
public class ScreenShotHelper {

    public interface ScreenShotCallback {
        void onScreenShot(Uri uri, String dataPath, int orientation);
    }

    /**
     * Compared with DATE_ADDED, which the media store keeps in seconds.
     */
    private static final long MAX_AGE_SECONDS = 10;
    /**
     * Matched as substrings of the lower-cased path.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏"};

    private final Activity activity;
    private final int screenWidth;
    private final int screenHeight;
    private final ContentObserver observer;
    private ScreenShotCallback callback;
    /**
     * Last reported path, so repeated change events for one file report it once.
     */
    private String lastPath;

    public ScreenShotHelper(Activity activity, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // A null URI is replaced by the images collection, so the callback always gets
                // one.
                check(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri);
            }
        };
        // true means changes to single image URIs under the collection notify too.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void setCallback(ScreenShotCallback callback) {
        this.callback = callback;
    }

    public void release() {
        activity.getContentResolver().unregisterContentObserver(observer);
        // A change already queued on the handler may still run check afterwards, but with no
        // callback it reports nothing.
        callback = null;
    }

    private void check(Uri uri) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION};
        // Queries the whole collection newest first, not the notified URI, so the first row is the
        // most recent image.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            int width = cursor.getInt(2);
            int height = cursor.getInt(3);
            // Example: at 1000 s an image added at 995 passes (age 5), one at 985 fails (age 15);
            // both sides are checked against the larger screen side, so a 1920x1080 shot passes on
            // a 1080x1920 screen.
            if (path == null || path.equals(lastPath) || System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS
                    || width > Math.max(screenWidth, screenHeight) || height > Math.max(screenWidth, screenHeight)
                    || !isScreenshotPath(path)) {
                return;
            }
            // Recorded even when no callback is set, so a callback set later never gets this
            // image.
            lastPath = path;
            if (callback != null) {
                callback.onScreenShot(uri, path, cursor.getInt(4));
            }
        } catch (SecurityException e) {
            // no permission to read the media store: screenshots go unnoticed
        }
    }

    private static boolean isScreenshotPath(String path) {
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
