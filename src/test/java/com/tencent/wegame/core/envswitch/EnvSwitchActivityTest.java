/*
 * Drives EnvSwitchActivity, which offers environments as radio buttons and stores the choice under
 * "key_evn_type" in the "evn_indicator_file" preferences. Each test first registers a proxy
 * session service and reads the same preferences the activity writes. A changed choice shows
 * textView2, and on OK it stores the new value and finishes with RESULT_OK. An unchanged choice
 * keeps the stored value and finishes without that result.
 */
package com.tencent.wegame.core.envswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.tencent.wegame.core.ViewIds;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import app.service2.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The LiveData is never set, so it carries no session state.
        MutableLiveData<SessionServiceProtocol.SessionState> state = new MutableLiveData<>();
        // the session service of the login part answers only its state here
        Object session = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SessionServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getSessionState") ? state : null);
        // Registered before any activity is built. Every method other than getSessionState returns
        // null.
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) session);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE);
    }

    @Test
    public void pickingAnotherEnvironmentStoresItAndFinishes() {
        Activity activity = Robolectric.buildActivity(EnvSwitchActivity.class).setup().get();
        RadioGroup group = activity.findViewById(ViewIds.radioGroup1);
        // With nothing stored, radioButton1 starts checked.
        assertEquals(ViewIds.radioButton1, group.getCheckedRadioButtonId());

        group.check(ViewIds.radioButton3);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.textView2).getVisibility());
        activity.findViewById(ViewIds.button_ok).performClick();

        // Picking radioButton3 stores 2; the -1 default makes a missing write fail.
        assertEquals(2, prefs.getInt("key_evn_type", -1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void storedEnvironmentIsCheckedAndKeptWhenUnchanged() {
        prefs.edit().putInt("key_evn_type", 1).commit();
        Activity activity = Robolectric.buildActivity(EnvSwitchActivity.class).setup().get();
        RadioGroup group = activity.findViewById(ViewIds.radioGroup1);
        // A stored 1 checks radioButton2 when the screen opens, and because the choice is
        // unchanged textView2 stays GONE.
        assertEquals(ViewIds.radioButton2, group.getCheckedRadioButtonId());
        assertEquals(View.GONE, activity.findViewById(ViewIds.textView2).getVisibility());

        activity.findViewById(ViewIds.button_ok).performClick();

        assertEquals(1, prefs.getInt("key_evn_type", -1));
        assertTrue(activity.isFinishing());
        // With the same choice the activity still finishes, but its result is not RESULT_OK.
        assertFalse(shadowOf(activity).getResultCode() == Activity.RESULT_OK);
    }
}
