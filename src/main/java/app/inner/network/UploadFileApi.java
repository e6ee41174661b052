package app.inner.network;

import android.content.Context;
import android.text.TextUtils;

import app.util2.HttpClient;

import com.tencent.web_extension.plugin.ContextPlugin;
import com.tencent.web_extension.api.PluginCallback;

import jsapi.config.AppPaths;

import app.hera.log.HeraLogger;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileApi extends ContextPlugin
{
    private String cacheDir;

    /**
     * The application's private data directory, taken from ApplicationInfo.
     */
    private String dataDir;

    public UploadFileApi(Context context, AppPaths appPaths)
    {
        super(context);
        cacheDir = appPaths.getCacheDir(context);
        dataDir = context.getApplicationInfo().dataDir;
    }

    @Override
    public void execute(String authorization, JSONObject param, final PluginCallback callback)
    {
        String url = param.optString("url");
        String filePath = param.optString("filePath");
        String fileName = param.optString("name");
        JSONObject headerObj = param.optJSONObject("header");
        JSONObject formDataObj = param.optJSONObject("formData");
        // All three fields are required; name is the multipart field name, not the file name that
        // is sent.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName))
        {
            callback.onFailure();
            return;
        }
        // wdfile:// paths point into the cache directory
        if (filePath.startsWith("wdfile://"))
        {
            String cacheFile = filePath.substring("wdfile://".length());
            File cached = new File(cacheDir, cacheFile);
            // A name such as ../x leaves the cache directory once canonicalised and is refused
            // here, before the general check below.
            if (!isInDirectory(new File(cacheDir), cached))
            {
                callback.onFailure();
                return;
            }
            filePath = cached.getAbsolutePath();
        } else if (filePath.startsWith("file:"))
        {
            filePath = filePath.substring("file:".length());
        }
        File localFile = new File(filePath);
        // Files outside the data directory pass, and so do cache files; anything else under the
        // data directory, such as databases or preferences, is refused.
        if (isInDirectory(new File(dataDir), localFile) && !isInDirectory(new File(cacheDir), localFile))
        {
            callback.onFailure();
            return;
        }
        Map<String, String> formData = HttpClient.toMap(formDataObj);
        Headers headers = Headers.of(HttpClient.toMap(headerObj));

        final File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The part's file name is the last path segment, e.g. /sdcard/a.jpg is sent as a.jpg under
        // the field named by name.
        builder.addFormDataPart(fileName, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));

        // formData values become plain text fields after the file part, in the map's iteration
        // order.
        for (Map.Entry<String, String> entry : formData.entrySet())
        {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        Request request = new Request.Builder().headers(headers).url(url).post(builder.build()).build();
        HttpClient.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Call call, final IOException e)
            {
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
                try
                {
                    final JSONObject result = new JSONObject();
                    result.put("statusCode", response.code());
                    // IOException from reading the body is caught below as well, so it becomes
                    // onFailure instead of propagating out of the HTTP callback.
                    result.put("data", response.body().string());
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onSuccess(result);
                        }
                    });
                } catch (JSONException | IOException e)
                {
                    HeraLogger.error("InnerApi", "uploadFile assemble result exception!");
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }

    @Override
    public String[] getActions()
    {
        return new String[] { "uploadFile" };
    }

    /**
     * Appending a separator to the base stops a sibling such as /data/cache2 from matching
     * /data/cache, and a file equal to dir itself does not count as inside. A path that cannot be
     * canonicalised counts as outside.
     */
    private static boolean isInDirectory(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e)
        {
            return false;
        }
    }
}
