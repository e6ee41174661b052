/*
 * Builds a list of image albums from the device's MediaStore by grouping every external image row
 * by bucket id into Album objects, kept in insertion order. getAlbums is the entry point: it runs
 * scanAlbums on the first call or when asked to reload, then copies the cached albums into a new
 * list. scanAlbums first fills a map from image id to thumbnail path, then walks the images
 * newest-first, appending one ImageItem per row and recording each bucket's parent directory.
 * Afterwards it drops buckets whose directory exists but lists no files. One shared instance holds
 * this cache.
 */
package com.tencent.wegame.photopicker.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.log2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader {
    private static final Logger.TaggedLogger LOG =
            new Logger.TaggedLogger("photo", "AlbumHelper");

    /**
     * Resolved from the application context, so the cached instance keeps no reference to the
     * Context passed in.
     */
    private ContentResolver resolver;
    /**
     * Keyed by the image id as a decimal string, the same form as the _ID string read in
     * scanAlbums; the value is the thumbnail file path.
     */
    private HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
    /**
     * A LinkedHashMap, so albums come out in the order their first row was seen, which puts the
     * album holding the most recently modified image first.
     */
    private HashMap<String, Album> buckets = new LinkedHashMap<String, Album>();
    /**
     * Set only after a scan finishes, so getAlbums can skip rescanning.
     */
    private boolean loaded;
    private static AlbumLoader instance;

    private AlbumLoader(Context mContext) {
        this.resolver = mContext.getApplicationContext().getContentResolver();
    }

    /**
     * Creates the instance lazily; once it exists, the context argument of later calls is ignored.
     */
    public static AlbumLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumLoader(context);
        }
        return instance;
    }

    private void loadThumbnails() {
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (null == cursor) {
            return;
        }
        readThumbnails(cursor);
        cursor.close();
    }

    /**
     * An empty cursor leaves the map unchanged; a later row with the same image id overwrites the
     * earlier path.
     */
    private void readThumbnails(Cursor cursor) {
        if (cursor.moveToFirst()) {
            int imageIdCol = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataCol = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

            int imageId;
            String data;
            do {
                imageId = cursor.getInt(imageIdCol);
                data = cursor.getString(dataCol);
                thumbnailPaths.put("" + imageId, data);
            } while (cursor.moveToNext());
        }
    }


    /**
     * If the image query returns null, this returns before loaded is set, so the next getAlbums
     * call scans again.
     */
    private void scanAlbums() {
        final Map<String, String> bucketPaths = new HashMap<String, String>();
        buckets.clear();

        loadThumbnails();

        final String columns[] = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.IS_PRIVATE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        // Sorting newest first makes the images inside each album newest first and orders albums
        // by their newest image.
        final String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = null;

        try {

            cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, order);
            if (cursor == null) {
                return;
            }

            String bucketId;
            String name;
            String path;
            if (cursor.moveToFirst()) {
                int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketNameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

                do {
                    String _id = cursor.getString(idCol);
                    path = cursor.getString(pathCol);
                    name = cursor.getString(bucketNameCol);
                    bucketId = cursor.getString(bucketIdCol);

                    // The first row seen for a bucket creates its album and supplies its display
                    // name.
                    Album bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new Album();
                        buckets.put(bucketId, bucket);
                        bucket.images = new ArrayList<ImageItem>();
                        bucket.name = name;
                    }
                    // Goes up once per row, alongside the add below, so it matches the number of
                    // ImageItems in the album.
                    bucket.count++;
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = path;
                    String thumbnail = thumbnailPaths.get(_id);

                    bucket.images.add(imageItem);
                    // Takes the parent directory, e.g. "/sdcard/DCIM/Camera/a.jpg" gives
                    // "/sdcard/DCIM/Camera"; the check lastIndex > 0 skips a path with no slash or
                    // only a leading one.
                    int lastIndex = path.lastIndexOf("/");
                    if (lastIndex > 0) {
                        String bucketPath = path.substring(0, lastIndex);
                        bucketPaths.put(bucketId, bucketPath);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An album is removed only when its recorded directory exists and list() returns an empty
        // array; a missing directory or a null listing keeps it.
        for (Map.Entry<String, String> item : bucketPaths.entrySet()) {
            String path = item.getValue();
            File directory = new File(path);
            if (directory.isDirectory() && directory.exists()) {
                String files[] = directory.list();
                if (files != null && files.length == 0) {
                    buckets.remove(item.getKey());
                }
            }
        }

        loaded = true;
    }

    /**
     * Returns a new list, but the Album objects in it are the cached ones. If scanning throws, the
     * message is logged and an empty list comes back.
     */
    public List<Album> getAlbums(boolean reloadAlbums) {
        List<Album> buckets = new ArrayList<Album>();
        try {
            if (reloadAlbums || !loaded) {
                scanAlbums();
            }
            for (Map.Entry<String, Album> entryItem : this.buckets.entrySet()) {
                buckets.add(entryItem.getValue());
            }
        } catch (Throwable e) {
            LOG.error(e.getMessage());
        }
        return buckets;
    }
}
