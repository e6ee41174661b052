/*
 * Backs a grid of photo cells from a list of ImageItem, binding each recycled cell through a
 * PhotoViewHolder kept in the view's tag. getView shows a cached thumbnail when there is one.
 * Otherwise it blanks the cell and decodes the file on the disk-IO executor at a quarter of the
 * screen width. The main thread then caches the result and sets it only if the holder still shows
 * that path. Each bind also draws the item's selection number and marks, and forwards taps on the
 * select area to the registered listener. The static helpers pick a power-of-two sample size,
 * double it after each out-of-memory error, and turn JPEG files upright by their EXIF orientation.
 */
package com.tencent.wegame.photopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.core.util.WindowUtil;
import com.tencent.wegame.photopicker.base.ImageItem;
import com.tencent.wegame.photopicker.base.PhotoViewHolder;

import app.log2.Logger.TaggedLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends BaseAdapter {

    private static final TaggedLogger LOG = new TaggedLogger("photo", "CPhotoGridAdapter");

    public interface OnPhotoClickListener {
        void onPhotoClick(ImageItem item);
    }

    private List<ImageItem> photos;
    private OnPhotoClickListener clickListener;
    /**
     * Read only in getView, so a change shows only on cells bound afterwards. While true, the
     * unselectable overlay is hidden on every cell.
     */
    public boolean hideSelection = true;


    /**
     * Keyed by ImageItem.path. Entries are only added on the main thread; beyond 100 thumbnails the
     * least recently used one is dropped, and its cell decodes again when it is shown.
     */
    private Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        // The true passed to the constructor orders entries by access, so each get in getView
        // marks a thumbnail as recently used. The eldest entry is dropped as the 101st is put.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > 100;
        }
    };

    /** Path currently bound to each holder; read and written on the main thread only. */
    private final Map<PhotoViewHolder, String> boundPaths = new HashMap<>();

    public PhotoGridAdapter(List<ImageItem> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers needing the item must read the list they
        // passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow positions and change if the list is
        // reordered.
        return i;
    }


    @Override
    public View getView(int i, View view, final ViewGroup viewGrp) {
        final PhotoViewHolder vh;
        // Holders live in the view's tag, so every recycled view must have been made by this
        // method.
        if (view == null) {
            vh = new PhotoViewHolder();
            view = vh.createView(viewGrp.getContext());
            view.setTag(vh);
        } else {
            vh = (PhotoViewHolder) view.getTag();
        }

        final ImageItem item = photos.get(i);
        // Recorded before any background decode starts, so a late result can tell whether this
        // holder has since moved to another photo.
        boundPaths.put(vh, item.path);
        Bitmap bitmap = bitmapCache.get(item.path);

        if (bitmap != null) {
            vh.image.setImageBitmap(bitmap);
        } else {
            vh.image.setImageBitmap(null);
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Both requested sides are a quarter of the screen width; on a 1080-pixel-wide
                    // screen that requests 270 by 270.
                    final Bitmap bitmap = decodeSampledBitmap(item.path, (int) (WindowUtil.getScreenWidth(viewGrp.getContext()) / 4f), (int) (WindowUtil.getScreenWidth(viewGrp.getContext()) / 4f));
                    // A failed or missing decode posts nothing, so the cell stays blank and the
                    // next bind of this path tries again.
                    if (bitmap != null) {
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Cached even when the holder has moved on, so a later bind of
                                // this path hits the cache.
                                bitmapCache.put(item.path, bitmap);
                                if (item.path.equals(boundPaths.get(vh))) {
                                    vh.image.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            });
        }

        String checkBoxText = null;
        boolean selected = item.selected;

        vh.selectState.setSelected(selected);
        if (selected) {
            // The index is zero-based but shown from one: index 0 displays "1".
            checkBoxText = String.valueOf(item.index + 1);
        } else {
            checkBoxText = null;
        }

        vh.selectState.setText(checkBoxText);
        // A fresh listener on each bind captures this item. The adapter's listener is read at tap
        // time, so setClickListener also affects cells already bound.
        vh.selectStateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPhotoClick(item);
                }
            }
        });

        vh.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Swallows clicks so they don't reach the views underneath
        vh.unselectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The overlay appears only when hideSelection is false and the item is unselected.
        vh.unselectable.setVisibility(hideSelection || selected ? View.GONE : View.VISIBLE);
        return view;
    }

    public void setClickListener(OnPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Integer division is used throughout. For a 4000 by 3000 image and 270 by 270 requested, 1,
     * 2, 4 and 8 still leave the width over 270. At 16 the sides are 250 and 187, so 16 is
     * returned. An image already within bounds gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Double the sample size until both dimensions fit the requested size
            inSampleSize = 1;

            while (height / inSampleSize > reqHeight
                    || width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * Any orientation other than the three rotations, including flips or a missing tag, yields 0.
     * A failure to read the file does too.
     */
    public static int readExifRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);

            // We only recognize a subset of orientation tag values.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            // ignore
            return 0;
        }
        return 0;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        File f = new File(path);

        // A missing file returns null before any stream is opened.
        if (!f.exists()) {
            return null;
        }

        BufferedInputStream inputStream = null;
        try {

            inputStream = new BufferedInputStream(new FileInputStream(f));
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The bounds pass consumes the stream, so the real decode reopens the file.
            inputStream.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;

            boolean decoded = false;

            // Each attempt that runs out of memory doubles inSampleSize and reopens the file. The loop ends on
            // the first decode that returns without throwing, even if that decode returned null.
            while (!decoded) {


                try {
                    inputStream = new BufferedInputStream(new FileInputStream(f));
                    bitmap = BitmapFactory.decodeStream(inputStream, null,
                            options);
                    decoded = true;
                } catch (OutOfMemoryError e) {
                    // After an out-of-memory error the next attempt opens a fresh stream and
                    // decodes at half the previous resolution.
                    options.inSampleSize *= 2;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

            }

            if(bitmap==null){
                return null ;
            }

            // Only these four exact extensions are checked, so a name like photo.Jpg is returned
            // unrotated.
            if(path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG")){
                int rotation = readExifRotation(path);
                if (rotation > 0) {
                    Matrix matrix = new Matrix();
                    // Rotating by 90 or 270 swaps width and height in the new bitmap; the true
                    // argument filters the result.
                    matrix.setRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
            }
            return bitmap;
        } catch (Exception e) {
            // Any other exception, such as an IOException while reading, is logged and turned into
            // null.
            LOG.info(e.getMessage());
            return null ;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
