/*
 * Encodes stat events into fresh JSONObjects and checks the keys each one writes. PayEvent writes
 * currency, item id and amount under "pay". RegisterEvent writes the account type under "reg" as a
 * lowercase word. Of two session events encoded one after the other, the first carries "ft" = 1
 * and an "app" section, and the later one has no "hs" key.
 */
package com.tencent.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.stat.StatConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatEventTest {
    /**
     * Robolectric's application context, shared by every event built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void payEventEncodesThePurchase() throws Exception {
        JSONObject json = new JSONObject();
        // encode reports success through its return value; the CNY enum is written as the string
        // "CNY" under "cy".
        assertTrue(new PayEvent(context, 7, "wx", "coin", 6.0, StatConfig.CurrencyType.CNY).encode(json));
        JSONObject pay = json.getJSONObject("pay");
        assertEquals("CNY", pay.getString("cy"));
        assertEquals("coin", pay.getString("id"));
        assertEquals(6.0, pay.getDouble("num"), 0);
    }

    @Test
    public void registerEventMapsTheAccountType() throws Exception {
        JSONObject json = new JSONObject();
        // AccountType.MOBILE is written as "mobile".
        new RegisterEvent(context, 1, "10001", StatConfig.AccountType.MOBILE).encode(json);
        assertEquals("mobile", json.getJSONObject("reg").getString("type"));
    }

    @Test
    public void onlyTheFirstSessionEventIsMarkedAsSessionStart() throws Exception {
        JSONObject first = new JSONObject();
        JSONObject second = new JSONObject();
        // The order of these two encodes is what the last test depends on: the OnceEvent comes
        // first.
        new OnceEvent(context, 1, null, null).encode(first);
        new SessionEnvEvent(context, 2, null, null).encode(second);
        assertEquals(1, first.getInt("ft"));
        assertTrue(first.has("app"));
        assertFalse(second.has("hs"));
    }
}
