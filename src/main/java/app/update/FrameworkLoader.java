/*
 * Checks a remote update service for new framework and business package URLs, records changes
 * through UpdateManager, and later downloads and unpacks the recorded packages. checkUpdate posts
 * an encoded request, decodes the reply and hands its data to compareData. compareData writes an
 * entry with hasUpdate set for every package whose URL differs from the stored one. syncBase and
 * syncItem read those entries back, download the zip with ZipDownloadTask and unpack it with
 * FrameworkUnzipper or ServiceUnzipTask. One shared instance holds the Gson parser.
 */
package app.update;

import android.content.Context;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.tencent.rn.update.model.BussinessItem;
import com.tencent.rn.update.model.RNBaseItem;
import com.tencent.rn.update.model.RNLocalItem;

import app.hera.HeraManager;
import jsapi.config.AppPaths;
import jsapi.config.HeraConfig;
import app.hera.log.HeraLogger;
import app.update.task.FrameworkUnzipper;
import app.update.task.ServiceUnzipTask;
import app.update.task.ZipDownloadTask;
import app.util2.HttpClient;
import app.util2.NetworkUtils;
import app.util2.RequestCryptoUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FrameworkLoader {

    /**
     * Reports whether the update request and the parsing of its reply succeeded.
     */
    public interface LoadCallback {
        @UiThread
        void onComplete(boolean success);
    }

    public interface BoolCallback {
        void onResult(boolean res);
    }

    /**
     * Outcome of a zip download; onSuccess receives the downloaded file path.
     */
    public interface DownloadListener {

        void onSuccess(String path);

        void onError(String errMsg);
    }

    private Gson gson;
    private static FrameworkLoader instance;

    private FrameworkLoader() {
        gson = new Gson();
    }

    /**
     * The parameter map is not sent as plain form fields but as the bytes from
     * RequestCryptoUtils.encodeParams, under the form-urlencoded media type.
     */
    private RequestBody buildRequestBody(HeraConfig config, Context context) {
        String gameId = config.getLabel();
        // An empty config label falls back to the fixed id given below.
        if (TextUtils.isEmpty(gameId)) {
            // default game id
            gameId = "110";
        }

        String version = AppPaths.getVersion(context);
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("version", version);
        params.put("system", "android");

        byte[] buffer = RequestCryptoUtils.encodeParams(params);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        return RequestBody.create(mediaType, buffer);
    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized FrameworkLoader getInstance() {
        if (instance == null) {
            instance = new FrameworkLoader();
        }
        return instance;
    }

    /**
     * Fails at once through the callback when context is null. Otherwise the request runs
     * asynchronously, and the callback is invoked from the HTTP client's response or failure
     * callback.
     */
    public void checkUpdate(Context context, LoadCallback callback) {
        if (context == null) {
            HeraLogger.error("context must not be null");
            if (callback != null) {
                callback.onComplete(false);
            }
            return;
        }

        // The application context is kept so the pending request holds no shorter-lived context.
        final Context finalContext = context.getApplicationContext();
        HeraConfig config = HeraManager.getConfig();
        String url;
        // The internal flag selects the test endpoint instead of the production one.
        if (config.isInternal()) {
            url = "https://test.api.update.example/user/getrnbaseinfo";
        } else {
            url = "https://api2.update.example/user/getrnbaseinfo";
        }
        RequestBody body = buildRequestBody(config, finalContext);
        Request request = new Request.Builder().url(url).post(body).build();

        HeraLogger.warn("fetching Hera update data...");
        HttpClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                HeraLogger.error("checkedUpdate request error: " + error.getMessage());
                if (callback != null) {
                    callback.onComplete(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String json = RequestCryptoUtils.decodeResponse(response);
                    JSONObject resJson = new JSONObject(json);
                    // A result of 1 compares and stores nothing, yet the callback still reports
                    // true. Any other result requires a data object; a missing one throws into the
                    // catch below, which reports false.
                    if (resJson.getInt("result") == 1) {
                        HeraLogger.debug("checkedUpdate request success but get result: 1");
                    } else {
                        HeraLogger.warn("hit response");
                        JSONObject data = resJson.getJSONObject("data");
                        RNBaseItem baseItem = gson.fromJson(data.toString(), RNBaseItem.class);
                        compareData(baseItem);
                    }
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                } catch (Exception error) {
                    HeraLogger.error("checkedUpdate request "
                            + "success but get "
                            + "error in parsing data: "
                            + error.getMessage());
                    if (callback != null) {
                        callback.onComplete(false);
                    }
                }
            }
        });
    }

    /**
     * A package counts as changed when it has no stored URL or a different one. For example,
     * stored framework URL A and server URL B writes a framework entry with url B and hasUpdate
     * true; an equal URL writes nothing.
     */
    private void compareData(RNBaseItem heraBaseItem) {
        if (heraBaseItem == null) {
            HeraLogger.warn("compareData heraBaseItem is null");
            return;
        }
        List<BussinessItem> businessList = heraBaseItem.getBussiness();
        Map<String, String> store = UpdateManager.getInstance().getAllUrls();
        String frameworkUrl = store.get("framework");
        // An empty server framework URL leaves the stored framework entry untouched.
        if (!TextUtils.isEmpty(heraBaseItem.getUrl())) {
            if (TextUtils.isEmpty(frameworkUrl) || !frameworkUrl.equals(heraBaseItem.getUrl())) {
                RNLocalItem localitem = new RNLocalItem();
                localitem.setUrl(heraBaseItem.getUrl());
                localitem.setName("framework");
                localitem.setHasUpdate(true);
                UpdateManager.getInstance().replaceItem(localitem);
            }
        }

        // This check comes after the framework step, so a reply without a business list still
        // records a framework update.
        if (businessList == null) {
            HeraLogger.error("businessList is null");
            return;
        }
        List<RNLocalItem> items = new ArrayList<>();
        // Changed business packages are collected and written in one replaceItems call. Unchanged
        // ones keep their stored entries, including their hasupdate flag.
        for (BussinessItem bUrl : businessList) {
            String bName = bUrl.getBussinessName();
            String localUrl = store.get(bName);
            String bussinessURL = bUrl.getBussinessURL();
            if (TextUtils.isEmpty(localUrl) || !localUrl.equals(bussinessURL)) {
                RNLocalItem item = new RNLocalItem();
                item.setUrl(bUrl.getBussinessURL());
                item.setName(bName);
                item.setHasUpdate(true);
                items.add(item);
            }
        }
        UpdateManager.getInstance().replaceItems(items);
    }

    /**
     * The callback gets false when no framework entry is stored, the download fails, or unpacking
     * fails.
     */
    public void syncBase(final Context context, final ReloadCallback callback) {
        RNLocalItem item = UpdateManager.getInstance().getItem("framework");
        if (item == null) {
            HeraLogger.warn("syncBase item is null");
            callback.onComplete(false);
            return;
        }

        downloadItem(context, item.getName(), item.getUrl(), new DownloadListener() {
            @Override
            public void onSuccess(String targetPath) {
                // Unpacking starts only after a successful download; the downloaded path is not
                // passed on.
                FrameworkUnzipper.start(context, new BoolCallback() {
                    @Override
                    public void onResult(boolean success) {
                        callback.onComplete(success);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                HeraLogger.error(errMsg);
                callback.onComplete(false);
            }
        });
    }

    /**
     * Same flow for a named business package, which is unpacked into the directory that
     * NetworkUtils.getTargetFile gives for that name.
     */
    public void syncItem(final Context context, final String name, final ReloadCallback callback) {

        RNLocalItem item = UpdateManager.getInstance().getItem(name);
        if (item == null) {
            // With no stored entry for the name, the sync ends at once with false.
            callback.onComplete(false);
            return;
        }

        downloadItem(context, item.getName(), item.getUrl(), new DownloadListener() {
            @Override
            public void onSuccess(String path) {

                File targetDir = NetworkUtils.getTargetFile(context, name);

                ServiceUnzipTask.start(context, name,
                        targetDir.getAbsolutePath(),
                        new BoolCallback() {
                            @Override
                            public void onResult(boolean success) {
                                callback.onComplete(success);
                            }
                        });
            }

            @Override
            public void onError(String errMsg) {
                HeraLogger.debug(errMsg);
                callback.onComplete(false);
            }
        });
    }

    /**
     * Without a listener the download still runs, but its outcome is not reported.
     */
    private void downloadItem(Context context, String name, String url, DownloadListener listener) {
        ZipDownloadTask task = new ZipDownloadTask(context, name, url);
        if (listener != null) {
            task.setCallback(listener);
        }
        task.download();
    }

    /**
     * Outcome of syncBase or syncItem.
     */
    public interface ReloadCallback {
        @UiThread
        void onComplete(boolean success);
    }
}
