package app.userprofile;

import app.base.core.task.Task;

public interface ProfileService {

    HeadUpdater getHeadUpdater();

    ProfileFetcher getFetcher();

    interface HeadUpdater {
        /**
         * The returned task completes with null on success or an error message otherwise.
         */
        Task<String> updateProfile(String nickName, String headUrl, Integer gender, Integer authLev, String signature);
    }

    interface ProfileFetcher {
        Task<UserProfile> fetchProfile();
    }

    interface ProfileTag {

    }

}
