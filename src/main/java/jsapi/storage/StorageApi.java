/*
 * Serves key-value storage actions for a mini app over Android SharedPreferences, using one
 * preferences file named from AppPaths. execute sends each action and its Sync twin to the same
 * handler. Each handler checks the context, store name and key, then answers through the callback
 * with onSuccess or onFailure. onCreate must run first because it sets storeName; without it every
 * action except clearStorage fails. The byte size of the backing XML file is cached in
 * storageSize, refreshed after writes and removals, and used to stop writes at 10 MB.
 */
package jsapi.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import jsapi.config.AppPaths;
import app.hera.log.HeraLogger;

import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.plugin.ContextPlugin;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageApi extends ContextPlugin {

    private String prefsName;

    /**
     * Null until onCreate runs, and it stays null when the app name is empty.
     */
    private String storeName;

    /*用于记录当前storeName存储的大小，方便存储前判断当前存储是否还有空间存储相应的knv类型*/
    private long storageSize;

    /**
     * Resolved once by getFileSize and then reused, so it always points at the first store name
     * that was measured.
     */
    private File storageFile;

    public StorageApi(Context context, AppPaths paths) {
        super(context);
        prefsName = paths.getName();
    }

    /**
     * Unknown actions fall through without calling the callback at all.
     */
    @Override
    public void execute(String action, JSONObject param, PluginCallback callback) {
        switch (action) {
            case "setStorage":
            case "setStorageSync":
                putStorage(param, callback);
                break;
            case "getStorage":
            case "getStorageSync":
                getStorage(param, callback);
                break;
            case "getStorageInfo":
            case "getStorageInfoSync":
                reportStorageInfo(callback);
                break;
            case "removeStorage":
            case "removeStorageSync":
                removeStorage(param, callback);
                break;
            case "clearStorage":
            case "clearStorageSync":
                clearStorage(callback);
                break;
            default:
                break;
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{
                "setStorage",
                "setStorageSync",
                "getStorage",
                "getStorageSync",
                "getStorageInfo",
                "getStorageInfoSync",
                "removeStorage",
                "removeStorageSync",
                "clearStorage",
                "clearStorageSync"
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!TextUtils.isEmpty(prefsName)) {
            storeName = String.format("%s", prefsName);
        }

        // With an empty store name this is 0, because getFileSize returns early.
        storageSize = getFileSize(storeName);
    }

    /**
     * 添加knv
     */
    private void putStorage(JSONObject param, PluginCallback callback) {


        final String key = param.optString("key");
        final Object data = param.opt("data");

        // 存储上限为10MB
        final boolean result = getContext() != null && !TextUtils.isEmpty(storeName)
                && storageSize < 10485760L && !TextUtils.isEmpty(key) && data != null;

        // A write is accepted while the size measured before it is under 10485760 bytes, so a
        // single write can push the file past the limit. A JSON null arrives as JSONObject.NULL,
        // not null, so it passes this check and is stored as the string "null".
        if (false == result) {
            callback.onFailure();
            return;
        }

        SharedPreferences.Editor editor = getContext().getSharedPreferences(storeName,
                Context.MODE_PRIVATE).edit();
        // Every value is stored in its string form, so the number 5 becomes "5" and an object
        // becomes its JSON text; getStorage later hands it back as a String.
        editor.putString(key, String.valueOf(data));
        // apply writes asynchronously, so the size read below may not yet include this write.
        editor.apply();

        callback.onSuccess(null);

        storageSize = getFileSize(storeName);
    }

    private long getFileSize(String filename) {

        if (TextUtils.isEmpty(filename) || getContext() == null) {
            Log.w("InnerApi", "filename is empty");
            return 0;
        }
        long size = 0;

        if (storageFile == null) {
            // The file is looked for as shared_prefs/<name>.xml under the parent of the cache
            // directory.
            String filePath = "shared_prefs/" + filename + ".xml";
            storageFile = new File(getContext().getCacheDir()
                    .getParent(), filePath);

            HeraLogger.info("InnerApi", "sp file:" + storageFile.getAbsolutePath());
        }

        if (storageFile != null) {
            // A file that does not exist counts as 0 bytes.
            size = storageFile.exists() ? storageFile.length() : 0;
        }

        return size;
    }

    /**
     * 获取storage基本信息
     *
     * @param callback
     */
    private void reportStorageInfo(PluginCallback callback) {

        boolean result = getContext() != null && !TextUtils.isEmpty(storeName);

        if (false == result) {
            callback.onFailure();
            return;
        }

        SharedPreferences setting;
        try {
            setting = getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);

            if (setting != null && setting.getAll() != null) {
                Set<String> keys = setting.getAll().keySet();
                JSONObject ret = new JSONObject();
                // keys holds the Set's toString form, such as "[a, b]", not a JSON array.
                ret.put("keys", String.valueOf(keys));
                // Sizes are reported in KB using integer division, so 5000 bytes gives 4. The
                // 10240 KB limit matches the 10485760-byte check in putStorage.
                ret.put("currentSize", storageSize / 1024);
                ret.put("limitSize", 10240L);
                callback.onSuccess(ret);
            } else {
                HeraLogger.error("getStorageInfo setting is null!");
                callback.onFailure();
            }
        } catch (JSONException e) {
            HeraLogger.error("InnerApi", "getStorageInfo assemble result exception!");
            callback.onFailure();
        }
    }

    /**
     * 获取knv
     *
     * @param param
     * @param callback
     */
    private void getStorage(JSONObject param, PluginCallback callback) {
        String key = param.optString("key");

        boolean result = getContext() != null && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(key);

        if (false == result) {
            callback.onFailure();
            return;
        }

        try {
            SharedPreferences sp = getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);

            // A missing key yields "" and is still reported as a success.
            String value = sp.getString(key, "");
            //TODO 这里强制把dataType写死成String类型了,如果value不是String,就需要调整一下
            JSONObject ret = new JSONObject();
            ret.put("data", value);
            ret.put("dataType", "String");
            callback.onSuccess(ret);
        } catch (JSONException e) {
            HeraLogger.error("InnerApi", "getStorage assemble result exception!");
            callback.onFailure();
        }
    }

    /**
     * 删除knv
     *
     * @param param
     * @param callback
     */
    private void removeStorage(JSONObject param, PluginCallback callback) {
        String key = param.optString("key");

        final boolean result = getContext() != null && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(key);

        if (false == result) {
            callback.onFailure();
            return;
        }

        try {
            SharedPreferences sp = getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);

            // The value is read before removal so it can be returned; for a missing key this is ""
            // and the call still succeeds.
            String value = sp.getString(key, "");
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();

            JSONObject ret = new JSONObject();
            ret.put("data", value);

            callback.onSuccess(ret);
        } catch (JSONException e) {
            HeraLogger.error("InnerApi", "removeStorage assemble result exception!");
            callback.onFailure();
        }

        // Runs after the callback has been answered, including when building the JSON result
        // failed.
        storageSize = getFileSize(storeName);

    }

    /**
     * 清除小程序存储
     *
     * @param callback
     */
    private void clearStorage(PluginCallback callback) {
        // 删除存储文件并重置记录的大小
        if (getContext() != null && !TextUtils.isEmpty(storeName)) {
            // commit writes synchronously, so the file is emptied before the delete below.
            getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().clear().commit();
        }
        if (null != storageFile) {
            // storageFile is only non-null after getFileSize has resolved it, which onCreate does
            // whenever storeName is set.
            storageFile.delete();
        }
        callback.onSuccess(null);
        // Reset because the file has been deleted; success is reported even when there was no
        // context or store name.
        storageSize = 0;
    }
}
