/*
 * Runs the comment editor's picture picking against MediaStore, which MediaGridActivityTest.Media
 * serves as the provider for MediaStore.AUTHORITY, using small files written to the cache.
 * PhotoAlbumActivity lists the albums, and clicking an album starts PhotoGridActivity. Ticking a
 * cell there adds its path to the static SelectedPhotos.paths, and commit or preview passes the
 * pick on. Between steps, idle pumps the main looper with short sleeps so posted work can run. The
 * last test drives PhotoGridAdapter directly to check which thumbnails keep their bitmaps.
 */
package com.tencent.wegame.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.wegame.mediapicker.MediaGridActivityTest;
import com.tencent.wegame.photogallery.AlbumImgGalleryActivity;
import com.tencent.wegame.photogallery.PhotoGalleryViewIds;
import com.tencent.wegame.photopicker.base.ImageItem;
import com.tencent.wegame.photopicker.base.PhotoViewHolder;
import com.tencent.wegame.photopicker.base.SelectedPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The album picker of the comment editor: albums from MediaStore, the album's pictures in a grid, one picked. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    /**
     * Writes a three-byte file into a folder named Camera in the cache dir, which becomes the
     * album name shown as Camera(2). The bytes are not a real image; only the file and its path
     * matter.
     */
    private static String picture(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[]{1, 2, 3});
        }
        return f.getAbsolutePath();
    }

    private static void idle() throws InterruptedException {
        // Fifty rounds of idling with a 20 ms sleep after each give about one second for loading
        // to post its results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void albumOpensItsGridAndThePickIsKept() throws Exception {
        // These paths are set before the provider is registered, because Media serves them as the
        // album's rows.
        MediaGridActivityTest.Media.paths = new String[]{picture("p1.jpg"), picture("p2.jpg")};
        Robolectric.setupContentProvider(MediaGridActivityTest.Media.class, MediaStore.AUTHORITY);
        // Grants read access to external storage so the picker may read MediaStore.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class,
                PhotoAlbumActivity.createIntent(caller, 1, "")).setup().get();
        idle();
        ListView list = albums.findViewById(PhotoPickerIds.lv_album);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Both files sit in Camera, so a single album shows with its count: Camera(2).
        assertEquals("Camera(2)", ((TextView) row.findViewById(PhotoPickerIds.name)).getText().toString());

        // Clicking the album row starts the grid, and the grid's intent is read from the album
        // activity's shadow.
        list.performItemClick(row, 0, 0);
        Intent gridIntent = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotoGridActivity.class.getName(), gridIntent.getComponent().getClassName());

        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class, gridIntent).setup().get();
        idle();
        GridView gv = grid.findViewById(PhotoPickerIds.gv_image);
        assertEquals(2, gv.getAdapter().getCount());
        View cell = gv.getAdapter().getView(1, null, gv);
        // Ticking the second cell must put exactly that path, p2.jpg, into SelectedPhotos and
        // nothing else.
        cell.findViewById(PhotoPickerIds.select_state_click).performClick();
        assertEquals(1, SelectedPhotos.paths.size());
        assertEquals(MediaGridActivityTest.Media.paths[1], SelectedPhotos.paths.get(0));
        grid.findViewById(PhotoPickerIds.commit).performClick();
        // Commit must finish the grid with RESULT_OK.
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    @Test
    public void previewOfThePickShowsItAsPicked() throws Exception {
        MediaGridActivityTest.Media.paths = new String[]{picture("p1.jpg"), picture("p2.jpg")};
        Robolectric.setupContentProvider(MediaGridActivityTest.Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class,
                PhotoAlbumActivity.createIntent(caller, 9, "")).setup().get();
        idle();
        ListView list = albums.findViewById(PhotoPickerIds.lv_album);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        idle();
        GridView gv = grid.findViewById(PhotoPickerIds.gv_image);
        gv.getAdapter().getView(1, null, gv).findViewById(PhotoPickerIds.select_state_click).performClick();

        // Preview opens AlbumImgGalleryActivity for the pick. Its finish button must read Done(1),
        // for the one picked picture.
        grid.findViewById(PhotoPickerIds.btn_preview).performClick();
        Intent galleryIntent = shadowOf(grid).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(AlbumImgGalleryActivity.class, galleryIntent).setup().get();
        idle();
        TextView done = gallery.findViewById(PhotoGalleryViewIds.finish);
        assertEquals("Done(1)", done.getText().toString());
    }

    @Test
    public void scrollingALargeAlbumKeepsOnlyRecentThumbnails() throws Exception {
        List<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            ImageItem item = new ImageItem();
            item.path = picture("big" + i + ".jpg");
            items.add(item);
        }
        PhotoGridAdapter adapter = new PhotoGridAdapter(items);
        GridView grid = new GridView(Robolectric.buildActivity(Activity.class).setup().get());
        // Each position from 0 to 119 is requested once, in order, the way a long scroll would
        // request them.
        for (int i = 0; i < items.size(); i++) {
            adapter.getView(i, null, grid);
        }
        // Two idle rounds, about two seconds, let the 120 loads settle.
        idle();
        idle();
        // getView is called again with no view to reuse, so these fresh cells show what the
        // adapter still holds: the last picture keeps its bitmap and the first has lost its
        // bitmap.
        ImageView last = ((PhotoViewHolder) adapter.getView(119, null, grid).getTag()).image;
        assertNotNull(((BitmapDrawable) last.getDrawable()).getBitmap());
        ImageView first = ((PhotoViewHolder) adapter.getView(0, null, grid).getTag()).image;
        assertNull(((BitmapDrawable) first.getDrawable()).getBitmap());
    }
}
