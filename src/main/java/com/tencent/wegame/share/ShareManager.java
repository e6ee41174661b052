/*
 * Singleton that sends images, web pages, mini-program cards and text to WeChat, QQ, WhatsApp or
 * the system share chooser. init must run before the first getInstance, which uses the stored
 * application context to create the QQ and WeChat API objects and read the app name into static
 * fields that the WeChat and QQ calls reuse. WeChat shares check that WeChat is installed and
 * build a WXMediaMessage. They then squeeze a JPEG thumbnail under roughly 32 KB, on a background
 * task or in a bitmap-loader callback, and send it through wxApi. QQ shares fill a Bundle for the
 * Tencent object, while the other targets launch ACTION_SEND intents.
 */
package com.tencent.wegame.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.core.util.BitmapLoader;
import com.tencent.wegame.core.util.UtilTools;
import com.tencent.wegame.openapi.auth.AppSignUtil;
import com.tencent.wegame.h.a.system.SnapshotHelper;
import com.tencent.wegame.h.a.system.ToastUtils;

import app.log2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 分享入口。
 */
public class ShareManager {

    private static final String TAG = "sharedev|" + ShareManager.class.getSimpleName();

    /**
     * Created once in getInstance and shared by every QQ share method; null until getInstance has
     * run.
     */
    private static Tencent tencentAuth;
    /**
     * Registered with the WeChat app id in getInstance; both WeChat send paths call sendReq on it.
     */
    private static IWXAPI wxApi;
    private static String appName;
    private static ShareManager instance;
    /**
     * Set only by init; getInstance dereferences it, so init must be called before the first
     * getInstance.
     */
    private static Context appContext;
    /**
     * Target thumbnail proportions for cropToDesignRatio: 713 by 576, a ratio of about 1.238.
     */
    private float designWidth = 713;
    private float designHeight = 576;
    /**
     * Computed once from the two fields above at construction, so it does not follow later changes
     * to them.
     */
    private float designRatio = designWidth / designHeight;

    /**
     * Lazily builds the singleton and, on that first call only, the shared SDK objects;
     * synchronized so concurrent first calls create just one set.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
            // The QQ app id is converted with String.valueOf before being passed to the SDK.
            tencentAuth = Tencent.createInstance(String.valueOf(ResourceConfig.qqAppIdPrimary), appContext);

            IWXAPI api = WXAPIFactory.createWXAPI(appContext, ResourceConfig.wxAppId);
            api.registerApp(ResourceConfig.wxAppId);
            wxApi = api;

            Resources resources = appContext.getResources();
            // Read once here and later passed to QQ as the appName parameter.
            appName = resources.getString(ShareStrings.app_name);
        }
        return instance;
    }

    public static void init(Context context) {
        // Keeps the application context, which outlives any Activity passed in and serves the
        // later calls that take no context argument.
        appContext = context.getApplicationContext();
    }

    /**
     * 分享图片到朋友圈
     */
    public void shareImageToTimeline(String imgPath) {
        sendImageToWeChat(imgPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享图片微信好友
     */
    public void shareImageToSession(String imgPath) {
        sendImageToWeChat(imgPath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Sends a local image file to WeChat in the given scene. An empty path or a missing WeChat app
     * stops here, the latter with a toast; otherwise the thumbnail is built on an AsyncTask and
     * the request is sent from onPostExecute on the main thread.
     */
    private void sendImageToWeChat(final String path, final int scene) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Context context = appContext;
        boolean result = AppSignUtil.isPackageInstalled(context, "com.tencent.mm");
        if (!result) {
            ToastUtils.showToast(context, context.getResources().getString(ShareStrings.common_no_wx));
            return;
        }

        AsyncTask<Void, Void, byte[]> task = new AsyncTask<Void, Void, byte[]>() {
            //缩略图最大字节数
            final double SIZE_MAX = 32768;

            @Override
            protected byte[] doInBackground(Void... voids) {
                try {
                    Bitmap imageBitmap = BitmapFactory.decodeFile(path);
                    if (imageBitmap == null) {
                        // An undecodable file yields an empty thumbnail, but onPostExecute still
                        // sends the image by path.
                        return new byte[0];
                    }
                    int targetW = imageBitmap.getWidth();
                    int targetH = imageBitmap.getHeight();

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The first pass encodes at full size and quality 100; if that already fits
                    // within SIZE_MAX no scaling is done.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); // quality, 0-100
                    byte[] bytes = bos.toByteArray();
                    //图片原始大小
                    int originSize = bytes.length;
                    long startTime = System.currentTimeMillis();
                    //图片缩放率
                    float ratio = 1.0f;
                    //用于记录增大缩小力度,持续调整
                    int tmpSize = 1;
                    //开始压缩
                    if (bytes.length > SIZE_MAX) {
                        ratio -= 0.2;
                        // Each pass rescales the original bitmap by the current ratio and
                        // re-encodes, then lowers ratio for the next pass, so the bytes kept come
                        // from the ratio before that decrement. Example: starting at 0.8 with a
                        // 100000-byte result, ratio becomes 0.7; a 400000-byte result, over ten
                        // times SIZE_MAX, instead makes ratio 0.16 and tmpSize 5, then 0.16 -
                        // 0.1/5 = 0.14.
                        while (bytes.length > SIZE_MAX && ratio >= 0.00001) {
                            // If a scaled side truncates to 0 the bitmap call throws and the catch
                            // returns null, leaving thumbData null.
                            Bitmap tmp = android.graphics.Bitmap.createScaledBitmap(imageBitmap, (int) (targetW * ratio), (int) (targetH * ratio), true);
                            bos = new ByteArrayOutputStream();
                            tmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bytes = bos.toByteArray();
                            // Only the scaled copy is recycled here; the decoded original is
                            // reused by every pass and recycled after the loop.
                            tmp.recycle();
                            if (bytes.length > SIZE_MAX * 10) {
                                //超过10倍时缩放率除以5
                                ratio /= 5;
                                tmpSize *= 5;
                            }
                            // tmpSize shrinks the step as the ratio is divided, so after one
                            // division the step is 0.02 instead of 0.1; the step is skipped when
                            // it would leave the ratio at 0.001 or below.
                            double d = ratio - 0.1 / tmpSize;
                            //弥补缩放率过小时的大小不精确
                            if (d > 0.001) {
                                ratio = (float) d;
                            }
                            Logger.debug(TAG, "size: " + bytes.length + "\t ratio: " + ratio
                                    + "\t scale: " + bytes.length * 1.0 / originSize
                                    + "\t useTime: " + (System.currentTimeMillis() - startTime));
                        }
                    }
                    imageBitmap.recycle();
                    return bytes;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);

                WXImageObject imageObj = new WXImageObject();
                // WeChat receives the full image by file path; only the thumbnail travels as
                // bytes.
                imageObj.imagePath = path;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObj;
                msg.thumbData = bytes;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Transaction tag made unique per millisecond with the img prefix.
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        };
        task.execute();
    }


    /**
     * 通过系统分享图片，让用户自己选择哪个APP去分享图片。
     */
    public void shareImageToSystem(Activity context, String imagePath) {
        // Builds a FileProvider content URI under the authority packageName.provider; FileProvider
        // throws IllegalArgumentException if the file lies outside its configured paths.
        Uri uri = getFileUri(context, new File(imagePath));

        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_STREAM, uri);
        textIntent.setType("image/*");
        context.startActivity(Intent.createChooser(textIntent, ResourceUtils.getString(ShareStrings.share_action_title))) ;
    }

    /**
     * 分享文件
     */
    public void shareFile(Activity context, String imagePath) {
        // Only copies the given path text to the clipboard; no share intent is started.
        UtilTools.copyToClipboard(context, imagePath);
    }

    /**
     * 通过系统分享文本，让用户自己选择哪个APP去分享。
     */
    public void shareTextToSystem(Activity context, String title, String text, String webpageUrl, String imgPath) {
        // Joins title and text, each followed by a newline and skipped when empty, then appends
        // webpageUrl unconditionally, e.g. title A, empty text and url u give A\nu; a null url is
        // appended as the text null by string concatenation.
        String content = "";
        if (!TextUtils.isEmpty(title)) {
            content += title + "\n";
        }
        if (!TextUtils.isEmpty(text)) {
            content += text + "\n";
        }
        content += webpageUrl;
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, content);
        textIntent.setType("text/html");
        context.startActivity(Intent.createChooser(textIntent, ResourceUtils.getString(ShareStrings.share_action_title))) ;
    }

    /**
     * 分享小程序
     *
     * @param title       标题
     * @param description 描述
     * @param webpageUrl  网页地址
     * @param path        小程序访问页地址
     * @param userName    小程序原始id
     * @param thumbPath   图片缩略图
     */
    public void shareMiniProgram(String title, String description, String webpageUrl, String path, String userName, String thumbPath) {
        // Mini-program cards go only to the chat (session) scene; the thumbnail is resolved and
        // compressed by sendWeChatMessage.
        Context context = appContext;
        boolean result = AppSignUtil.isPackageInstalled(context, "com.tencent.mm");
        if (!result) {
            ToastUtils.showToast(context, context.getResources().getString(ShareStrings.common_no_wx));
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 网页链接
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            // 小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;        // 小程序消息desc

        // 分享到微信会话列表
        sendWeChatMessage(msg, thumbPath, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWebpageToTimeline(String title, String description, String webpageUrl, String thumbPath) {
        shareWebpage(title, description, webpageUrl, thumbPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享链接或网页到微信好友
     *
     * @param title       标题
     * @param description 描述
     * @param webpageUrl  网页地址
     * @param thumbPath   图片缩略图
     */
    public void shareWebpageToSession(String title, String description, String webpageUrl, String thumbPath) {
        shareWebpage(title, description, webpageUrl, thumbPath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Common path for both web-page scenes: checks WeChat is installed, wraps the URL, and uses
     * the title as description when the description is empty.
     */
    private void shareWebpage(String title, String description, String webpageUrl, String thumbPath, final int scene) {
        Context context = appContext;
        boolean result = AppSignUtil.isPackageInstalled(context, "com.tencent.mm");
        if (!result) {
            ToastUtils.showToast(context, context.getResources().getString(ShareStrings.common_no_wx));
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (!TextUtils.isEmpty(description)) {
            msg.description = description;
        } else {
            msg.description = title;
        }

        sendWeChatMessage(msg, thumbPath, scene);
    }

    /**
     * Resolves a thumbnail for msg and sends it to WeChat once the bitmap loader reports back, so
     * the request goes out asynchronously. A thumbPath that is empty or not a scheme URL accepted
     * by isValidUrl, a bare local path included, is replaced by the cached default logo; if no
     * logo path can be produced the message is dropped without feedback.
     */
    private void sendWeChatMessage(WXMediaMessage msg, String thumbPath, final int scene) {
        final Context context = appContext;
        final WXMediaMessage message = msg;
        if (TextUtils.isEmpty(thumbPath) || !isValidUrl(thumbPath)) {
            thumbPath = getDefaultLogoPath();
        }

        if (!TextUtils.isEmpty(thumbPath) && thumbPath.startsWith("file://")) {
            thumbPath = thumbPath.replace("file://", "");
        }
        if (TextUtils.isEmpty(thumbPath)) {
            return;
        }
        BitmapLoader.loadBitmap(context, thumbPath, new BitmapLoader.BitmapCallback() {
            @Override
            public void onSuccess(String imageUrl, Bitmap bitmap) {
                try {
                    byte[] bytes = null;
                    Bitmap importBitmap = bitmap;
                    if (importBitmap != null && !importBitmap.isRecycled()) {
                        // Caps the longer side at 540 pixels before cropping, e.g. 1080x720 is
                        // scaled by 0.5 to 540x360.
                        if (importBitmap.getHeight() > 540 || importBitmap.getWidth() > 540) {
                            importBitmap = scaleBitmap(importBitmap, 540 / (float) Math.max(importBitmap.getHeight(), importBitmap.getWidth()));
                        }
                        // Centre-crops to the 713:576 design shape, so 540x360 becomes 445x360.
                        importBitmap = cropToDesignRatio(importBitmap);
                        if (importBitmap != null) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int quality = 93;
                            importBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); // quality, 0-100
                            byte[] compressedData = bos.toByteArray();
                            int length = compressedData.length;

                            // Lowers JPEG quality until the data is at most 32000 bytes: 93, 73,
                            // 53, 33, then finer steps of 4 from 13.
                            while (length > 32000 && quality > 0) {
                                bos.reset();
                                if (quality > 20) {
                                    quality -= 20;
                                } else {
                                    quality -= 4;
                                }
                                importBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                                compressedData = bos.toByteArray();
                                length = compressedData.length;
                            }
                            // Same content as compressedData from the last pass.
                            bytes = bos.toByteArray();
                            try {
                                bos.close();
                                bos = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Falls back to the bundled app logo when the loaded bitmap was unusable or
                    // could not be brought to 32000 bytes or less.
                    if(bytes == null || bytes.length > 32000){
                        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes2.app_logo);
                        if (imageBitmap == null) {
                            return;
                        }
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int quality = 100;
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); // quality, 0-100
                        byte[] compressedData = bos.toByteArray();
                        int length = compressedData.length;

                        // Quality steps down by 10 from 100; the loop ends at quality 0 even if
                        // the data is still over the limit.
                        while (length > 32000 && quality > 0) {
                            bos.reset();
                            quality -= 10;
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                            compressedData = bos.toByteArray();
                            length = compressedData.length;
                        }
                        imageBitmap.recycle();
                        bytes = bos.toByteArray();
                        bos.close();
                        bos = null;
                    }
                    // Thumbnail bytes are attached only after compression, then the request is
                    // sent with the scene captured from the caller.
                    message.thumbData = bytes;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Mini-program messages also get the webpage prefix because they share this
                    // path.
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = message;
                    req.scene = scene;
                    wxApi.sendReq(req);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, context.getString(ShareStrings.share_fail));
                }
            }

            @Override
            public void onFailure(int state, String errorMessage) {
                // When the thumbnail cannot be loaded the app logo is used directly, with the same
                // quality loop as the fallback above.
                try {
                    Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes2.app_logo);
                    if (imageBitmap == null) {
                        return;
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int quality = 100;
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); // quality, 0-100
                    byte[] compressedData = bos.toByteArray();
                    int length = compressedData.length;

                    while (length > 32000 && quality > 0) {
                        bos.reset();
                        quality -= 10;
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                        compressedData = bos.toByteArray();
                        length = compressedData.length;
                    }

                    imageBitmap.recycle();
                    byte[] bytes = bos.toByteArray();
                    bos.close();
                    bos = null;

                    message.thumbData = bytes;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = message;
                    req.scene = scene;
                    wxApi.sendReq(req);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, context.getString(ShareStrings.share_fail));
                }
            }
        });
    }

    /**
     * 获取默认Logo路径
     */
    private String getDefaultLogoPath() {
        // Returns the path of a copy of the app logo in a cache directory, writing it on first use
        // and reusing it afterwards; null if writing fails.
        final Context context = appContext;
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath;
        // Uses internal cache only when external storage is both unmounted and removable;
        // otherwise external cache, or /cache when that is unavailable.
        if (!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && android.os.Environment.isExternalStorageRemovable()) {
            cachePath = context.getCacheDir().getPath();
        } else {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : "/cache";
        }
        final String tempFileName = "share_default_logo.png";
        String tempPicPath = cachePath + File.separator + tempFileName;
        File tempFile = new File(tempPicPath);

        if (tempFile.exists()) {
            Uri uri = Uri.fromFile(tempFile);
            return uri.getPath();
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes2.app_logo);
            // Saved once; later calls find the file and skip decoding.
            boolean result = com.blankj.utilcode.util.ImageUtils.save(bitmap, tempFile, Bitmap.CompressFormat.JPEG);

            if (result) {
                Uri uri = Uri.fromFile(tempFile);
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * 对图片进行等比例缩放
     *
     * @param bitmap 要缩放的图片
     * @param scale  缩放比例
     * @return 缩放过后的图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Returns a new bitmap scaled by the same factor on both axes, e.g. 0.5 on 1080x720 gives
        // 540x360; the input is not recycled here and null passes straight through.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 参数包装
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // 生产缩略图
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        return bitmap;
    }

    /**
     * 按设计比例居中裁剪图片
     */
    private Bitmap cropToDesignRatio(Bitmap bitmap) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int cx = 0;
        int cy = 0;
        int cw = bw;
        int ch = bh;

        //图片比设计比例更宽
        if (designWidth / bw < designHeight / bh) {
            cw = (int) (bh * designRatio);
            cx = (bw - cw) / 2;
        } else {
            ch = (int) (bw / designRatio);
            cy = (bh - ch) / 2;
        }

        Bitmap result = Bitmap.createBitmap(bitmap, cx, cy, cw, ch);

        return result;
    }


    /**
     * 分享链接到QQ
     */
    public void shareWebpageToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
        // Hands a link card to tencentAuth.a after the QQ install check; the image falls back to
        // the default logo when imageUrl is empty or not a scheme URL, and nothing is sent if that
        // logo path cannot be made.
        final Context context = appContext;
        boolean result = AppSignUtil.isPackageInstalled(context, "com.tencent.mobileqq");
        if (!result) {
            ToastUtils.showToast(context, context.getResources().getString(ShareStrings.common_no_qq));
            return;
        }

        final Bundle param = new Bundle();
        param.putInt("req_type", 1);
        param.putString("title", title);
        param.putString("targetUrl", targetUrl);

        if (!TextUtils.isEmpty(summary)) {
            param.putString("summary", summary);
        } else {
            // Summary falls back to the title when empty.
            param.putString("summary", title);
        }

        if (TextUtils.isEmpty(imageUrl) || !isValidUrl(imageUrl)) {
            imageUrl = getDefaultLogoPath();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file://")) {
                // Strips the file scheme so a local path is passed; a substituted default logo
                // path already has none.
                imageUrl = imageUrl.replace("file://", "");
            }
        }

        if(TextUtils.isEmpty(imageUrl)){
            return;
        }

        param.putString("imageUrl", imageUrl);
        param.putString("appName", appName);
        // Only errors give feedback, a share-failed toast on the application context; completion
        // and cancel are ignored.
        tencentAuth.a(activity, param, new IUiListener() {

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError e) {
                ToastUtils.showToast(context, context.getString(ShareStrings.share_fail));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 分享文本到WhatsApp
     */
    public void shareTextToWhatsApp(Activity context, String title, String text, String webpageUrl, String imgPath) {
        // Same text layout as shareTextToSystem, but the intent is pinned to the WhatsApp package;
        // if no activity resolves, a toast asks for WhatsApp instead of starting anything.
        Intent sendIntent = new Intent();
        String content = "";
        if (!TextUtils.isEmpty(title)) {
            content += title + "\n";
        }
        if (!TextUtils.isEmpty(text)) {
            content += text + "\n";
        }
        content += webpageUrl;
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/html");
        sendIntent.setPackage("com.whatsapp");

        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendIntent);
        } else {
            ToastUtils.showToast(context, ResourceUtils.getString(ShareStrings.tips_need_whatsapp));
        }
    }

    /**
     * 分享图片到WhatsApp
     */
    public void shareImageToWhatsApp(Activity context, String imagePath) {
        // Same content URI as shareImageToSystem, sent only to WhatsApp, with the same toast when
        // no activity resolves.
        Uri uri = getFileUri(context, new File(imagePath));

        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_STREAM, uri);
        textIntent.setType("image/*");
        textIntent.setPackage("com.whatsapp");
        if (textIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(textIntent);
        } else {
            ToastUtils.showToast(context, ResourceUtils.getString(ShareStrings.tips_need_whatsapp));
        }
    }

    /**
     * 分享图片到QQ
     */
    public void shareImageToQQ(Activity activity, String imgPath) {
        // Passes 2 as cflag; shareImageToQzone passes 1.
        shareImageWithQQFlag(activity, imgPath, 2);
    }

    /**
     * 分享图片到QQ空间
     */
    public void shareImageToQzone(Activity activity, String imgPath) {
        shareImageWithQQFlag(activity, imgPath, 1);
    }

    /**
     * 空操作
     */
    public void shareToQzoneNoop(Activity context, String title, String text, String webpageUrl, String imgPath){
    }

    /**
     * 空操作
     */
    public void shareToWeiboNoop(Activity context, String title, String text, String webpageUrl, String imgPath){
    }

    /**
     * 多图分享到QQ
     */
    public void shareMultiImagesToQQ(Activity activity, String title, String summary, String targetUrl, List<String> imageUris) {
        // Hands a title, summary, link and a list of image paths to tencentAuth.b, after the QQ
        // install check.
        final Context context = appContext;
        boolean result = AppSignUtil.isPackageInstalled(context, "com.tencent.mobileqq");
        if (!result) {
            ToastUtils.showToast(context, context.getResources().getString(ShareStrings.common_no_qq));
            return;
        }

        final Bundle param = new Bundle();
        param.putInt("req_type", 1);

        param.putString("title", title);
        param.putString("targetUrl", targetUrl);

        if (!TextUtils.isEmpty(summary)) {
            param.putString("summary", summary);
        }else{
            param.putString("summary", title);
        }

        // A null or empty list is replaced locally by one entry holding the default logo path; the
        // caller's list is not changed.
        if (imageUris == null || imageUris.size() == 0) {
            imageUris = new ArrayList<>();
            imageUris.add(getDefaultLogoPath());
        }

        ArrayList<String> list = new ArrayList<>();
        String lastUrl = "";
        for (String url : imageUris) {
            // lastUrl is only changed for this iteration and restored afterwards
            String savedUrl;
            if (isValidUrl(url)) {
                savedUrl = lastUrl;
                lastUrl = url;
            } else {
                if(TextUtils.isEmpty(lastUrl)){
                    lastUrl = getDefaultLogoPath();
                }
                savedUrl = lastUrl;
            }
            if (!TextUtils.isEmpty(lastUrl)) {
                if (lastUrl.startsWith("file://")) {
                    // Reached only when url itself was valid, so url and lastUrl are the same
                    // string here.
                    lastUrl = url.replace("file://", "");
                }
            }
            if (!TextUtils.isEmpty(url)) {
                list.add(lastUrl);
            }
            // Restores the value from before this entry, so a valid URL does not carry into later
            // entries but a default logo path does.
            lastUrl = savedUrl;
        }

        param.putStringArrayList("imageUrl", list);

        tencentAuth.b(activity, param, new IUiListener() {

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError e) {
                ToastUtils.showToast(context, context.getString(ShareStrings.share_fail));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * is url valid
     */
    private boolean isValidUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher matcher = pattern.matcher(imageUrl);
        return matcher.matches();
    }

    /**
     * 获取文件共享 uri 地址
     */
    private Uri getFileUri(Context context, File file) {
        String authority = context.getPackageName() + ".provider";
        Uri uri;
        uri = FileProvider.getUriForFile(context, authority, file);
        return uri;
    }

    /**
     * 按指定标志分享图片到QQ
     */
    private void shareImageWithQQFlag(Activity activity, String imgPath, int flag) {
        // Unlike the other QQ paths, the install check and toast use the passed activity rather
        // than appContext.
        boolean result = AppSignUtil.isPackageInstalled(activity, "com.tencent.mobileqq");
        if (!result) {
            ToastUtils.showToast(activity, activity.getResources().getString(ShareStrings.common_no_qq));
            return;
        }

        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgPath);
        params.putString("appName", appName);
        // Sends the local file path with req_type 5 and the caller's cflag to tencentAuth.a with
        // no listener, so failures give no feedback.
        params.putInt("req_type", 5);

        params.putInt("cflag", flag);

        tencentAuth.a(activity, params, null);
    }

    /**
     * Result of loadBitmap: ret is true with a bitmap on success, false with null on failure.
     */
    interface ImageCallback{
        void onResult(boolean ret, Bitmap bitmap);
    }


    /**
     * 加载图片并交给SnapshotHelper处理
     */
    public void shareImageByUrl(final Context context, String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        // On success the bitmap is saved through SnapshotHelper and the outcome toasted; a failed
        // load toasts the failure text. Toasts are posted via MainHandler rather than shown
        // directly from the callbacks.
        ImageCallback callback = new ImageCallback(){

            @Override
            public void onResult(boolean ret, Bitmap bitmap) {
                if(ret){
                    SnapshotHelper.saveSnapshotAsync(context, bitmap, new SnapshotHelper.SnapshotCallback() {
                        @Override
                        public void onResult(final boolean ret, String file) {
                            MainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (ret) {
                                        ToastUtils.showToast(context, ResourceUtils.getString(ShareStrings.share_util_1));
                                    } else {
                                        ToastUtils.showToast(context, ResourceUtils.getString(ShareStrings.share_util_2));
                                    }
                                }
                            });
                        }
                    });
                } else {
                    MainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.showToast(context, ResourceUtils.getString(ShareStrings.share_util_2));
                        }
                    });
                }
            }
        };

        loadBitmap(context, url, callback);

    }

    private static void loadBitmap(Context context, String imagePath, final ImageCallback callback) {
        // An empty path reports failure synchronously, before any loading.
        if (TextUtils.isEmpty(imagePath)) {
            callback.onResult(false, null);
        } else {
            // Any path starting with http, https included, goes through BitmapLoader; everything
            // else through RequestManager.
            if (imagePath.startsWith("http")) { // network
                BitmapLoader.loadBitmap(context, imagePath, new BitmapLoader.BitmapCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        callback.onResult(true, bitmap);
                    }

                    @Override
                    public void onFailure(int state, String message) {
                        callback.onResult(false, null);
                    }
                });
            } else { // local
                RequestManager.with(context).asBitmap().load(imagePath).into(new RequestManager.RequestListener<String, Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, String model) {
                        callback.onResult(true, resource);
                    }

                    @Override
                    public void onException(Exception e, String model) {

                    }
                });
            }
        }
    }

    public static String buildPublishUri(Context context, String gameId, String imgUrl) {
        // Returns an empty string rather than null for a null context or a missing id or image.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(imgUrl)) {
            return "";
        }

        // img_paths carries a JSON array with the single image URL, e.g. ["a.jpg"], which
        // appendQueryParameter then percent-encodes.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(imgUrl);
        Uri.Builder builder = new Uri.Builder();
        // The scheme comes from a string resource; the authority publish_moment and
        // confirm_login=1 are fixed.
        builder.scheme(context.getString(ShareStrings.app_page_scheme))
                .authority("publish_moment")
                .appendQueryParameter("game_id", gameId)
                .appendQueryParameter("confirm_login", "1")
                .appendQueryParameter("img_paths", jsonArray.toString());
        Uri uri = builder.build();
        return uri.toString();
    }
}
