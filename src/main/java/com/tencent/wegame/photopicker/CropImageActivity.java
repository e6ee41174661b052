/*
 * Crops a picked image: it decodes the source Uri downsampled, applies rotation or horizontal
 * mirroring, shows it in a CropImageView and on confirm stores the crop in the static resultBitmap
 * before finishing with RESULT_OK. Start it with getStartIntent, whose extras dispatchCreate reads
 * back. Decoding runs on a cpuIO executor thread after EXIF orientation is read and storage read
 * permission is granted; the bitmap reaches the handler through the croppedBitmap field and
 * message 0. A failed decode shows a toast and finishes with RESULT_CANCELED.
 */
package com.tencent.wegame.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

import app.log2.Logger;

import com.tbruyelle.rxpermissions2.PermissionRequester;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.core.util.WindowUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.photopicker.base.CropImageView;
import com.tencent.wegame.photopicker.ColorRes2;
import com.tencent.wegame.photopicker.PhotoPickerDimenIds;
import com.tencent.wegame.photopicker.PhotoPickerIds;
import com.tencent.wegame.photopicker.PhotoPickerLayoutIds;
import com.tencent.wegame.photopicker.StringResources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.device2.DensityUtils;
import ui.bar.TextWidget;

/**
 * 裁剪图片Activity
 */
public class CropImageActivity extends AppBaseActivity {
    private final Logger.TaggedLogger log = new Logger.TaggedLogger("photo", "CropImageUI");

    /**
     * From the ratioX2Y extra; 1 means a square crop box, any other value a box half as tall as it
     * is wide.
     */
    private int aspectRatio = 1; // 裁剪宽高比例
    /**
     * Starts from the rotateDegree extra and is overwritten when sourceFile's EXIF orientation is
     * 90, 180 or 270.
     */
    private int rotateDegree = 0; // 图片旋转角度
    private boolean flipHorizontal = defaultFlip; // 是否水平反转
    private CropImageView cropView; // 裁剪view
    /**
     * Written on the background thread and read in handleMessage after message 0; null there means
     * decoding failed.
     */
    public Bitmap croppedBitmap; // 要进行裁剪的原始Bitmap
    private Uri sourceUri; // 要裁剪的bitmap来源uri
    private File sourceFile; // 要裁剪的bitmap来源文件
    private PermissionRequester permissionRequester;
    /**
     * 接收裁剪完成的Bitmap结果
     */
    public static Bitmap resultBitmap;

    /**
     * 处理缩略图结果
     */
    private Handler handler = new Handler() {
        // This Handler binds to the looper of the thread that constructs the activity, so this
        // runs there rather than on the decode thread.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (croppedBitmap != null) {
                    // The crop box is 640 wide; its height is 640 for aspectRatio 1 and 320
                    // otherwise, so ratioX2Y 2 gives 640x320.
                    int width = 640;
                    int height = width;
                    if (aspectRatio == 1) {
                        height = width;
                    } else {
                        height = width / 2;
                    }
                    cropView.setDrawable(new BitmapDrawable(croppedBitmap), width, height);
                } else {
                    ToastUtil.showToast(CropImageActivity.this, ResourceUtils.getString(StringResources.t_g_p_crop_image_u_i));
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    };

    /**
     * Private and never assigned in this class, so flipHorizontal starts false and only EXIF can
     * set it.
     */
    private static boolean defaultFlip; // 是否水平反转

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        setContentView(PhotoPickerLayoutIds.activity_crop_image);

        permissionRequester = new PermissionRequester();

        initTitleBar();

        // Keys must match the extras written by getStartIntent.
        sourceUri = getIntent().getParcelableExtra("uri");
        aspectRatio = getIntent().getIntExtra("ratioX2Y", 1);
        rotateDegree = getIntent().getIntExtra("rotateDegree", 0);
        cropView = (CropImageView) findViewById(PhotoPickerIds.cropImg);
        sourceFile = (File) getIntent().getSerializableExtra("file");

        // Without a source Uri there is nothing to decode, so the activity closes before any
        // background work starts.
        if (sourceUri == null) {
            finish();
            return;
        }

        // 处理原始裁剪文件缩略图到指定尺寸
        AppExecutors.getInstance().cpuIO().execute(new Runnable() {
            @Override
            public void run() {
                // 读取文件的角度
                if (sourceFile != null) {
                    // Only a File source is read for EXIF; a Uri-only source keeps the rotation
                    // from the intent.
                    readExifOrientation();
                }

                // 异步处理原始图片
                PermissionRequester requester = permissionRequester;
                requester.setGrantListener(new PermissionRequester.GrantListener() {
                    @Override
                    public void onGranted(String[] permissions, String[] grantResults) {
                        croppedBitmap = decodeBitmap();
                        handler.sendEmptyMessage(0);
                    }
                });
                requester.setDenyListener(new PermissionRequester.DenyListener() {
                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        finish();
                    }
                });
                // Decoding waits for READ_EXTERNAL_STORAGE; on denial the activity finishes
                // without setting a result here.
                requester.request(CropImageActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, null);

            }
        });

    }

    /**
     * reusedFile may be null, in which case EXIF reading is skipped; rotateDegree and ratioX2Y
     * feed the fields of the same meaning.
     */
    public static Intent getStartIntent(Activity activity, Uri headUrl, File reusedFile, int rotateDegree, int ratioX2Y) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("uri", headUrl);
        intent.putExtra("rotateDegree", rotateDegree);
        intent.putExtra("ratioX2Y", ratioX2Y);
        intent.putExtra("file", reusedFile);
        return intent;
    }

    private void initTitleBar() {
        setActionBarTitle(ResourceUtils.getString(StringResources.crop_image_activity));
        setTitleTextColor(ColorRes2.C7);
        setTitleMargins(0, getResources().getDimensionPixelSize(PhotoPickerDimenIds.T3));

        // 初始化标题栏右侧按钮
        TextWidget confirmBtn = new TextWidget();
        // The right-hand title button is the only trigger for cropping and returning a result.
        confirmBtn.setClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        getTitleBar().addRightWidget(confirmBtn);
        confirmBtn.setText4(ResourceUtils.getString(StringResources.crop_image_activity_1));
        confirmBtn.setTextColor2(getResources().getColor(ColorRes2.C8));
        confirmBtn.setTextSizeWithUnit(0, getResources().getDimensionPixelSize(PhotoPickerDimenIds.T4));
        confirmBtn.setPadding3(0, 0, DensityUtils.dpToPxWithContext(this, 13), 0);
    }

    private Bitmap decodeBitmap() {
        try {
            // With a rotation, the first decode already doubles the sample factor, since
            // rotateAndFlip holds the decoded bitmap and its rotated copy at the same time.
            return rotateAndFlip(rotateDegree == 0 ? // 优先使用Matrix处理旋转角度
                            decodeFromUri(sourceUri, buildDecodeOptions(1)) : // 加载原始图片
                            decodeFromUri(sourceUri, buildDecodeOptions(2)), // 加载原始图片
                    rotateDegree, flipHorizontal);

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError it retries once with the doubled factor; a second failure
            // finishes the activity and returns null. Any other throwable also returns null, which
            // sends the handler down its toast-and-cancel path.
            log.error("OutOfMemoryError > " + e.getMessage());
            try {
                // 内存不足时使用更大的采样率重新加载
                return rotateAndFlip(decodeFromUri(sourceUri, buildDecodeOptions(2)),
                        rotateDegree, flipHorizontal);
            } catch (OutOfMemoryError ee) {
                log.error("OutOfMemoryError > " + ee.getMessage());
                finish();
            } catch (Throwable th) {
                finish();
            }
        } catch (Throwable e) {
            log.error("OutOfMemoryError > " + e.getMessage());
        }
        return null;
    }

    private void readExifOrientation() {
        try {
            ExifInterface exifInterface = new ExifInterface(sourceFile.getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            log.verbose("crop exifInterface orientation = " + orientation);

            // Only 90, 180 and 270 degree rotations and a horizontal flip change state; every
            // other orientation value leaves rotateDegree and flipHorizontal as they were.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flipHorizontal = true;
                default:
                    break;
            }

        } catch (Exception e) {
            log.error(e.getMessage());
        }

    }

    /**
     * 裁剪并生成结果图
     */
    protected void cropAndFinish() {
        // An exception from the crop is only logged; the activity still finishes with RESULT_OK,
        // and callers read the image from resultBitmap.
        try {
            resultBitmap = cropView.getCropImage();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 构造用于加载大图的图片解码参数
     */
    private BitmapFactory.Options buildDecodeOptions(int scaleSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        BitmapFactory.Options op = new BitmapFactory.Options();
        // A bounds-only pass: inJustDecodeBounds fills outWidth and outHeight without allocating
        // pixels.
        op.inJustDecodeBounds = true;
        try {
            decodeFromUri(sourceUri, op);
        } catch (Throwable th) {
            log.error("Throwable > " + th.getMessage());
        }
        // Ratio of image pixels to screen pixels. Above 4, the sample size grows with its square
        // root, times scaleSize. Example: 4000x3000 on a 1080x1920 screen gives 12,000,000 /
        // 2,073,600 ≈ 5.79; sqrt(5.79 / 4) ≈ 1.20, so inSampleSize is 1 with scaleSize 1 and 2
        // with scaleSize 2 (2.41 truncated).
        float screenScale = 1.0f * op.outWidth * op.outHeight / WindowUtil.getScreenWidth(this) / WindowUtil.getScreenHeight((Context) this);
        if (screenScale > 4f) {
            o.inSampleSize = (int) (Math.sqrt(screenScale / 4) * scaleSize);
        } else {
            o.inSampleSize = scaleSize;
        }
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and carries no alpha.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        o.inPurgeable = true;
        o.inDither = false;
        o.inInputShareable = true;
        return o;
    }

    /**
     * Opens a new stream on each call, so the bounds pass and the real decode each read the source
     * from the start; in the bounds pass the returned bitmap is null.
     */
    private Bitmap decodeFromUri(Uri data, BitmapFactory.Options o) throws IOException {
        Bitmap bitmap = null;
        InputStream is = getContentResolver().openInputStream(data);
        bitmap = BitmapFactory.decodeStream(is, null, o);
        if (is != null) is.close();
        return bitmap;
    }

    /**
     * Rotation takes precedence: a non-zero rotateDegree means flipHorizontal is ignored. The
     * input comes back unchanged for null, for zero rotation without flip, or when the copy hits
     * OutOfMemoryError.
     */
    public static Bitmap rotateAndFlip(Bitmap srcBmp, int rotateDegree, boolean flipHorizontal) {
        if (rotateDegree != 0 && srcBmp != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateDegree, srcBmp.getWidth() / 2.0f, srcBmp.getHeight() / 2.0f);
            try {
                Bitmap dstbmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(),
                        srcBmp.getHeight(), matrix, true);
                // createBitmap can return the source itself; recycling it then would destroy the
                // returned image, so it is returned directly.
                if (srcBmp == dstbmp) {
                    return srcBmp;
                }
                srcBmp.recycle();
                srcBmp = dstbmp;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else if (flipHorizontal && srcBmp != null) {
            Matrix matrix = new Matrix();
            // Scaling x by -1 mirrors the image left to right; the copy then replaces and recycles
            // the source as in the rotation branch.
            matrix.postScale(-1, 1);
            try {
                Bitmap dstbmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
                if (srcBmp == dstbmp) {
                    return srcBmp;
                }
                srcBmp.recycle();
                srcBmp = dstbmp;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return srcBmp;
    }
}
