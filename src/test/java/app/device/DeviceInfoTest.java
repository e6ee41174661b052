/*
 * Checks DeviceInfo under Robolectric. The CPU JSON reports the JVM's processor count under n and,
 * if it has fx, a value above zero. The root flag reads 0 here and stays the same on a second
 * call.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void cpuInfoCarriesCoreCountAndOnlyKnownFrequencies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        JSONObject cpu = new JSONObject(DeviceInfo.getCpuInfo(context));

        assertEquals(Runtime.getRuntime().availableProcessors(), cpu.getInt("n"));
        // fx may be absent; when it is present it must be above zero.
        assertFalse(cpu.has("fx") && cpu.getInt("fx") <= 0);
    }

    @Test
    public void rootFlagIsComputedOnce() {
        Context context = RuntimeEnvironment.getApplication();

        long first = DeviceInfo.getRootFlag(context);

        assertEquals(first, DeviceInfo.getRootFlag(context));
        assertEquals(0, first);
    }
}
