/*
 * Gives the profile layer two one-shot promise objects. ProfileModifier sends a profile edit.
 * CurrentProfileLoader fetches the signed-in user's profile on top of ProfileLoader's batch
 * lookup. Each object stores its outcome together with a done flag, so a callback attached before
 * or after the response still gets the result. While converting server records, the loader also
 * saves developer game ids and the highest game level through DevGameStore.
 */
package com.tencent.wegame.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.error.BaseError;
import app.error.CommonErrors;
import app.error.ServerErrors;
import app.log2.Logger;
import app.promise.PairListener;
import app.promise.PairPromise;
import app.promise.Promise;
import app.promise.ResultListener;
import app.userprofile.ProfileBase;
import app.userprofile.ProfileService;
import app.userprofile.UserProfile;
import com.tencent.qqlive.utils.CollectionUtils;
import retrofit2.Call;
import retrofit2.Response;
import cache.http.CacheHttp;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;
import com.tencent.wegame.core.util.DevGameStore;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFactory implements ProfileService {

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("UserProfile", "WGUserProfileFactory");

    @Override
    public HeadUpdater getHeadUpdater() {
        // Returns a new modifier on each call, because each instance is the promise for a single
        // update.
        return new ProfileModifier();
    }

    @Override
    public ProfileFetcher getFetcher() {
        // Returns a new loader on each call, for the same one-shot reason.
        return new CurrentProfileLoader();
    }

    /**
     * Acts as both the update entry point and the promise it returns: updateProfile sends the
     * call, and setCallback either waits for the result or replays a finished one.
     */
    public static class ProfileModifier implements HeadUpdater, Promise<String> {
        private ResultListener<String> callback;
        /**
         * Set once the response or failure has been handled; setCallback checks it to decide on
         * replay.
         */
        private boolean finished;
        private BaseError error;
        /**
         * Server message kept next to error when a non-zero result carries one.
         */
        private String errorMessage;

        @Override
        public Promise<String> updateProfile(String nick, String picurl, Integer gender, Integer introduce, String sign) {
            logger.info("nick = " + nick + " url = " + picurl +
                    " gender = " + gender + "introduce =" + sign);

            // Resolves the profile endpoint's service on each call, then sends a modify request
            // built from the arguments.
            final UserProfileApi service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(UserProfileApi.class);
            final UserProfileModifyRequest request = new UserProfileModifyRequest();
            request.nick = nick;
            request.gender = gender;
            request.picurl = picurl;
            request.sign = sign;

            Call<UserProfileModifyResponse> apiCall = service.modifyUserProfile(request);
            CallExecutor.instance.execute(
                    apiCall,
                    new ResponseCallback<UserProfileModifyResponse>() {
                        @Override
                        public void onSuccess(Call<UserProfileModifyResponse> call, Response<UserProfileModifyResponse> response) {
                            logger.debug("WGMasterUserProfileModifyService response: " + response);
                            // Set before the checks below, so every outcome on this path counts as
                            // finished.
                            finished = true;
                            UserProfileModifyResponse resp = response.body();
                            if (resp == null) {
                                notifyError(ServerErrors.businessError);
                                return;
                            }
                            // A non-zero result is a business failure: its code and errmsg become
                            // a BaseError, or the generic businessError when errmsg is empty.
                            if (resp.result != 0) {
                                logger.error("WGMasterUserProfileModifyService error, msg=" + resp.errmsg);
                                if (!TextUtils.isEmpty(resp.errmsg)) {
                                    errorMessage = resp.errmsg;
                                    notifyError(new BaseError(resp.result, "error", errorMessage));
                                } else {
                                    notifyError(ServerErrors.businessError);
                                }
                                return;
                            }
                            if (callback != null) {
                                // Success carries no value, so the listener gets null.
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<UserProfileModifyResponse> call, Throwable throwable) {
                            logger.error("WGMasterUserProfileModifyService error: " + throwable);
                            // Any transport failure is reported as networkTimeout, whatever the
                            // throwable was.
                            notifyError(CommonErrors.networkTimeout);
                            finished = true;
                        }
                    }
            );
            return this;
        }

        /**
         * Stores the error for later replay and forwards it at once if a callback is already
         * attached.
         */
        private void notifyError(BaseError error) {
            this.error = error;
            if (callback != null) {
                callback.onFailure(this.error);
            }
        }

        @Override
        public void setCallback(ResultListener<String> callback) {
            this.callback = callback;
            // If the call has already finished, the new callback gets the stored outcome
            // immediately; a stored error wins, and a null callback is left alone.
            if (finished) {
                if (this.callback != null) {
                    if (error != null) {
                        this.callback.onFailure(error);
                    } else if (errorMessage !=null) {
                        this.callback.onSuccess(errorMessage);
                    } else{
                        this.callback.onSuccess(null);
                    }
                }
            }
        }

    }

    /**
     * Batch profile lookup by user id that resolves with the profiles found plus the ids that got
     * no profile.
     */
    public static class ProfileLoader implements ProfileTag, PairPromise<List<ProfileBase>, List<String>> {
        private PairListener<List<ProfileBase>, List<String>> callback;
        private boolean loaded;
        /**
         * This is the caller's own list, not a copy; onDataLoaded removes found ids from it.
         */
        private List<String> ids;
        private List<ProfileBase> profiles;
        private BaseError error;

        /**
         * Keeps only entries with a non-empty tgpid and normalises each picture URL; a null array
         * yields null.
         */
        @NonNull
        private List<ProfileBase> toProfiles(UserProfileData.UserProfileInfo[] tgpList) {
            if (tgpList == null) {
                return null;
            }
            List<ProfileBase> list = new ArrayList<>(tgpList.length);
            for (UserProfileData.UserProfileInfo profile : tgpList) {
                if (!TextUtils.isEmpty(profile.tgpid)) {
                    List<String> devGameIdList = new ArrayList<>();
                    StringBuilder devGameIdListStr = new StringBuilder();
                    devGameIdListStr.append(" ");
                    // Starts at 0 and takes the maximum over dev games, so levels 3, 7 and 2 give
                    // 7 and only negative levels give 0.
                    int level = 0;
                    if (profile.devGameList != null) {
                        for (GameInfo gameInfo : profile.devGameList) {
                            devGameIdList.add(gameInfo.gameid);
                            devGameIdListStr.append(gameInfo.gameid);
                            devGameIdListStr.append(" ");
                            level = Math.max(level, gameInfo.level);
                        }
                    }
                    // Saved once per kept profile, so with several profiles the last one's game
                    // ids and level are what stays stored.
                    DevGameStore.saveDevGameList(devGameIdList);
                    DevGameStore.saveUserLevel(level);

                    list.add(new ProfileBase(profile.tgpid, profile.nick, profile.sign, normalizeUrl(profile.picurl), profile.gender, 0, 0, ""));
                }
            }
            return list;
        }

        public PairPromise<List<ProfileBase>, List<String>> load(final List<String> ids) {
            this.ids = ids;
            final UserProfileApi service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(UserProfileApi.class);

            // buildRequest parses every id with Long.valueOf, so a non-numeric id throws
            // NumberFormatException here, before anything is sent.
            Call<UserProfileData> apiCall = service.getUserProfile(buildRequest(ids));
            CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<UserProfileData>() {
                @Override
                public void onSuccess(Call<UserProfileData> call, UserProfileData item) {
                    loaded = true;
                    // A missing body or info array counts as a business error, not an empty
                    // success.
                    if (item == null || item.info == null) {
                        notifyError(ServerErrors.businessError);
                    } else {
                        onDataLoaded(item.info);
                    }
                }

                @Override
                public void onFailure(Call<UserProfileData> call, int errorCode, String errMsg, Throwable t) {
                    loaded = true;
                    // Every failure becomes networkTimeout, whatever errorCode and errMsg say.
                    notifyError(CommonErrors.networkTimeout);
                }
            });
            return this;
        }

        private void notifyError(BaseError error) {
            this.error = error;
            if (callback != null) {
                callback.onFailure(this.error, this.ids);
            }
        }

        /**
         * Found ids are removed from ids, so listeners get what is left over: asking for 1 and 2
         * when only 1 comes back yields profiles [1] and ids [2].
         */
        private void onDataLoaded(UserProfileData.UserProfileInfo[] data) {
            this.profiles = toProfiles(data);
            if (this.profiles == null) {
                if (callback != null) {
                    callback.onSuccess(this.profiles, this.ids);
                }
            } else {
                for (ProfileBase profile : this.profiles) {
                    // List.remove(Object) drops only the first equal entry, so one copy of a
                    // duplicated id stays.
                    ids.remove(profile.getUserId());
                }
                if (callback != null) {
                    callback.onSuccess(this.profiles, this.ids);
                }
            }
        }

        private ProfileRequestData buildRequest(List<String> ids) {
            ProfileRequestData requestData = new ProfileRequestData();
            requestData.idList = new Long[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                requestData.idList[i] = Long.valueOf(ids.get(i));
            }
            return requestData;
        }

        private String normalizeUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            if (!url.startsWith("http")) {
                return "http:" + url;
            }
            return url;
        }
        @Override
        public void setCallback(final PairListener<List<ProfileBase>, List<String>> callback) {
            this.callback = callback;
            // Replays a finished load to a newly attached callback: the error if there is one,
            // otherwise the stored profiles and remaining ids.
            if (loaded) {
                if (this.callback != null) {
                    if (error != null) {
                        this.callback.onFailure(error, ids);
                    } else {
                        this.callback.onSuccess(profiles, ids);
                    }
                }
            }
        }
    }


    /**
     * Narrows the batch loader to the current user and turns its pair result into a single
     * UserProfile promise with its own callback and done flag.
     */
    public static class CurrentProfileLoader extends ProfileLoader implements ProfileFetcher, Promise<UserProfile> {
        /**
         * Kept apart from the parent's callback, which fetchProfile fills with its adapter
         * listener.
         */
        private ResultListener<UserProfile> callback2;
        private boolean loaded2;
        private UserProfile profile;

        @Override
        public Promise<UserProfile> fetchProfile() {
            ArrayList<String> ids = new ArrayList<>();
            // buildRequest converts this id with Long.valueOf, so it must be numeric.
            ids.add(CoreContext.getAuthManager().getUserId());
            // load runs before setCallback; the parent's replay in setCallback covers a response
            // that arrives in between.
            load(ids);
            setCallback(new PairListener<List<ProfileBase>, List<String>>() {
                @Override
                public void onSuccess(List<ProfileBase> item1, List<String> item2) {
                    loaded2 = true;
                    // Empty means no profile with a tgpid came back for this user, and that is
                    // reported as unknownError.
                    if (CollectionUtils.isEmpty(item1)) {
                        if (callback2 != null) {
                            callback2.onFailure(CommonErrors.unknownError);
                        }
                        return;
                    }
                    ProfileBase base = item1.get(0);
                    UserProfile profile = new UserProfile(base.getUserId());
                    profile.copyFrom(base);
                    CurrentProfileLoader.this.profile = profile;
                    if (callback2 != null) {
                        callback2.onSuccess(profile);
                    }
                }

                @Override
                public void onFailure(BaseError error, List<String> item2) {
                    loaded2 = true;
                    if (callback2 != null) {
                        callback2.onFailure(error);
                    }
                }
            });
            return this;
        }

        @Override
        public void setCallback(ResultListener<UserProfile> callback) {
            this.callback2 = callback;
            // A finished fetch replays as the stored profile or, when none was stored, as
            // unknownError even if the original failure was another error.
            if (this.loaded2) {
                if (this.callback2 != null) {
                    if (profile != null) {
                        this.callback2.onSuccess(profile);
                    } else {
                        this.callback2.onFailure(CommonErrors.unknownError);
                    }
                }
            }
        }
    }
}
