/*
 * Tests UserProfileManager with a fake account source and a fake profile server. init subscribes
 * the manager to the account. Each account event with an id fetches that user's profile through
 * the server's fetcher, and a null event signs out. The returned Promise calls back as soon as it
 * is started, so every fetch completes within the onEvent call and no test has to wait.
 */
package app.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.error.BaseError;
import app.observable.AccountCallback;
import app.observable.AccountSource;
import app.promise.Promise;
import app.promise.ResultListener;

@RunWith(RobolectricTestRunner.class)
public class UserProfileManagerTest {

    /** The account the app signs in with; the manager subscribes to it. */
    static class Account implements AccountSource<String> {
        AccountCallback<String> callback;

        @Override
        public void subscribe(AccountCallback<String> callback) {
            this.callback = callback;
        }
    }

    /** Server side of the profile: answers each fetch with the next profile, or fails. */
    static class Server implements ProfileService, ProfileService.ProfileFetcher {
        /**
         * id and nick are read at each fetch, so a test can change them before the next account
         * event.
         */
        String id = "u1";
        String nick = "Bob";
        boolean fail;
        int fetches;

        @Override
        public HeadUpdater getHeadUpdater() {
            return null;
        }

        @Override
        public ProfileFetcher getFetcher() {
            return this;
        }

        @Override
        public Promise<UserProfile> fetchProfile() {
            // The count rises when fetchProfile is called, whether or not the returned promise is
            // ever started.
            fetches++;
            return callback -> {
                if (fail) {
                    // When fail is set, the callback gets a BaseError and never a profile.
                    callback.onFailure(new BaseError(1, "net", "down"));
                    return;
                }
                UserProfile profile = new UserProfile(id);
                // The profile is created with only the id and then filled from a ProfileBase that
                // carries the nick name and the other fields.
                profile.copyFrom(new ProfileBase(id, nick, "hi", "http://img/" + id, 1, 0, 3, "tok"));
                callback.onSuccess(profile);
            };
        }
    }

    private final Account account = new Account();
    private final Server server = new Server();
    private UserProfileManager manager;

    @Before
    public void setUp() {
        manager = new UserProfileManager(RuntimeEnvironment.getApplication());
        manager.init(account, server);
    }

    @Test
    public void signInLoadsTheProfileFromTheServer() {
        account.callback.onEvent("u1");

        UserProfile profile = manager.getProfile();
        assertNotNull(profile);
        assertEquals("u1", profile.getUserId());
        assertEquals("Bob", profile.getNickName());
        assertEquals(1, server.fetches);
    }

    @Test
    public void loaderReturnsTheCompleteProfileWithoutFetchingAgain() {
        account.callback.onEvent("u1");
        List<UserProfile> loaded = new ArrayList<>();

        // load(false) is served from the complete profile fetched at sign-in, so the fetch count
        // stays at 1.
        manager.newLoader().setModifier(loaded::add).load(false);

        assertEquals(1, loaded.size());
        assertEquals("Bob", loaded.get(0).getNickName());
        assertEquals(1, server.fetches);
    }

    @Test
    public void failedFetchReportsLoadFailedAndKeepsTheStub() {
        server.fail = true;
        account.callback.onEvent("u1");
        List<BaseError> errors = new ArrayList<>();

        // Because the sign-in fetch failed, load(true) reports ProfileErrors.LOAD_FAILED to the
        // listener given to setCache.
        manager.newLoader().setCache(errors::add).load(true);

        assertEquals(ProfileErrors.LOAD_FAILED, errors.get(0));
        // After the failure the manager keeps a stub with the user id but no nick name.
        assertEquals("u1", manager.getProfile().getUserId());
        assertNull(manager.getProfile().getNickName());
    }

    @Test
    public void switchingToAnotherUserShowsTheNewUsersProfile() {
        account.callback.onEvent("u1");
        server.id = "u2";
        server.nick = "Ann";

        // The new id replaces the profile with the one fetched for u2.
        account.callback.onEvent("u2");

        assertEquals("u2", manager.getProfile().getUserId());
        assertEquals("Ann", manager.getProfile().getNickName());
    }

    @Test
    public void signOutClearsTheProfile() {
        account.callback.onEvent("u1");
        account.callback.onEvent(null);

        // After sign-out getProfile returns null, not a stub.
        assertNull(manager.getProfile());
    }
}
