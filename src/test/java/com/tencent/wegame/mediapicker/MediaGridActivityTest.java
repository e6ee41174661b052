/*
 * Checks the photo picker end to end. A ContentProvider registered under the MediaStore authority
 * answers image queries with two small files written to the cache, and storage read permission is
 * granted. The picker is then opened by its mediapicker link, which must resolve to
 * MediaGridActivity. After the grid is laid out, the test picks the first picture, commits, and
 * reads back the PhotoPageParams sticky event on TopicBus, checking its page key and path.
 */
package com.tencent.wegame.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.mediapicker.photo.PhotoPageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The photo picker opened by its link: the pictures of MediaStore in a grid, pick one, send it back to the page that asked. */
@RunWith(RobolectricTestRunner.class)
public class MediaGridActivityTest {

    /** The device's media store with two pictures. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered; each path becomes one row of the
         * cursor.
         */
        public static String[] paths;

        @Override public boolean onCreate() { return true; }

        /**
         * Answers only the external images URI; any other query gets null. Columns are filled by
         * name: DATA is the path and DATE_MODIFIED is 1000 minus the row index, so a.jpg gets 1000
         * and b.jpg 999. BUCKET_DISPLAY_NAME is "Camera", BUCKET_ID is "7", and any other column,
         * such as the id, is the 1-based row number as a string.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return null;
            // The cursor's columns are exactly the requested projection, so whatever columns the
            // picker asks for are served.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    row[k] = col.equals(MediaStore.Images.Media.DATA) ? paths[i]
                            : col.equals(MediaStore.Images.Media.DATE_MODIFIED) ? (Object) (1000L - i)
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? "7" : (Object) ("" + (i + 1));
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a three-byte file into the cache's DCIM folder and returns its absolute path. The
     * picker needs a file that exists at that path, not real image data.
     */
    private static String picture(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[]{1, 2, 3});
        }
        return f.getAbsolutePath();
    }

    /**
     * Runs the main looper 50 times with 20 ms sleeps between, about one second, so work on
     * background threads can post back and be run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedPictureGoesBackToThePageThatAsked() throws Exception {
        Media.paths = new String[]{picture("a.jpg"), picture("b.jpg")};
        // Registers Media under MediaStore's authority, so the picker's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granted before the activity starts, so the picker can read the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://mediapicker?type=1&max_count=1&intent_pageKey=scan1"));
        // Limiting the intent to the app's package means the link can resolve only to this app's
        // activities.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MediaGridActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        MediaGridActivity activity = Robolectric.buildActivity(MediaGridActivity.class, link).setup().get();
        idle();

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Measures and lays out the grid so its view holders exist for
        // findViewHolderForAdapterPosition below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // the take-photo tile, then the two pictures, newest first
        assertEquals(3, grid.getAdapter().getItemCount());
        View commit = activity.findViewById(R.id.commit);
        // Nothing is selected yet, so commit starts disabled.
        assertFalse(commit.isEnabled());

        // Position 1 is the first picture, a.jpg, the newer one by DATE_MODIFIED; position 0 is
        // the take-photo tile.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_state_click).performClick();
        assertTrue(commit.isEnabled());
        commit.performClick();

        // Committing finishes the picker.
        assertTrue(activity.isFinishing());
        // The picker's result is read back as the sticky PhotoPageParams event on TopicBus.
        PhotoPageParams sent = TopicBus.getInstance().getStickyEvent(PhotoPageParams.class);
        assertNotNull(sent);
        // The page key is the intent_pageKey from the link.
        assertEquals("scan1", sent.getIntentPageKey());
        assertEquals(1, sent.getPhotoList().size());
        // max_count=1 allows one photo, and the sent path is the a.jpg path the provider served.
        assertEquals(Media.paths[0], sent.getPhotoList().get(0));
    }
}
