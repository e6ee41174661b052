/*
 * Tests AccountPreferenceManager, which hands out one ConfigPreference object per name and
 * re-points it at a file for the current account. The file name is the preference name, "_" and
 * the account id, or "_guest" when the account is null. Account changes arrive through the
 * AccountSource given to bindAccount. A new manager on the same application reopens the last bound
 * account's file, and guest values saved in an earlier run pass to the first account signed in
 * later.
 */
package app.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.observable.AccountCallback;
import app.observable.AccountSource;

@RunWith(RobolectricTestRunner.class)
public class AccountPreferenceManagerTest {

    /**
     * Keeps the one callback the manager registers, so a test can push account changes itself,
     * including null for sign-out.
     */
    static class Accounts implements AccountSource<String> {
        AccountCallback<String> callback;

        public void subscribe(AccountCallback<String> callback) {
            this.callback = callback;
        }
    }

    private final Accounts accounts = new Accounts();
    private AccountPreferenceManager manager;

    @Before
    public void setUp() {
        manager = new AccountPreferenceManager(RuntimeEnvironment.getApplication());
        manager.bindAccount(accounts);
    }

    @Test
    public void eachAccountKeepsItsOwnValues() {
        accounts.callback.onEvent("42");
        ConfigPreference settings = manager.getPreference("settings");
        // putInt2 writes to the file of the account that is current at the time of the call, here
        // settings_42.
        settings.putInt2("volume", 3);
        assertEquals("settings_42", settings.getConfigName());

        accounts.callback.onEvent("7");
        // The same object comes back after the switch and only the file behind it changes, so
        // callers may keep the reference across account changes.
        assertSame(settings, manager.getPreference("settings"));
        assertEquals("settings_7", settings.getConfigName());
        // -1 is the default passed in, so this shows account 7 starts with no stored volume.
        assertEquals(-1, settings.getInt("volume", -1));
        settings.putInt2("volume", 9);

        accounts.callback.onEvent("42");
        // Switching back gives 3, not the 9 written for account 7, so each account kept its own
        // value.
        assertEquals(3, settings.getInt("volume", -1));
    }

    @Test
    public void logoutSwitchesToGuestFile() {
        accounts.callback.onEvent("42");
        ConfigPreference settings = manager.getPreference("settings");
        settings.putBoolean2("night", true);

        // null means sign-out: the same object now reads settings_guest, where night was never
        // written, so the default false comes back.
        accounts.callback.onEvent(null);

        assertEquals("settings_guest", settings.getConfigName());
        assertEquals(false, settings.getBoolean("night", false));
    }

    @Test
    public void boundAccountIsRestoredByANewManager() {
        accounts.callback.onEvent("42");
        manager.getPreference("settings").putInt2("volume", 5);

        // This manager never calls bindAccount, yet it reads account 42's volume of 5, so the last
        // bound account is restored when the manager is built.
        AccountPreferenceManager restarted = new AccountPreferenceManager(RuntimeEnvironment.getApplication());

        assertEquals(5, restarted.getPreference("settings").getInt("volume", -1));
    }

    @Test
    public void guestValuesOfAnEarlierRunMoveToTheFirstAccount() {
        // No account has been signed in on this manager yet, so the value goes to the guest file.
        manager.getPreference("settings").putInt2("volume", 4);

        AccountPreferenceManager restarted = new AccountPreferenceManager(RuntimeEnvironment.getApplication());
        Accounts later = new Accounts();
        restarted.bindAccount(later);
        // The first account signed in on the new manager takes over the guest volume of 4.
        later.callback.onEvent("42");

        assertEquals(4, restarted.getPreference("settings").getInt("volume", -1));
    }

    @Test
    public void logoutAfterTheFirstAccountOfALaterRunShowsGuestValues() {
        manager.getPreference("settings").putInt2("volume", 4);

        AccountPreferenceManager restarted = new AccountPreferenceManager(RuntimeEnvironment.getApplication());
        Accounts later = new Accounts();
        restarted.bindAccount(later);
        later.callback.onEvent("42");
        ConfigPreference settings = restarted.getPreference("settings");
        assertEquals("settings_42", settings.getConfigName());
        settings.putInt2("volume", 8);

        later.callback.onEvent(null);
        // Sign-out shows 4 again, not the 8 written for account 42, so the guest file still holds
        // its value after passing it to the first account.
        assertEquals(4, settings.getInt("volume", -1));
    }
}
