/*
 * Per-bundle update records kept in MMKV as JSON strings keyed by bundle name and holding "url"
 * and "hasupdate"; getLocalItem reads one into an RNLocalItem and setHasUpdate rewrites one field.
 */
package app.loader.update;

import android.text.TextUtils;

import app.loader.report.LoaderLog;
import app.ui.MmkvStore;

import com.tencent.mmkv.MMKV;
import com.tencent.rn.update.model.RNLocalItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStore {

    private static volatile UpdateStore instance;
    private MMKV store;

    private UpdateStore() {
        store = MmkvStore.getInstance().getMmkv();
    }

    public static synchronized UpdateStore getInstance() {
        if (instance == null)
            instance = new UpdateStore();
        return instance;
    }

    public RNLocalItem getLocalItem(String name) {
        // Returns null for an empty name, a missing record, or JSON that lacks either field or
        // fails to parse; parse errors are logged at info level.
        if (TextUtils.isEmpty(name))
            return null;
        String json = store.getString(name, "");
        if (TextUtils.isEmpty(json))
            return null;

        try {
            JSONObject object = new JSONObject(json);
            RNLocalItem item = new RNLocalItem();
            item.setUrl(object.getString("url"));
            item.setName(name);
            item.setHasUpdate(object.getBoolean("hasupdate"));
            return item;
        } catch (JSONException e) {
            LoaderLog.logInfo(e.getMessage());
        }
        return null;
    }


    public void setHasUpdate(String key, String hasupdate, boolean update) {
        // Only edits existing records, so an unknown name is ignored and no entry is created;
        // hasupdate names the JSON field to set.
        String json = store.getString(key, "");
        if (TextUtils.isEmpty(json))
            return;

        try {
            JSONObject object = new JSONObject(json);
            object.put(hasupdate, update);
            store.putString(key, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
