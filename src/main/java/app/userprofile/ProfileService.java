/*
 * Supplies the server operations the profile code uses: submitting profile edits and fetching the
 * current user's profile.
 */
package app.userprofile;

import app.promise.Promise;

public interface ProfileService {

    HeadUpdater getHeadUpdater();

    ProfileFetcher getFetcher();

    interface HeadUpdater {
        Promise<String> updateProfile(String nickName, String headUrl, Integer gender, Integer authLev, String signature);
    }

    interface ProfileFetcher {
        Promise<UserProfile> fetchProfile();
    }

    interface ProfileTag {

    }

}
