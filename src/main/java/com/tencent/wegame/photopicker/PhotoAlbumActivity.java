/*
 * Shows the device's photo albums in a list and opens a photo grid for the tapped album, while the
 * chosen paths gather in the shared static list SelectedPhotos.paths. The list is cleared and
 * seeded from the "init_selection" extra when the screen is created. Albums load only after
 * storage read permission is granted, and a denial closes the screen. Loading runs on the disk
 * executor and the list is replaced on the main thread. AlbumChangedEvent posts update or drop
 * matching entries. When the grid returns RESULT_OK, this screen returns the shared paths as
 * "photos" and finishes.
 */
package com.tencent.wegame.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.PermissionRequester;
import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.util.AppExecutors;
import app.device2.IoUtils;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.photopicker.base.Album;
import com.tencent.wegame.photopicker.base.AlbumChangedEvent;
import com.tencent.wegame.photopicker.base.AlbumLoader;
import com.tencent.wegame.photopicker.base.SelectedPhotos;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.log2.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoAlbumActivity extends BaseActivity {

    static {
        new Logger.TaggedLogger("photo", "CPhotoAlbumActivity");
    }

    private ListView albumList;
    private List<Album> albums;
    private AlbumAdapter adapter;

    /**
     * Created in dispatchCreate; requestPermissions installs both listeners on it before issuing
     * the request.
     */
    private PermissionRequester permissions;

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        setContentView(PhotoPickerLayoutIds.activity_photo_album);
        permissions = new PermissionRequester();

        applyStatusBarInset();

        albumList = (ListView) findViewById(PhotoPickerIds.lv_album);

        albums = new ArrayList<>();
        adapter = new AlbumAdapter(this, albums);
        albumList.setAdapter(adapter);

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAlbum(position);
            }
        });

        // Clearing first means paths from an earlier session are discarded; the caller's initial
        // selection is then appended to the empty list.
        SelectedPhotos.clear();

        ArrayList<String> list = getIntent().getStringArrayListExtra("init_selection");
        if (list != null) {
            SelectedPhotos.paths.addAll(list);
        }

        // No album is loaded here; loading starts only from the grant callback.
        requestPermissions();

        // Registration is undone in onDestroy, so events reach this instance only while it exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Despite its name, this method only sets the action bar title, makes back finish the screen,
     * and hides the commit button, leaving its layout space in place.
     */
    private void applyStatusBarInset() {
        ((TextView) findViewById(PhotoPickerIds.action_bar_title)).setText(ResourceUtils.getString(StringResources.photo_album_activity));
        findViewById(PhotoPickerIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(PhotoPickerIds.commit).setVisibility(View.INVISIBLE);
    }

    /**
     * The listeners are set before request is called, so whichever result request reports reaches
     * them.
     */
    private void requestPermissions() {
        permissions.setGrantListener(new PermissionRequester.GrantListener() {
            @Override
            public void onGranted(String[] permissions, String[] granted) {
                loadAlbums();
            }
        });
        permissions.setDenyListener(new PermissionRequester.DenyListener() {
            @Override
            public void onDenied(String[] permissions) {
                finish();
            }
        });
        permissions.request(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, null);
    }

    /**
     * The disk executor does the query, and the results are copied into albums on the main thread.
     * This list is the adapter's own instance, so it is changed together with
     * notifyDataSetChanged.
     */
    private void loadAlbums() {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                final List<Album> list = AlbumLoader.getInstance(getThemeContext()).getAlbums(true);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        albums.clear();
                        albums.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Under EventBus's default thread mode this runs on the poster's thread. Albums are matched by
     * name, and only the first match is touched. A count of 0 removes that row; any other count
     * replaces its count, cover and images. The adapter is refreshed only if a row matched.
     */
    @Subscribe
    public void onUpdatePhotoAlbumEvent(AlbumChangedEvent event) {
        boolean changed = false;
        Iterator<Album> iter = albums.iterator();
        while (iter.hasNext()) {
            Album album = iter.next();
            if (album.name.equals(event.album.name)) {
                if (event.album.count == 0) {
                    iter.remove();
                } else {
                    album.count = event.album.count;
                    album.cover = event.album.cover;
                    album.images = event.album.images;
                }
                changed = true;
                break;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openAlbum(int position) {
        Intent intent = new Intent(getThemeContext(), PhotoGridActivity.class);
        // Copies all of this screen's extras, such as max_count and send_btn_label, to the grid,
        // then adds the tapped album. Request code 1 is what onActivityResult checks for.
        intent.putExtras(getIntent());
        intent.putExtra("album", albums.get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel from the grid, leaves this screen open so the user
        // can pick another album.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("photos", SelectedPhotos.paths);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public static void startForResult(Activity activity, int maxSelected, int reqCode, String sendBtnLabel) {
        Intent intent = createIntent(activity, maxSelected, sendBtnLabel);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * The caller reads the result from the "photos" extra; max_count and send_btn_label are passed
     * on to the grid by openAlbum.
     */
    public static Intent createIntent(Activity activity, int maxSelected, String sendBtnLabel) {
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        intent.putExtra("max_count", maxSelected);
        intent.putExtra("send_btn_label", sendBtnLabel);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Shares the activity's albums list instance, so changes the activity makes appear after
     * notifyDataSetChanged.
     */
    private static class AlbumAdapter extends BaseAdapter {

        List<Album> albums;
        Activity activity;

        /**
         * Thumbnails keyed by file path. Entries are added only on the main thread, in the decode
         * callback, and read in getView.
         */
        private Map<String, Bitmap> bitmapCache = new HashMap<>();

        public AlbumAdapter(Activity activity, List<Album> albums) {
            this.activity = activity;
            this.albums = albums;
        }

        @Override
        public int getCount() {
            return albums != null ? albums.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            View v;
            // A new row stores its views in a ViewHolder tag, so a recycled row skips the
            // findViewById lookups.
            if (convertView == null) {
                h = new ViewHolder();
                v = View.inflate(activity, PhotoPickerLayoutIds.listitem_photo_album, null);
                h.imageView = (ImageView) v.findViewById(PhotoPickerIds.iv_image);
                h.nameView = (TextView) v.findViewById(PhotoPickerIds.name);
                v.setTag(h);
            } else {
                v = convertView;
                h = (ViewHolder) v.getTag();
            }

            Album album = albums.get(position);
            h.nameView.setText(album.name + "(" + album.count + ")");
            if (album.images != null && album.images.size() > 0) {
                final String path = album.images.get(0).path;

                // Tagging the view with the path it should show lets the async callback see
                // whether the row has since been recycled for another album.
                h.imageView.setTag(path);
                Bitmap bitmap = bitmapCache.get(path);
                if (bitmap != null) {
                    h.imageView.setImageBitmap(bitmap);

                } else {
                    h.imageView.setImageBitmap(null);

                    final ViewHolder fh = h;
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The target is 63dp square, converted to pixels for the current
                            // density.
                            final Bitmap bitmap = decodeSampledBitmap(path, dpToPx(63), dpToPx(63));
                            if (bitmap != null) {
                                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        bitmapCache.put(path, bitmap);
                                        // If the row now shows another album, the tag differs and
                                        // only the cache is filled.
                                        if (path.equals(fh.imageView.getTag())) {
                                            fh.imageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

            } else {
                // Clearing the tag makes any decode still pending for this recycled row fail the
                // path check, so it cannot place a stale cover.
                h.imageView.setTag(null);
                h.imageView.setImageBitmap(null);
            }
            return v;
        }

        /**
         * The result is truncated, not rounded. For example, density 2.75 gives 63 * 2.75 =
         * 173.25, which becomes 173.
         */
        public static int dpToPx(int dp) {
            float scale = AppContextHolder2.onKickOff().getResources().getDisplayMetrics().density;
            return (int) (scale * dp);
        }

        /**
         * Returns the smallest power of two at which both integer-divided sides fit the request.
         * For example, 4000x3000 with a 173x173 request: at 16 the width is 250, still over, so
         * the next step gives 32, where 125 and 93 both fit, and 32 is returned. An image already
         * within bounds keeps 1.
         */
        public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }

        /**
         * Only the three pure rotation orientations map to degrees. A missing tag (defaulting to
         * 1), mirrored orientations and any exception while reading all yield 0.
         */
        public static int readExifRotation(String path) {
            int rotate = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        rotate = 0;
                }
            } catch (Exception ignored) {
            }
            return rotate;
        }

        /**
         * Returns null if the file is missing, an IOException occurs or decoding yields no bitmap.
         * The first pass reads only the bounds to choose a sample size, and the second decodes the
         * pixels, doubling the sample size after each failure.
         */
        public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
            Bitmap bitmap = null;

            File imgFile = new File(path);
            if (!imgFile.exists()) {
                return null;
            }
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(imgFile));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis, null, options);
                // The bounds pass has consumed the stream, so each decode attempt below opens a
                // fresh one.
                bis.close();
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                boolean isScale = false;
                options.inJustDecodeBounds = false;
                // Retry with a doubled sample size until decoding no longer throws
                while (!isScale) {
                    bis = new BufferedInputStream(new FileInputStream(imgFile));
                    try {
                        bitmap = BitmapFactory.decodeStream(bis, null, options);
                        isScale = true;
                    } catch (Exception | OutOfMemoryError e) {
                        options.inSampleSize *= 2;
                    }
                    bis.close();
                }
                if (bitmap == null) {
                    return null;
                }
                // Only these four exact extensions are checked for EXIF rotation; a mixed-case
                // suffix such as ".Jpg" is decoded unrotated.
                if (path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG")) {
                    int rotate = readExifRotation(path);
                    if (rotate > 0) {
                        android.graphics.Matrix matrix = new android.graphics.Matrix();
                        // Rotating about the centre with filtering on; createBitmap produces a new
                        // bitmap whose width and height are swapped for 90 and 270.
                        matrix.setRotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }
            } catch (IOException e) {
                Log.getStackTraceString(e);
                return null;
            } finally {
                IoUtils.close(bis);
            }
            return bitmap;
        }

        static class ViewHolder {
            private ImageView imageView;
            private TextView nameView;
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }
}
