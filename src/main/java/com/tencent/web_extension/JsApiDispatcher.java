/*
 * Routes API calls by name to handler objects and turns each handler's outcome into a JSON reply
 * for the caller. The constructor builds and registers every handler against the activity, and
 * createHandlers and destroyHandlers then drive their lifecycle. invokeApi looks up the handler,
 * records the request as pending and hands the handler an ApiCallback. That callback removes the
 * pending entry and formats the reply, while onActivityResult forwards activity results to the
 * handlers of still-pending requests.
 */
package com.tencent.web_extension;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.web_extension.api.ApiHandler;
import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.api.ResultCallback;
import com.tencent.web_extension.handler.DefaultHandler;
import com.tencent.web_extension.handler.common.CommonHandler;
import com.tencent.web_extension.handler.common.MttHandler;
import com.tencent.web_extension.handler.common.ScanCodeHandler;
import com.tencent.web_extension.handler.common.ShareHandler;
import com.tencent.web_extension.handler.common.WupTokenHandler;
import com.tencent.web_extension.handler.general.GeneralHandler;
import com.tencent.web_extension.handler.memory.MemoryUsageHandler;
import com.tencent.web_extension.handler.navigation.NavigationBarHandler;
import com.tencent.web_extension.handler.upload.ImageUploadHandler;
import com.tencent.web_extension.request.ApiRequest;

public class JsApiDispatcher {

    /**
     * Maps each API name to its handler. A handler listing several names appears under each one,
     * and a later registration for a name replaces the earlier one.
     */
    protected final Map<String, ApiHandler> handlers = new HashMap<>();
    /**
     * Requests awaiting an outcome, stored with the handler and callback that should receive
     * activity results. An entry lives from invokeApi until the callback reports success, cancel,
     * fail or error.
     */
    protected final Map<ApiRequest, Pair<ApiHandler, ResponseCallback>> pendingRequests = new HashMap<>();
    /**
     * Assigned but never consulted by invokeApi.
     */
    protected final ApiHandler defaultHandler = new DefaultHandler();

    protected Activity activity;

    /**
     * Handlers are constructed and registered here, but their onCreate runs only when
     * createHandlers is called.
     */
    public JsApiDispatcher(FragmentActivity activity) {
        this.activity = activity;
        registerHandlers();
    }

    private void registerHandlers() {
        registerHandler(new GeneralHandler(activity));
        registerHandler(new CommonHandler(activity));
        registerHandler(new ScanCodeHandler(activity));
        registerHandler(new ShareHandler(activity));
        registerHandler(new MttHandler(activity));
        registerHandler(new NavigationBarHandler(activity));
        // Falls back to the internal files directory when getExternalCacheDir returns null, so the
        // upload handler always gets a path.
        registerHandler(new ImageUploadHandler(activity, activity.getExternalCacheDir() == null ? activity.getFilesDir().getAbsolutePath() : activity.getExternalCacheDir().getAbsolutePath()));
        registerHandler(new MemoryUsageHandler(activity));
        registerHandler(new WupTokenHandler(activity, WupTokenProvider.get()));
    }


    /**
     * 触发所有handler的onCreate
     */
    public void createHandlers() {
        // Runs once per map entry, not once per handler: a handler registered under two API names
        // gets onCreate twice. The same holds for onDestroy below.
        for (Map.Entry<String, ApiHandler> handlerEntry : handlers.entrySet()) {
            ApiHandler apiHandler = handlerEntry.getValue();
            if (apiHandler != null) {
                apiHandler.onCreate();
            }
        }
    }

    /**
     * 销毁所有handler并清空未完成的请求
     */
    public void destroyHandlers() {
        for (Map.Entry<String, ApiHandler> handlerEntry : handlers.entrySet()) {
            ApiHandler apiHandler = handlerEntry.getValue();
            if (apiHandler != null) {
                apiHandler.onDestroy();
            }
        }
        // After clearing, every invokeApi call finds no handler and fails, since registerHandlers
        // runs only from the constructor.
        handlers.clear();
        pendingRequests.clear();
    }


    /**
     * 将onActivityResult分发给未完成请求的handler
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every pending request receives every activity result; handlers must filter by
        // requestCode. Iterating a copy lets a callback remove its own entry.
        for (Map.Entry<ApiRequest, Pair<ApiHandler, ResponseCallback>> requestEntry : new HashMap<>(pendingRequests).entrySet()) {
            Pair<ApiHandler, ResponseCallback> pair = requestEntry.getValue();
            ApiHandler apiHandler = pair.first;
            ResponseCallback responseCallback = pair.second;
            if (apiHandler == null || apiHandler.getApiNames() == null) {
                continue;
            }
            apiHandler.onActivityResult(requestCode, resultCode, data, responseCallback);
        }
    }

    protected void registerHandler(ApiHandler handler) {
        // Handlers with a null or empty name list are ignored, and blank names inside a list are
        // skipped one by one.
        if (handler == null || handler.getApiNames() == null || handler.getApiNames().length <= 0) {
            return;
        }

        for (String apiName : handler.getApiNames()) {
            if (!TextUtils.isEmpty(apiName)) {
                handlers.put(apiName, handler);
            }
        }
    }

    /**
     * A request for an unknown API name is answered with fail.
     */
    public void invokeApi(ApiRequest request, ResultCallback callback) {
        ApiCallback apiCallback = new ApiCallback(request, callback);
        ApiHandler handler = handlers.get(request.getApiName());
        if (handler != null) {
            // The pending entry is stored before handle runs, so a handler that answers
            // synchronously still finds the entry to remove.
            pendingRequests.put(request, Pair.create(handler, (ResponseCallback) apiCallback));
            handler.handle(request.getApiName(), request.getParams(), apiCallback);
        } else {
            // No pending entry is added for an unknown name, so the failure reply goes out
            // immediately.
            apiCallback.onFail();
        }
    }

    public class ApiCallback implements ResponseCallback {
        private ApiRequest request;
        private ResultCallback callback;

        public ApiCallback(ApiRequest request, ResultCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            // Each outcome removes the pending entry first, so later activity results no longer
            // reach this handler. Only then does it reply, and only if a ResultCallback was given.
            pendingRequests.remove(request);
            if (callback != null)
                callback.respond(request.getCallbackId(), assembleResult(result, request.getApiName(), "ok"));
        }

        @Override
        public void onCancel() {
            pendingRequests.remove(request);
            if (callback != null)
                callback.respond(request.getCallbackId(), assembleResult(null, request.getApiName(), "cancel"));
        }

        @Override
        public void onFail() {
            pendingRequests.remove(request);
            if (callback != null)
                callback.respond(request.getCallbackId(), assembleResult(null, request.getApiName(), "fail"));
        }

        @Override
        public void startActivity(Intent intent, int requestCode) {
            // When no activity can handle the intent, the request is answered with fail instead of
            // starting anything.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                onFail();
            }

        }

        @Override
        public void onError(JSONObject result, String eventName) {
            // Unlike the other outcomes, this sends the handler's JSON without errMsg or Base64
            // wrapping. A null result throws inside the try and is only logged, so the caller gets
            // no reply.
            try {
                pendingRequests.remove(request);
                if (callback == null) {
                    return;
                }
                JSONObject  json = new JSONObject();
                json.put("eventName", request.getApiName());//客户端的操作名称
                json.put("errmsg", eventName);//错误原因原样透出
                result.put("extra", json);
                callback.respond(request.getCallbackId(), result.toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        /**
         * Adds errMsg as apiName:info, so apiName scanCode with info ok yields errMsg scanCode:ok.
         * If the result's needBase64 flag is true, the whole JSON text, flag included, is encoded
         * with the default charset into Base64.DEFAULT form, which contains line breaks, and is
         * wrapped in single quotes.
         */
        private String assembleResult(JSONObject result, String apiName, String info) {
            if (result == null) {
                result = new JSONObject();
            }
            String res;
            try {
                result.put("errMsg", String.format("%s:%s", apiName, info));
                if (result.optBoolean("needBase64")) {
                    res = "'" + Base64.encodeToString(result.toString().getBytes(), Base64.DEFAULT) + "'";
                } else {
                    res = result.toString();
                }
            } catch (JSONException e) {
                Logger.logWarn("Api", "assemble result exception!");
                res = result.toString();
            }
            return res;
        }
    }
}
