/*
 * Runs a single profile request for a caller: the LoadCallback is set through setModifier and the
 * LoadErrorCallback through setCache, then load is called. load joins a refresh that is already
 * running. Otherwise it fetches when forced, or when the held profile is missing or incomplete,
 * and in every other case it hands the held profile straight to the LoadCallback. A null result
 * from the store is turned into LOAD_FAILED for the error callback.
 */
package app.userprofile;

import app.error.BaseError;
import app.observable.AccountCallback;

public class ProfileLoader extends ManagerHolder {

    ProfileLoader(UserProfileManager manager) {
        super(manager);
    }

    private LoadCallback modifier;

    public ProfileLoader setModifier(LoadCallback modifier) {
        this.modifier = modifier;
        return this;
    }

    public ProfileLoader setCache(LoadErrorCallback cache) {
        this.cache = cache;
        return this;
    }

    private LoadErrorCallback cache;

    public void load(boolean forceRefresh) {
        // Joining the running refresh avoids a second fetch; this caller gets the same result as
        // the first one.
        if (getStore().isRefreshing()) {
            getStore().forwardRefresh(loadCallback);
            return;
        }
        UserProfile profile = getManager().getProfile();
        if (forceRefresh || profile == null || !profile.isComplete()) {
            getStore().loadProfile(loadCallback);
        } else {
            // This path calls back synchronously, so the callbacks must be set before load is
            // called.
            notifyError(profile);
        }
    }

    private AccountCallback<UserProfile> loadCallback = new AccountCallback<UserProfile>() {
        @Override
        public void onEvent(UserProfile data) {
            // The refresher delivers null both on failure and when the server returns no profile.
            if (data == null) {
                notifyLoadError(ProfileErrors.LOAD_FAILED);
            } else {
                notifyError(data);
            }
        }
    };

    private void notifyError(UserProfile data) {
        if (modifier != null) {
            modifier.onProfile(data);
        }
    }

    private void notifyLoadError(BaseError error) {
        if (cache != null) {
            cache.onError(error);
        }
    }


    public interface LoadCallback {
        void onProfile(UserProfile data);
    }

    public interface LoadErrorCallback {
        void onError(BaseError error);
    }

}
