package app.inner.network;

import android.content.Context;
import android.text.TextUtils;

import app.device2.FileUtils;
import app.util2.HttpClient;

import com.tencent.web_extension.plugin.ContextPlugin;
import com.tencent.web_extension.api.PluginCallback;

import jsapi.config.AppPaths;

import app.hera.log.HeraLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileApi extends ContextPlugin
{
    /**
     * Resolved once from AppPaths at construction; while it is empty, execute fails every call.
     */
    private String cacheDir;

    public DownloadFileApi(Context context, AppPaths appPaths)
    {
        super(context);
        cacheDir = appPaths.getCacheDir(context);
    }

    @Override
    public String[] getActions()
    {
        // Only this action name is routed to execute.
        return new String[] { "downloadFile" };
    }

    @Override
    public void execute(String authorization, JSONObject param, final PluginCallback callback)
    {
        String url = param.optString("url");
        JSONObject headerObj = param.optJSONObject("header");
        // Both the cache directory and the url must be present; an absent header object reaches
        // HttpClient.toMap as null, because optJSONObject returns null then.
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(url))
        {
            callback.onFailure();
            return;
        }
        Headers headers = Headers.of(HttpClient.toMap(headerObj));
        Request request = new Request.Builder().headers(headers).url(url).build();
        HttpClient.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Call call, final IOException e)
            {
                // Transport failures end in onFailure, delivered through mainHandler like every
                // other result.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                InputStream is = null;
                FileOutputStream fos = null;
                File target = null;
                try
                {
                    HttpUrl httpUrl = response.request().url();
                    // response.request() is the request that produced this response, so after a
                    // redirect the extension comes from the final path rather than the requested
                    // one; the millisecond stamp keeps successive names apart.
                    String fileName = "tmp_" + System.currentTimeMillis() + FileUtils.getExtension(httpUrl.encodedPath());
                    target = new File(cacheDir, fileName);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(target);
                    byte[] buffer = new byte[4096];
                    int len;
                    // read returns -1 at end of stream, so the loop copies 4096-byte chunks until
                    // then, and a zero-length read writes nothing.
                    while ((len = is.read(buffer)) >= 0)
                    {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } catch (IOException e)
                {
                    // Clearing target makes the result path null, so any read or write error ends
                    // in onFailure below.
                    target = null;
                } finally
                {
                    com.tencent.web_extension.utils.IOUtils.closeQuietly(is, fos);
                }
                // The status is passed on as is, so an error status with a body still yields a
                // saved file and onSuccess.
                final int statusCode = response.code();
                final String resultPath = target == null ? null : ("wdfile://" + target.getName());
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!TextUtils.isEmpty(resultPath))
                        {
                            JSONObject result = new JSONObject();
                            try
                            {
                                result.put("statusCode", statusCode);
                                result.put("tempFilePath", resultPath);
                                callback.onSuccess(result);
                                return;
                            } catch (JSONException e)
                            {
                                HeraLogger.error("InnerApi", "downloadFile assemble result exception!");
                            }
                        }
                        // Reached when the download failed or the result object could not be
                        // built.
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
