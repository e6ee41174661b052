/*
 * Keeps per-package update records in the key-value store obtained from HeraManager, one entry per
 * package name, each holding JSON text with url and hasupdate fields. FrameworkLoader reads all
 * URLs to compare with the server, writes changed entries, and reads single entries back to
 * download them. Every method tolerates a missing store by logging and returning nothing or an
 * empty result. The store is fetched once, so it must exist before the first getInstance call for
 * records to persist.
 */
package app.update;

import android.text.TextUtils;

import app.hera.HeraManager;
import app.hera.log.HeraLogger;

import com.tencent.rn.update.model.RNLocalItem;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序更新管理类
 */
public class UpdateManager {
    /**
     * Taken once when the singleton is built and never refreshed, so a null here stays null for
     * the life of the instance.
     */
    private MMKV store;
    private static volatile UpdateManager instance;

    private UpdateManager() {
        store = HeraManager.getInstance().getKvStore();
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public RNLocalItem getItem(String name) {
        if (TextUtils.isEmpty(name)) {
            HeraLogger.error("getData name is empty");
            return null;
        }

        if (store == null) {
            HeraLogger.warn("getData mmkv is null, please init mmkv");
            return null;
        }

        // An absent key and an entry that fails to parse both yield null. A parsed entry needs
        // both url and hasupdate, or it fails to parse.
        String result = store.getString(name, "");

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                RNLocalItem item = new RNLocalItem();
                item.setUrl(object.getString("url"));
                item.setName(name);
                item.setHasUpdate(object.getBoolean("hasupdate"));
                return item;
            } catch (JSONException error) {
                HeraLogger.error(error.getMessage());
            }
        } else {
            HeraLogger.warn("getData name result is empty");
        }

        return null;
    }

    /**
     * Returns a new map from package name to stored URL. An entry that fails to parse is logged
     * and left out rather than failing the whole read.
     */
    public Map<String, String> getAllUrls() {
        Map<String, String> data = new HashMap<>();

        if (store == null) {
            HeraLogger.debug(" getUrls mmkv is null, please init mmkv");
            return data;
        }

        // Every key in the store is read as a package record, so other data kept in the same store
        // shows up here as parse errors.
        String[] results = store.allKeys();
        if (null == results || results.length == 0) {
            HeraLogger.debug("getUrls results is  empty");
        } else {
            for (String key : results) {
                String result = store.getString(key, "");
                try {
                    JSONObject object = new JSONObject(result);
                    data.put(key, object.getString("url"));
                } catch (JSONException error) {
                    HeraLogger.error(error.getMessage());
                }
            }
        }
        return data;
    }

    /**
     * Each item overwrites its name's entry completely, so only url and hasupdate survive; an
     * empty or null list writes nothing.
     */
    public void replaceItems(List<RNLocalItem> items) {
        if (items == null || items.size() == 0) {
            HeraLogger.warn("replaceList result is  empty");
            return;
        }
        if (store == null) {
            HeraLogger.warn(" replaceList mmkv is null, please init mmkv");
            return;
        }
        for (RNLocalItem item : items) {
            String name = item.getName();
            String url = item.getUrl();
            boolean hasupdate = item.isHasUpdate();
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                object.put("hasupdate", hasupdate);
                store.putString(name, object.toString());

            } catch (JSONException error) {
                HeraLogger.info(error.getMessage());
            }
        }
    }

    public void replaceItem(RNLocalItem item) {
        if (item == null) {
            HeraLogger.warn("replaceItem item is  empty");
            return;
        }
        if (store == null) {
            HeraLogger.warn(" replaceItem mmkv is null, please init mmkv");
            return;
        }

        // Writes the same record format as replaceItems, for a single item.
        JSONObject object = new JSONObject();
        try {
            object.put("url", item.getUrl());
            object.put("hasupdate", item.isHasUpdate());
            store.putString(item.getName(), object.toString());
        } catch (JSONException e) {
            HeraLogger.info(e.getMessage());
        }
    }

    /**
     * Changes one field of an existing record: updateStatus(name, "hasupdate", false) keeps the
     * url and clears the flag. A name with no record is only logged, so this never creates one.
     */
    public void updateStatus(String name, String key, boolean value) {
        if (store == null) {
            HeraLogger.warn("updateStatus mmkv is null, please init mmkv");
            return;
        }

        String result = store.getString(name, "");
        if (TextUtils.isEmpty(result)) {
            HeraLogger.warn("updateStatus result is null");
        } else {
            try {
                JSONObject object = new JSONObject(result);
                object.put(key, value);
                store.putString(name, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
