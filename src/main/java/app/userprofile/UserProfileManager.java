/*
 * Owns the current user's profile: it keeps it in memory, mirrors each change into ProfileCache
 * and publishes it on an event bus. init must run before any load or modifier, because it sets the
 * service, restores the cached profile and starts following the account source. ProfileStore lets
 * loaders and modifiers join a running MasterRefresher or start one, and save results back through
 * updateProfile. updateProfile refuses profiles that belong to a different user.
 */
package app.userprofile;

import android.content.Context;
import android.support.annotation.Nullable;

import app.error.BaseError;
import app.observable.AccountCallback;
import app.observable.AccountSource;
import app.observable.EventBus;
import app.observable.EventSource;
import app.log2.Logger;
import app.promise.ResultListener;

import java.util.HashMap;

public class UserProfileManager {

    private EventSource<UserProfile> observers = new EventBus<>();
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("UserProfile", "UserProfileManager");

    private void notifyObservers() {
        // Publishes the current profile, which is null after the account is cleared.
        observers.publish(profile);
    }

    /**
     * Empties memory and the cache, then publishes null so observers drop the old user.
     */
    private void clearProfile() {
        profile = null;
        cache.saveProfile(null);
        notifyObservers();
    }

    private void clearRefresher() {
        refresher = null;
    }

    ProfileStore getStore() {
        return store;
    }

    @Nullable
    public UserProfile getProfile() {
        return profile;
    }

    public ProfileLoader newLoader() {
        return new ProfileLoader(this);
    }

    private void updateProfile(UserProfile profile) {
        // Example: with a held profile whose id is "u1", an incoming "u1" replaces it, while "u2"
        // is only logged and is neither cached nor published.
        if (this.profile == null || this.profile.matchesAccount(profile.getUserId())) {
            this.profile = profile;
            cache.saveProfile(profile);
            notifyObservers();
        } else {
            LOG.warn("forbid update profile for different user: current=" + this.profile.getUserId() + ", income=" + profile.getUserId());
        }
    }

    private MasterRefresher refresher;
    private UserProfile profile;
    private ProfileStore store = new ProfileStore();

    class ProfileStore {

        boolean isRefreshing() {
            // The field is cleared when a fetch fails, when it returns null, or in applyRefreshed,
            // so a finished refresh no longer counts as running.
            return refresher != null;
        }

        void saveProfile(UserProfile profile) {
            updateProfile(profile);
        }

        void forwardRefresh(AccountCallback<UserProfile> callback) {
            // Callers must check isRefreshing first, because the refresher is used without a null
            // check.
            refresher.addListener(callback);
        }

        void loadProfile(AccountCallback<UserProfile> callback) {
            if (isRefreshing()) {
                forwardRefresh(callback);
            } else {
                refreshMaster(callback);
            }
        }

    }

    private Context context;

    public UserProfileManager(Context context) {
        new HashMap<>();
        this.context = context;
        this.cache = new ProfileCache(context);
    }

    private ProfileCache cache;
    private ProfileService service;

    public void init(AccountSource<String> accountSource, ProfileService service) {
        this.service = service;
        // The cached profile is restored before subscribing, so the first account event is
        // compared against it.
        profile = cache.loadProfile();
        observeAccount(accountSource);
    }

    public ProfileModifier createModifier() {
        ProfileModifier modifier = new ProfileModifier(this);
        // Uses the service set in init, so init must have run first.
        modifier.setUpdater(service.getHeadUpdater());
        return modifier;
    }

    /**
     * No account clears the profile. With no profile, an incomplete one or one of another user, a
     * stub holding only the id is published at once and then refreshed. Otherwise a refresh runs
     * only when the last check is older than five minutes.
     */
    private void observeAccount(AccountSource<String> accountSource) {
        accountSource.subscribe(new AccountCallback<String>() {
            @Override
            public void onEvent(String data) {
                String dbg;
                if (profile == null) {
                    dbg = null;
                } else {
                    dbg = profile.getUserId();
                }
                LOG.info("user changed: " + dbg + "=>" + data);
                if (data == null) {
                    clearProfile();
                } else if (profile == null || !profile.isComplete() || !data.equals(profile.getPrimaryId())) {
                    setProfile(data, data);
                    refreshMaster(null);
                } else {
                    if (!data.equals(profile.getPrimaryId()) || isStale()) {
                        refreshMaster(null);
                    }
                }
            }

            long lastChecked = 0L;

            private boolean isStale() {
                // 5 * 60 * 1000 ms is 300000 ms, so the check is stale once more than five minutes
                // have passed since lastChecked.
                return System.currentTimeMillis() - lastChecked > 5 * 60 * 1000L;
            }
        });
    }

    private void setProfile(String userId, String accountId) {
        // The stub uses the account id for both the user id and the account, so matchesAccount
        // accepts the fetched profile for it.
        profile = new UserProfile(userId);
        profile.setAccount(accountId);
        cache.saveProfile(profile);
        notifyObservers();
    }

    /**
     * Runs one fetch and hands its result, or null, to every callback subscribed before it
     * completes.
     */
    class MasterRefresher {

        private EventSource<UserProfile> listeners = new EventBus<>();

        void addListener(AccountCallback<UserProfile> callback) {
            listeners.subscribe(callback);
        }

        void refresh() {
            fetcher.fetchProfile().setCallback(new ResultListener<UserProfile>() {
                @Override
                public void onSuccess(UserProfile data) {
                    LOG.info("MasterRefresher success: " + data);
                    if (data == null) {
                        // A null profile leaves the held profile as it is; listeners still get
                        // null, which ProfileLoader reports as LOAD_FAILED.
                        clearRefresher();
                    } else {
                        applyRefreshed(data);
                    }
                    // Listeners hear after the held profile is updated, so getProfile already
                    // returns the new data, unless updateProfile rejected it as another user's.
                    notifyListeners(data);
                }

                @Override
                public void onFailure(BaseError error) {
                    LOG.error("MasterRefresher error: " + error);
                    clearRefresher();
                    notifyListeners(null);
                }
            });
        }

        private void notifyListeners(UserProfile userProfile) {
            listeners.publish(userProfile);
        }

        private ProfileService.ProfileFetcher fetcher;

        public void setFetcher(ProfileService.ProfileFetcher fetcher) {
            this.fetcher = fetcher;
        }
    }

    private void refreshMaster(AccountCallback<UserProfile> callback) {
        LOG.verbose("refreshMasterProfile");
        // Replaces any refresher that is already held, so isRefreshing and forwardRefresh then
        // refer to this new fetch.
        refresher = new UserProfileManager.MasterRefresher();
        refresher.setFetcher(service.getFetcher());
        refresher.addListener(callback);
        refresher.refresh();
    }

    private void applyRefreshed(final UserProfile profile) {
        // The refresher is cleared before publishing, so an observer that starts a load in
        // response begins a new fetch instead of joining one that has finished.
        refresher = null;
        updateProfile(profile);
    }

}
