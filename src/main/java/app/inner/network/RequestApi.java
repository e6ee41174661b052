/*
 * Serves the plugin's "request" action by making an HTTP call with OkHttp. execute reads url,
 * method, header and data from the JSON param, builds the request and hands it to
 * HttpClient.enqueue. GET requests turn the parsed data object into query parameters, while other
 * methods send the raw data string as a JSON body. Each OkHttp callback posts its result through
 * mainHandler before calling the PluginCallback. A response is reported as a JSON object holding
 * the status code, body text, headers and the caller's needBase64 flag.
 */
package app.inner.network;

import android.content.Context;
import android.text.TextUtils;

import app.util2.HttpClient;

import com.tencent.web_extension.plugin.ContextPlugin;
import com.tencent.web_extension.api.PluginCallback;

import app.hera.log.HeraLogger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestApi extends ContextPlugin
{
    public RequestApi(Context context)
    {
        super(context);
    }

    @Override
    public void execute(String authorization, JSONObject param, final PluginCallback callback)
    {
        String url = param.optString("url");
        String method = param.optString("method");
        JSONObject headerObj = param.optJSONObject("header");
        String dataParam = param.optString("data");
        JSONObject data = null;
        try
        {
            if (!TextUtils.isEmpty(dataParam))
            {
                data = new JSONObject(dataParam);
            }
        } catch (JSONException e)
        {
            // A data string that is not a JSON object leaves data null, but the raw string is
            // still sent as the body for methods other than GET.
            data = null;
        }
        final boolean needBase64 = param.optBoolean("needBase64");
        if (TextUtils.isEmpty(url))
        {
            // An empty or missing url fails at once, before any request is built.
            callback.onFailure();
            return;
        }
        if (TextUtils.isEmpty(method))
        {
            method = "GET";
        }
        Map<String, String> query = HttpClient.toMap(data);
        Headers headers = Headers.of(HttpClient.toMap(headerObj));
        Request.Builder builder = new Request.Builder().headers(headers);
        // The match is case-sensitive, so only the exact string "GET" takes the query-parameter
        // branch.
        if ("GET".equals(method))
        {
            HttpUrl.Builder getUrl = HttpUrl.get(url).newBuilder();
            // Each entry of the map built from data is added as an encoded query parameter on top
            // of any query already in url.
            for (Map.Entry<String, String> field : query.entrySet())
            {
                getUrl.addQueryParameter(field.getKey(), field.getValue());
            }
            builder.url(getUrl.build()).get();
        } else
        {
            // The body is the original dataParam text, not the parsed object.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataParam);
            builder.url(url).method(method, requestBody);
        }
        HttpClient.enqueue(builder.build(), new Callback()
        {
            @Override
            public void onFailure(Call call, final IOException e)
            {
                // OkHttp calls this on its own thread, so the failure is posted through
                // mainHandler before reaching the plugin callback.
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
                    JSONObject result = new JSONObject();
                    result.put("statusCode", response.code());
                    // string() reads the whole body into memory, and an IOException here is caught
                    // below and reported as a failure.
                    result.put("data", response.body().string());
                    JSONObject headers = new JSONObject();
                    okhttp3.Headers respHeaders = response.headers();
                    // Headers are walked by index, and a name that repeats overwrites the earlier
                    // value in the JSON, so only its last value is kept.
                    for (int i = 0, l = respHeaders.size(); i < l; ++i)
                    {
                        headers.put(respHeaders.name(i), respHeaders.value(i));
                    }
                    result.put("header", headers);
                    // needBase64 is passed back unchanged; the body text itself is not encoded
                    // here.
                    result.put("needBase64", needBase64);

                    final JSONObject finalResult = result;
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onSuccess(finalResult);
                        }
                    });
                } catch (JSONException | IOException e)
                {
                    // A JSON or body-read error is logged, then reported as a failure, both on the
                    // mainHandler thread.
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            HeraLogger.error("InnerApi", "request assemble result exception!");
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
        // "request" is the only action name this plugin handles.
        return new String[] { "request" };
    }
}
