/*
 * Two api calls share this handler. chooseImage launches a picker through the callback, and
 * onActivityResult copies the picked content into dir and returns its path. uploadImage posts a
 * file from inside dir as multipart form data with OkHttp, and the upload outcomes are posted to
 * the main looper before they reach the ResponseCallback.
 */
package com.tencent.web_extension.handler.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.web_extension.Logger;
import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * chooseImage：从相册选图，复制到dir后把本地路径交给页面；
 * uploadImage：把本地图片以multipart(字段name，默认"file")上传到url，返回状态码与服务器应答
 */
public class ImageUploadHandler extends BaseHandler {
    /**
     * Request code kept distinct from the other handlers' codes, so only the picker's result is
     * handled here.
     */
    static final int REQUEST_CHOOSE_IMAGE = 0x5c03;

    /**
     * Directory that both receives copied images and limits which files upload will send.
     */
    private final String dir;
    /**
     * One client is reused for every upload this handler makes.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageUploadHandler(Activity activity, String dir) {
        super(activity);
        this.dir = dir;
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"chooseImage", "uploadImage"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        // Any other name, uploadImage included, goes to upload.
        if ("chooseImage".equals(apiName)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            callback.startActivity(intent, REQUEST_CHOOSE_IMAGE);
        } else {
            // The form field name defaults to "file" when the page omits it.
            upload(params.optString("url"), params.optString("filePath"), params.optString("name", "file"), callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResponseCallback callback) {
        // Results for other request codes are left to other handlers.
        if (requestCode != REQUEST_CHOOSE_IMAGE) {
            return;
        }
        // A missing intent or a missing content uri is reported as a cancel.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.onCancel();
            return;
        }
        // The copy is named by the current millisecond, for example image_1000.jpg, and always
        // ends in .jpg whatever type was picked.
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        // Both streams close on exit. Any exception from opening, copying or building the JSON is
        // logged and reported as onFail.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning a positive count.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject result = new JSONObject();
            // The path goes into a one-element array under tempFilePaths.
            result.put("tempFilePaths", new JSONArray().put(file.getAbsolutePath()));
            callback.onSuccess(result);
        } catch (Exception e) {
            Logger.logException(e);
            callback.onFail();
        }
    }

    private void upload(String url, String filePath, String name, final ResponseCallback callback) {
        File file = new File(filePath);
        // Refuses an empty url, a path that is not an existing regular file, or a file outside
        // dir, all before any request is built.
        if (TextUtils.isEmpty(url) || !file.isFile() || !isInDir(file)) {
            callback.onFail();
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url OkHttp cannot parse,
            // such as one without an http or https scheme.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            callback.onFail();
            return;
        }
        // enqueue runs the call on OkHttp's threads, so both outcomes are posted back to the main
        // looper before the callback is called.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e);
                mainHandler.post(callback::onFail);
            }

            // Any HTTP status counts as success. The page gets statusCode and the body text to
            // judge for itself, for example 500 with an error page.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JSONObject result = new JSONObject();
                try {
                    result.put("statusCode", response.code());
                    // string() reads the whole body and then closes it. A missing body becomes an
                    // empty string.
                    result.put("data", response.body() == null ? "" : response.body().string());
                } catch (JSONException e) {
                    Logger.logException(e);
                }
                mainHandler.post(() -> callback.onSuccess(result));
            }
        });
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before the prefix test. The separator
     * appended to base stops a sibling such as /a/dir2 from matching /a/dir.
     */
    private boolean isInDir(File file) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as outside dir.
            return false;
        }
    }
}
