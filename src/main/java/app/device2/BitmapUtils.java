/*
 * Bitmap helpers for decoding with downsampling, reading EXIF rotation, cropping to a bordered
 * circle, rotating, saving as PNG and loading. readPictureDegree and rotateBitmap pair up: the
 * angle read from a photo's EXIF data can be passed to rotateBitmap to turn it upright. Failures
 * are logged or printed and end in null, 0 or a silent return rather than an exception.
 */
package app.device2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.util.Log;

import app.log2.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeigth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);

        // decode options
        options.inJustDecodeBounds = false;
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        int inSampleSize = 1;

        // Only the longer edge sets the factor, e.g. 4000x3000 with reqWidth 1000 gives 4000/1000
        // = 4; a square image keeps 1, and integer division rounds down, so a 1999-pixel long edge
        // against 1000 still gives 1.
        if (imageWidth > imageHeight) {
            if (imageWidth > reqWidth) {
                inSampleSize = imageWidth / reqWidth;
            }
        } else if (imageWidth < imageHeight) {
            if (imageHeight > reqHeigth) {
                inSampleSize = options.outHeight / reqHeigth;
            }
        }
        // Values below 1 fall back to 1; the decoder itself rounds other factors down to a power
        // of two, so 3 behaves as 2.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeFile(path, options);
    }

    // check rotate angle
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; normal, mirrored and transposed
            // orientations, and a missing tag, give 0.
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            Logger.error("BitmapUtils", "readPictureDegree exception: " + e);
        }
        return degree;
    }

    /**
     * Crops the centered square of bitmap, scales it into a circle and draws it onto dstBitmap,
     * which is reused only when it is already minEdgeSize square; returns null only when bitmap is
     * null.
     */
    public static Bitmap createCircleImage(Bitmap dstBitmap, Bitmap bitmap, int minEdgeSize, int strokeColor, float strokeWidth) {
        if (bitmap == null) {
            return null;
        }
        if (dstBitmap == null || dstBitmap.getWidth() != minEdgeSize || dstBitmap.getHeight() != minEdgeSize) {
            dstBitmap = Bitmap.createBitmap(minEdgeSize, minEdgeSize, Bitmap.Config.ARGB_8888);
        }
        // Centered square crop, e.g. a 400x300 source gives length 300, left 50, top 0.
        int length = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - length) / 2;
        int top = (bitmap.getHeight() - length) / 2;


        boolean hasStroke = hasBorder(strokeColor, strokeWidth);
        // Init sizes
        float minEdgeDstBitmapSizeF = hasStroke ? minEdgeSize - 2 * strokeWidth : minEdgeSize * 1;

        // Scale bitmap
        final Matrix matrix = new Matrix();
        // The circle's diameter is minEdgeSize minus one stroke on each side, e.g. 100 with stroke
        // 4 gives 92, so scale = 92/300 for the crop above.
        float scale = minEdgeDstBitmapSizeF / length;
        matrix.setScale(scale, scale);
        final Bitmap inBitmap = Bitmap.createBitmap(bitmap, left, top, length, length, matrix, true);

        // Draw bitmap
        final Canvas canvas = new Canvas(dstBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final BitmapShader shader = new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        final float radius = hasStroke ? minEdgeSize - 2 * strokeWidth : minEdgeSize;
        float min_radius = radius / 2;
        canvas.save();
        if (hasStroke) {
            // Shifting by strokeWidth centers the 92-pixel circle in the 100-pixel bitmap, leaving
            // a 4-pixel ring for the border.
            canvas.translate(strokeWidth, strokeWidth);
        }
        canvas.drawCircle(min_radius, min_radius, min_radius, paint);
        canvas.restore();

        // draw border
        if (hasStroke) {
            final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);

            final Path path = new Path();
            final RectF rectF = new RectF(canvas.getClipBounds());
            final float inset = strokeWidth / 2;
            // Insetting by half the width keeps the stroke, which is centered on the oval, inside
            // the bitmap: with width 4 the oval runs 2..98 and the stroke covers 0..4 and 96..100.
            rectF.inset(inset,inset);
            path.addOval(rectF, Path.Direction.CW);
            canvas.drawPath(path, strokePaint);
        }
        return dstBitmap;
    }

    private static boolean hasBorder(int mStrokeColor, float mStrokeWidth) {
        // No border when the color is fully transparent or the width is -1 (within 1e-7); any
        // other width, 0 included, counts as a border.
        return mStrokeColor != Color.TRANSPARENT && Math.abs(mStrokeWidth + 1) > 0.0000001f;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled, so callers must drop their reference to it and use only the
        // returned bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * 保存bitmap
     */
    public static void saveBitmap(Bitmap bmp, String filename, boolean overwrite) {
        if (filename == null || bmp == null) {
            return;
        }

        File file = new File(filename);
        if (file.exists() && !overwrite) {
            return;
        }

        // Data goes to filename plus _tmp first and, once fully written, is renamed to filename in the finally block.
        String filename_tmp = filename + "_tmp";

        BufferedOutputStream out = null;
        boolean compressed = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(filename_tmp));
            // PNG is lossless, so the quality 30 has no effect on the output.
            compressed = bmp.compress(Bitmap.CompressFormat.PNG, 30, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }

                file = new File(filename_tmp);
                // The rename runs only after a successful compress, so filename is never replaced
                // by a partial file; renameTo's result is only logged.
                if (compressed && file.exists()) {
                    boolean ret = file.renameTo(new File(filename));
                    Log.d("saveBitmap", "rename,ret=" + ret);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static Bitmap loadBitmap(String filename) {
        if (filename != null) {
            try {
                return BitmapFactory.decodeFile(filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
