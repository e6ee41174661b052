/*
 * Crops a picked image. The caller builds the launch intent with createIntent; this screen then
 * decodes the image on an IO thread, corrects its rotation and flip, and passes the bitmap to
 * CropView through a main-thread Handler. Decoding reads the EXIF orientation from the file extra
 * when present, chooses a sample size against the screen area, decodes as RGB_565 through the
 * content resolver and rotates or mirrors the result. The title-bar confirm button puts the crop
 * in the static croppedBitmap and finishes with RESULT_OK, or clears it and finishes with
 * RESULT_CANCELED, so the result travels through that field rather than the intent.
 */
package com.tencent.wegame.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ThreadExecutor;
import com.tencent.wegame.core.ads.BaseProgressDialog;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import lib.kit.base.log.TLog;
import app.device2.DensityUtils;
import ui.bar.TextWidget;

import java.io.File;
import java.io.InputStream;

public class TGPCropImageUI extends AppBaseActivity {
    private static final String TAG = "TGPCropImageUI";
    private CropView cropView;
    private Uri sourceUri;
    private File sourceFile;
    /**
     * Written on the IO thread before message 0 is sent and read in the handler on the main
     * thread, so the message orders the write before the read.
     */
    public Bitmap sourceBitmap;
    /**
     * Width-to-height ratio of the crop output, taken from the ratioX2Y extra, default 1.
     */
    private float aspectRatio = 1.0f;
    /**
     * Static handoff of the crop result; it still holds the last bitmap after this activity
     * finishes, until the next confirm overwrites it.
     */
    public static Bitmap croppedBitmap;
    /**
     * Starts from the intent and is replaced by the EXIF orientation for rotated file images.
     */
    private int rotateDegree = 0;
    /**
     * Starts as defaultFlip, which is false, and becomes true only for an EXIF horizontal flip.
     */
    private boolean flipHorizontal = defaultFlip;
    private BaseProgressDialog progressDialog;
    /**
     * Built on the thread that creates the activity, the main thread, so handleMessage can touch
     * views and the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (sourceBitmap != null) {
                    float ratio = aspectRatio;
                    int outputWidth = 640;
                    // Output width is fixed at 640 and height follows the ratio, truncated: ratio
                    // 2 gives 640x320, and ratio 0.75 gives 640x853.
                    int outputHeight = (int) (outputWidth / ratio);
                    cropView.setDrawable(new BitmapDrawable(sourceBitmap), outputWidth, outputHeight);
                } else {
                    ToastUtil.showToast(getActivity2(),
                            ResourceUtils.getString(R.string.t_g_p_crop_image_u_i));
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    };
    private static boolean defaultFlip = false;

    @Override
    public void initContent() {
        super.initContent();
        setActionBarTitle(ResourceUtils.getString(R.string.t_g_p_crop_image_u_i_1));
        cropView = new CropView(getActivity2());
        cropView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(cropView);
        // Extra keys must match those written by createIntent; missing extras fall back to ratio 1
        // and rotation 0.
        sourceUri = getIntent().getParcelableExtra("uri");
        aspectRatio = getIntent().getFloatExtra("ratioX2Y", 1.0f);
        rotateDegree = getIntent().getIntExtra("rotateDegree", 0);
        sourceFile = (File) getIntent().getSerializableExtra("file");
        // Without a Uri there is nothing to decode, so the screen closes before the dialog or
        // worker starts.
        if (sourceUri == null) {
            finish();
            return;
        }
        initRightButton();
        progressDialog = new BaseProgressDialog(getActivity2());
        progressDialog.setTitle(ResourceUtils
                .getString(R.string.t_g_p_crop_image_u_i_2));
        progressDialog.show();
        // decode the source image off the main thread, then show it via the handler
        ThreadExecutor.runOnIoThread(new Runnable() {

            @Override
            public void run() {
                // EXIF can be read only from a file, so a Uri-only launch keeps the rotation
                // passed in the intent.
                if (sourceFile != null) {
                    // Must run before initBitmap, which reads the rotation and flip this step
                    // sets.
                    initRotationDegree();
                }
                sourceBitmap = initBitmap();
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The file may be null to skip EXIF; rotateDegree is a starting value that EXIF can replace.
     */
    public static Intent createIntent(Activity activity, Uri uri, File file,
                                      int rotateDegree, float ratioX2Y) {
        Intent intent = new Intent(activity, TGPCropImageUI.class);
        intent.putExtra("uri", uri);
        intent.putExtra("rotateDegree", rotateDegree);
        intent.putExtra("ratioX2Y", ratioX2Y);
        intent.putExtra("file", file);
        return intent;
    }

    private void initRightButton() {
        TextWidget rightBtn = new TextWidget() {
            @Override
            protected void applyAttributes(TextView textView) {
                super.applyAttributes(textView);
                int padding = DensityUtils.dp2px(10);
                textView.setPadding(padding, 0, padding, 0);
            }
        };
        rightBtn.setText4(ResourceUtils
                .getString(R.string.t_g_p_crop_image_u_i_3));
        rightBtn.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bitmap cropImage = null;
                try {
                    cropImage = cropView.getCropImage();
                } catch (OutOfMemoryError e) {
                    TLog.e(TAG, "crop out of memory 1");
                    System.gc();
                    System.runFinalization();
                    try {
                        cropImage = cropView.getCropImage();
                    } catch (OutOfMemoryError ex) {
                        TLog.e(TAG, "crop out of memory 2");
                    }
                }

                // Success stores the bitmap in the static field for the caller; failure clears it
                // so a stale crop is not read back.
                if (cropImage != null) {
                    croppedBitmap = cropImage;
                    setResult(RESULT_OK);
                } else {
                    croppedBitmap = null;
                    ToastUtil.showToast(TGPCropImageUI.this,
                            ResourceUtils
                                    .getString(R.string.t_g_p_crop_image_u_i_4));
                    setResult(RESULT_CANCELED);
                }
                // Finishing in both branches means the caller always receives a result code.
                finish();
            }
        });
        getTitleBar().addRightWidget(rightBtn);
    }

    /**
     * Decodes with base sample size 1, or 2 when a rotation is pending, because rotateBitmap then
     * allocates a second full bitmap; getOptions may raise the size further for large images.
     */
    private Bitmap initBitmap() {
        try {
            Bitmap resultBmp;
            if (rotateDegree == 0) {
                resultBmp = decodeUri(sourceUri, getOptions(1));
            } else {
                resultBmp = decodeUri(sourceUri, getOptions(2));
            }

            // decodeStream returns null for unreadable data, so getWidth then throws and the last
            // catch turns that into a null result.
            TLog.v(TAG, "origin Bitmap width=" + resultBmp.getWidth()
                    + ",height=" + resultBmp.getHeight());
            return rotateBitmap(resultBmp, rotateDegree, flipHorizontal);
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, decoding is retried once at sample size 2; if that
            // also fails, the screen is finished and null is returned.
            TLog.e(TAG, "initBitmap: try repair out of memory");
            Bitmap resultBmp;
            try {
                resultBmp = decodeUri(sourceUri, getOptions(2));
                return rotateBitmap(resultBmp, rotateDegree, flipHorizontal);
            } catch (OutOfMemoryError ex) {
                TLog.e(TAG, "initBitmap: out of memory again after repair");
                finish();
            } catch (Throwable e1) {
                finish();
            }
        } catch (Throwable e) {
            TLog.e(TAG, "initBitmap exception: " + e);
        }
        return null;
    }

    /**
     * Maps the EXIF orientation of sourceFile onto rotateDegree or flipHorizontal; a normal or
     * other orientation, or any read error, leaves the intent values.
     */
    private void initRotationDegree() {
        try {
            ExifInterface exif = null;
            if (sourceFile != null) {
                exif = new android.media.ExifInterface(
                        sourceFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(
                        android.media.ExifInterface.TAG_ORIENTATION,
                        android.media.ExifInterface.ORIENTATION_NORMAL);
                TLog.v(TAG, "exifInterface orientation=" + orientation);
                switch (orientation) {
                    case android.media.ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                        rotateDegree = 90;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                        rotateDegree = 180;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                        rotateDegree = 270;
                        break;
                    case android.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        // The flip takes effect only when rotateDegree is 0, since rotateBitmap
                        // mirrors only in that case.
                        flipHorizontal = true;
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            TLog.e(TAG, "initRotationDegree exception: " + e);
        }
    }

    private BitmapFactory.Options getOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.Options optionsbitMap = new BitmapFactory.Options();
        optionsbitMap.inJustDecodeBounds = true;
        try {

            // A bounds-only decode fills outWidth and outHeight without allocating pixels; if it
            // fails they keep default values and t stays far below 4.
            decodeUri(sourceUri, optionsbitMap);
        } catch (Throwable e) {
            TLog.e(TAG, "getOptions exception: " + e);
        }

        // t is the image area measured in screen areas. Above 4, the sample size is multiplied by
        // sqrt(t/4) and truncated: 8000x6000 on a 1080x1920 screen gives t of about 23.1, so base
        // 1 becomes 2 and base 2 becomes 4.
        float t = optionsbitMap.outHeight * 1.0f * optionsbitMap.outWidth
                / DensityUtils.getScreenWidth(getActivity2()) / DensityUtils.getScreenHeight(getActivity2());
        if (t > 4f) {
            TLog.v(TAG, "getOptions: t=" + t);
            options.inSampleSize = (int) (sampleSize * Math.sqrt(t / 4f));
        } else {
            options.inSampleSize = sampleSize;
        }
        TLog.v(TAG, "getOptions: opt.inSampleSize = %d"
                + options.inSampleSize);
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inDither = false;
        options.inInputShareable = true;

        return options;
    }

    /**
     * With inJustDecodeBounds set, this returns null and only fills the size fields; any failure
     * propagates to the callers, each of which catches Throwable.
     */
    private Bitmap decodeUri(Uri selectedImage, BitmapFactory.Options options)
            throws Throwable {
        Bitmap bmp;
        InputStream stream = getContentResolver().openInputStream(
                selectedImage);
        bmp = BitmapFactory.decodeStream(stream, null, options);
        if (stream != null) {
            stream.close();
        }
        return bmp;
    }

    /**
     * Rotates aBitmap by the given degrees, or mirrors it horizontally when no rotation is given.
     *
     * @param aBitmap    src Bitmap
     * @param aDegree    rotation in degrees
     * @param flipHorizo mirror horizontally when aDegree is 0
     * @return the transformed bitmap, or the source bitmap when it is unchanged
     */
    public static Bitmap rotateBitmap(Bitmap aBitmap, int aDegree,
                                      boolean flipHorizo) {
        Bitmap rotateBM = aBitmap;
        // Rotation turns the bitmap about its center with filtering; a null bitmap skips both
        // branches and null is returned.
        if (aDegree != 0 && aBitmap != null) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(aDegree, aBitmap.getWidth() / 2.0f,
                    aBitmap.getHeight() / 2.0f);

            try {
                rotateBM = Bitmap.createBitmap(aBitmap, 0, 0,
                        aBitmap.getWidth(), aBitmap.getHeight(), rotateMatrix,
                        true);
                // createBitmap can return the source itself when the matrix changes nothing, and
                // the source must not be recycled then.
                if (aBitmap == rotateBM) {
                    return aBitmap;
                }
                // Recycling the source frees its pixels at once so only the transformed copy stays
                // in memory; callers must not use aBitmap afterwards.
                aBitmap.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else if (flipHorizo && aBitmap != null) {
            Matrix rotateMatrix = new Matrix();
            // A scale of -1 on x mirrors the image left to right.
            rotateMatrix.postScale(-1f, 1.0f);
            try {
                rotateBM = Bitmap.createBitmap(aBitmap, 0, 0,
                        aBitmap.getWidth(), aBitmap.getHeight(), rotateMatrix,
                        true);
                if (aBitmap == rotateBM) {
                    return aBitmap;
                }
                aBitmap.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return rotateBM;
    }

}
