/*
 * Checks that GlobalWgConfigManager gives back a value delivered through its fetch callback, even
 * when getValue was already called for that key before any config existed. The config is built by
 * hand as a ConfigResponse whose data carries the JSON text, then passed straight to
 * ConfigFetchCallback.onSuccess.
 */
package com.tencent.wegame.framework.common.config;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import retrofit2.Call;

/** First start: nothing stored yet, a value is read before and after the config arrives. */
@RunWith(RobolectricTestRunner.class)
public class GlobalWgConfigManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aFetchedValueIsReadTheSameEveryTime() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The read before the config arrives is the first-start case. It must not stop the later
        // fetched value from being returned.
        GlobalWgConfigManager.INSTANCE.getValue("first_start_probe");

        JsonObject config = new JsonObject();
        config.addProperty("first_start_probe", "on");
        GlobalWgConfigManager.ConfigResponse response = new GlobalWgConfigManager.ConfigResponse();
        response.setData(new GlobalWgConfigManager.ConfigResponse.ClockData());
        response.getData().setJson_text(config);
        // The Call handed to onSuccess is a dynamic proxy whose every method returns null, so the
        // test relies on onSuccess using only the response.
        Call<GlobalWgConfigManager.ConfigResponse> call = (Call<GlobalWgConfigManager.ConfigResponse>) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{Call.class}, (p, m, a) -> null);
        new GlobalWgConfigManager.ConfigFetchCallback().onSuccess(call, response);

        // Two reads in a row must give the same value, not only the first.
        assertEquals("on", GlobalWgConfigManager.INSTANCE.getValue("first_start_probe"));
        assertEquals("on", GlobalWgConfigManager.INSTANCE.getValue("first_start_probe"));
    }
}
