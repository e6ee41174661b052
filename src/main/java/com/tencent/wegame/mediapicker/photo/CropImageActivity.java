/*
 * Activity that loads one image from the "uri" extra, corrects its orientation from the EXIF data
 * of the "file" extra, and shows it in a CropImageView sized 640 by 640 or 640 by 320.
 * dispatchCreate reads the extras, then on a background executor reads EXIF and requests
 * READ_EXTERNAL_STORAGE. On grant, decodeCropImage builds a downsampled bitmap and handler message
 * 0 puts it in the view on the main thread, or shows a toast and cancels if decoding gave null.
 * The confirm widget stores the crop in the static cropResult and finishes with RESULT_OK; callers
 * read that static, since the result intent carries no data.
 */
package com.tencent.wegame.mediapicker.photo;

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
import android.util.TypedValue;
import android.view.View;

import com.tbruyelle.rxpermissions2.PermissionRequester;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.core.util.WindowUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.mediapicker.ColorResources;
import com.tencent.wegame.mediapicker.MediaPickerDimens;
import com.tencent.wegame.mediapicker.MediaPickerIds;
import com.tencent.wegame.mediapicker.MediaPickerLayouts;
import com.tencent.wegame.mediapicker.MediaPickerResourceIds;
import com.tencent.wegame.photopicker.base.CropImageView;
import ui.bar.TextWidget;
import app.device2.DensityUtils;
import app.log2.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片Activity
 */
public class CropImageActivity extends AppBaseActivity {
    private final Logger.TaggedLogger LOG = new Logger.TaggedLogger("photo", "CropImageUI");

    /**
     * 裁剪结果
     */
    public static Bitmap cropResult;
    /**
     * Starting value for flip; only readExifOrientation sets flip to true.
     */
    private static boolean flipDefault = false;

    /**
     * Created in dispatchCreate; its grant and deny listeners are set on the background thread
     * just before the request.
     */
    private PermissionRequester permissions;
    /**
     * 原图
     */
    public Bitmap croppedBitmap;
    /**
     * 裁剪比例
     */
    private int ratioX2Y = 1;
    /**
     * 图片旋转角度
     */
    private int rotateDegree = 0;
    /**
     * 图片翻转
     */
    private boolean flip = flipDefault;
    /**
     * 裁剪图片
     */
    private CropImageView cropView;
    /**
     * 原图文件
     */
    private Uri sourceUri;
    /**
     * Used only for reading EXIF; it may be null, and then the orientation comes only from the
     * rotateDegree extra.
     */
    private File sourceFile;

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        // init title
        setTitle(ResourceUtils.getString(MediaPickerResourceIds.crop_image_activity));
        setTitleTextColor(ColorResources.C7);
        setTitleMargins(0, getResources().getDimensionPixelSize(MediaPickerDimens.T3));

        // The right-hand title widget is the only way to confirm the crop.
        TextWidget completeWidget = new TextWidget();
        completeWidget.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCropConfirmed();
            }
        });
        getTitleBar().addRightWidget(completeWidget);
        completeWidget.setText4(ResourceUtils.getString(MediaPickerResourceIds.crop_image_activity_1));
        completeWidget.setTextColor2(getResources().getColor(ColorResources.C8));
        completeWidget.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(MediaPickerDimens.T4));
        // The 13dp right padding is converted to pixels for this screen.
        completeWidget.setPadding3(0, 0, DensityUtils.dpToPxWithContext(this, 13.0f), 0);
    }

    private Bitmap decodeCropImage() {
        try {
            Bitmap selectedCameraImg = null;
            // A non-zero rotation doubles the sample scale, since rotateAndFlip must hold a second
            // full copy while it rotates.
            if (rotateDegree == 0) {
                BitmapFactory.Options opt = buildDecodeOptions(1);
                selectedCameraImg = decodeUri(sourceUri, opt);
            } else {
                BitmapFactory.Options opt = buildDecodeOptions(2);
                selectedCameraImg = decodeUri(sourceUri, opt);
            }
            // Rotation wins over flip: rotateAndFlip applies the flip only when rotateDegree is 0.
            selectedCameraImg = rotateAndFlip(selectedCameraImg, rotateDegree, flip);
            return selectedCameraImg;
        } catch (OutOfMemoryError oom) {
            LOG.error("OutOfMemoryError > " + oom.getMessage());
            // After an out-of-memory error the decode is retried once at scale 2; a second failure
            // finishes the activity and returns null.
            try {
                BitmapFactory.Options opt = buildDecodeOptions(2);
                Bitmap selectedCameraImg = decodeUri(sourceUri, opt);
                selectedCameraImg = rotateAndFlip(selectedCameraImg, rotateDegree, flip);
                return selectedCameraImg;
            } catch (OutOfMemoryError oom1) {
                LOG.error("OutOfMemoryError > " + oom1.getMessage());
                finish();
            } catch (Throwable e) {
                finish();
            }
        } catch (Throwable throwable) {
            // Other errors on the first attempt are only logged; the null result leads the handler
            // to toast and cancel.
            LOG.error("OutOfMemoryError > " + throwable.getMessage());
        }
        return null;
    }

    /**
     * 读取图片属性：旋转的角度
     */
    private void readExifOrientation() {
        // The default is ORIENTATION_NORMAL, so a file without the tag leaves rotateDegree and
        // flip as the intent set them.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(sourceFile.getAbsolutePath());
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            LOG.verbose("crop exifInterface orientation = " + orientation);
            // Only horizontal flip and the 90, 180 and 270 rotations change state; the vertical
            // flip, transpose and transverse cases are left as is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
        } catch (Exception e) {
            // An unreadable file is only logged; the intent's rotateDegree stays in effect.
            LOG.error(e.getMessage());
        }
    }

    /**
     * 确定裁剪
     */
    protected void onCropConfirmed() {
        try {
            // If getCropImage throws, cropResult keeps whatever it held, which is null after a
            // normal launch, and the caller then delivers nothing.
            cropResult = cropView.getCropImage();
        } catch (Exception e) {
            LOG.error(e.getMessage());
        }
        // RESULT_OK is set with no data intent, because the bitmap travels through the static
        // cropResult.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 实现父类方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();
        setContentView(MediaPickerLayouts.activity_crop_image);
        permissions = new PermissionRequester();
        setupTitleBar();

        // The keys match those written by createIntent; defaults are ratio 1 and rotation 0.
        sourceUri = getIntent().getParcelableExtra("uri");
        ratioX2Y = getIntent().getIntExtra("ratioX2Y", 1);
        rotateDegree = getIntent().getIntExtra("rotateDegree", 0);

        cropView = (CropImageView) findViewById(MediaPickerIds.cropImg);
        sourceFile = (File) getIntent().getSerializableExtra("file");

        // Without a URI nothing can be decoded, so the activity closes before any background work
        // starts.
        if (sourceUri == null) {
            finish();
            return;
        }

        //后台线程执行
        AppExecutors.getInstance().cpuIO().execute(new Runnable() {
            @Override
            public void run() {
                // EXIF is read before the decode on the same background task, so decodeCropImage
                // sees the corrected rotateDegree and flip.
                if(sourceFile!=null) {
                    readExifOrientation();
                }
                PermissionRequester rxPermissions = permissions;
                rxPermissions.setGrantListener(new PermissionRequester.GrantListener() {
                    @Override
                    public void onGranted(String[] passPermissions, String[] permissionsDeniedForever) {
                        croppedBitmap = decodeCropImage();
                        // The bitmap is handed over through the field, and message 0 moves the
                        // view update onto the main thread.
                        handler.sendEmptyMessage(0);
                    }
                });
                rxPermissions.setDenyListener(new PermissionRequester.DenyListener() {
                    @Override
                    public void onDenied(String[] permissions) {
                        // Without read permission the image cannot be opened, so the activity
                        // closes.
                        finish();
                    }
                });

                rxPermissions.request(CropImageActivity.this, new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                }, null);
            }
        });
    }

    /**
     * Built during construction on the main thread, so handleMessage runs on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message tMessage) {
            if (tMessage.what == 0) {
                if (croppedBitmap != null) {
                    // resize imageview
                    int height = 640;
                    // Any ratio other than 1 halves the height, giving a crop box twice as wide as
                    // it is tall.
                    if (ratioX2Y != 1) {
                        // height need only half of width
                        height = 320;
                    }
                    cropView.setDrawable(new BitmapDrawable(croppedBitmap), 640, height);
                } else {
                    ToastUtil.showToast(CropImageActivity.this,
                            ResourceUtils.getString(MediaPickerResourceIds.t_g_p_crop_image_u_i));
                    // The caller sees RESULT_CANCELED and calls onPickCancelled.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    };

    /**
     * @param context     presents a caller context
     * @param uri         the file we want to crop, should never be null
     * @param rotateDegree 图片旋转角度
     * @param ratioX2Y    crop ratio
     */
    public static Intent createIntent(Activity context, Uri uri, File file, int rotateDegree, int ratioX2Y) {
        // file may be null; File is Serializable, so it travels as a Serializable extra.
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("rotateDegree", rotateDegree);
        intent.putExtra("ratioX2Y", ratioX2Y);
        intent.putExtra("file", file);
        return intent;
    }

    /**
     * 构造选项
     */
    private BitmapFactory.Options buildDecodeOptions(int scale) {
        // The screen size is the reference area for downsampling.
        float maxWidth = 1.0f * WindowUtil.getScreenWidth(this);
        float maxHeight = 1.0f * WindowUtil.getScreenHeight((Context) this);
        BitmapFactory.Options o2, o3;
        o2 = new BitmapFactory.Options();
        o3 = new BitmapFactory.Options();
        // This bounds-only decode reads the pixel size without allocating pixels; if it throws,
        // the leftover bounds give a small fact and the sample size falls back to scale.
        o3.inJustDecodeBounds = true;
        try {
            decodeUri(sourceUri, o3);
        } catch (Throwable throwable) {
            LOG.error("Throwable > " + throwable.getMessage());
        }
        float factW = o3.outWidth * 1.0f;
        float factH = o3.outHeight * 1.0f;
        // fact is image pixels over screen pixels. For a 4000 by 3000 image on a 1080 by 1920
        // screen, 12,000,000 / 2,073,600 ≈ 5.79; above 4, sqrt(5.79/4) ≈ 1.20 gives inSampleSize 1
        // at scale 1 and (int) 2.41 = 2 at scale 2.
        float fact = (factW * factH) / maxWidth / maxHeight;

        if (fact > 4.0f) {
            o2.inSampleSize = (int) (Math.sqrt(fact / 4.0f) * scale);
        } else {
            o2.inSampleSize = (int) (1 * scale);
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        o2.inPreferredConfig = Bitmap.Config.RGB_565;
        o2.inPurgeable = true;
        o2.inDither = false;
        o2.inInputShareable = true;

        return o2;
    }

    /**
     * 返回的bitmap可能是null
     */
    private Bitmap decodeUri(Uri uri, BitmapFactory.Options opt) throws IOException {
        // openInputStream throws for a URI it cannot open, and the exception reaches the caller.
        InputStream is = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        if (is != null) {
            is.close();
        }
        return bitmap;
    }

    /**
     * 旋转或水平翻转图片
     *
     * @param rotateDegree 图片旋转角度
     */
    public static Bitmap rotateAndFlip(Bitmap bitmap, int rotateDegree, boolean flip) {
        // A non-zero rotation takes precedence, and flip is then ignored. For example, a 90 degree
        // turn of a 640 by 480 bitmap yields 480 by 640.
        if (rotateDegree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(rotateDegree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);// 顺时针旋转
            try {
                Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the same instance; the input is recycled only when a new
                // bitmap was made, so callers must use the returned bitmap and not the input.
                if (bitmap != temp) {
                    bitmap.recycle();
                }
                return temp;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // On out of memory the unrotated input is returned unchanged.
                return bitmap;
            }
        } else if (flip && bitmap != null) {
            Matrix m = new Matrix();
            // createBitmap moves the mapped bounds back to the origin, so a mirror with no
            // translation still lands in view.
            m.postScale(-1, 1);// 水平翻转
            try {
                Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != temp) {
                    bitmap.recycle();
                }
                return temp;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        }

        return bitmap;
    }
}
