/*
 * Drives StorageApi through execute with action names and JSON arguments, collecting each callback
 * outcome as a string in call order. One test runs set, get, remove and clear; the other checks
 * that a missing key, or an empty app name, fails.
 */
package jsapi.storage;

import static org.junit.Assert.assertEquals;

import com.tencent.web_extension.api.PluginCallback;

import java.util.ArrayList;
import java.util.List;

import jsapi.config.AppPaths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageApiTest {

    /**
     * One entry per callback: the data value or "ok" on success, "fail" on failure.
     */
    private final List<String> results = new ArrayList<>();

    private final PluginCallback callback = new PluginCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            // A null result becomes "ok"; otherwise the data value, or the whole JSON text when
            // there is no data key.
            results.add(result == null ? "ok" : result.optString("data", result.toString()));
        }

        @Override
        public void onFailure() {
            results.add("fail");
        }
    };

    private void call(StorageApi api, String action, String json) throws Exception {
        api.execute(action, new JSONObject(json), callback);
    }

    @Test
    public void setsGetsRemovesAndClears() throws Exception {
        StorageApi api = new StorageApi(RuntimeEnvironment.getApplication(), new AppPaths("game110"));
        // onCreate runs before any execute.
        api.onCreate();

        call(api, "setStorage", "{\"key\":\"a\",\"data\":\"1\"}");
        call(api, "setStorageSync", "{\"key\":\"b\",\"data\":\"2\"}");
        call(api, "getStorage", "{\"key\":\"a\"}");
        call(api, "removeStorage", "{\"key\":\"a\"}");
        call(api, "getStorageSync", "{\"key\":\"a\"}");
        call(api, "clearStorage", "{}");
        call(api, "getStorage", "{\"key\":\"b\"}");
        // Both sets give ok, and get a gives 1. Removing a also reports 1, and the later get of a
        // gives an empty string. Clear gives ok, and b is empty after the clear.
        assertEquals("[ok, ok, 1, 1, , ok, ]", results.toString());
    }

    @Test
    public void missingKeyOrNameFails() throws Exception {
        StorageApi api = new StorageApi(RuntimeEnvironment.getApplication(), new AppPaths("game110"));
        api.onCreate();
        // setStorage without a key fails, and so does getStorage without one.
        call(api, "setStorage", "{\"data\":\"1\"}");
        call(api, "getStorage", "{}");

        // With an empty app name even getStorageInfo fails, giving the third fail.
        StorageApi unnamed = new StorageApi(RuntimeEnvironment.getApplication(), new AppPaths(""));
        unnamed.onCreate();
        unnamed.execute("getStorageInfo", new JSONObject(), callback);
        assertEquals("[fail, fail, fail]", results.toString());
    }
}
