/*
 * Checks that a UserRecord saved on a newly built AppContextHolder is read back with the same
 * device id.
 */
package app.event.send;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import app.userinfo.model.UserRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    @Test
    public void userSavedRightAfterGetInstanceIsReadBack() throws Exception {
        // a first getInstance in this process, as the SDK's first caller makes it
        Field instance = AppContextHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static instance to null makes the next getInstance build a new
        // holder, whatever earlier tests in this process left behind.
        instance.set(null, null);

        AppContextHolder holder = AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
        holder.setUser(new UserRecord("dev-1", 1, "1.0", 42L, true));

        assertEquals("dev-1", holder.getUser().getDeviceId());
    }
}
