/*
 * Collects optional profile edits through chained setters and applies them once through submit; a
 * field left null means it is not changed. Edits are sent through the HeadUpdater injected by
 * setUpdater. Only after the server answers with a null message are they merged into a copy of the
 * manager's profile, saved through the store and handed to the ModifyCallback. A head value that
 * does not start with "http" is a token spliced into the existing head URL instead of being sent,
 * and when it is the only edit no request is made.
 */
package app.userprofile;

import app.error.BaseError;
import app.error.ServerErrors;
import app.observable.AccountCallback;
import app.log2.Logger;
import app.promise.ResultListener;

public class ProfileModifier extends ManagerHolder {

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("UserProfile", "MasterUserProfileModifier");

    /**
     * Null in any of these fields means it is left untouched, which isUnchanged and applyToProfile
     * rely on.
     */
    private String nickName, introduce;
    private Integer gender;
    private Integer level;

    private ModifyCallback listener;
    private ModifyErrorCallback errorCallback;
    private ProfileService.HeadUpdater updater;


    ProfileModifier(UserProfileManager manager) {
        super(manager);
    }

    public ProfileModifier setNickName(String nickName) {
        // Null is rejected here because null already means the nickname is not being changed.
        if (nickName == null) {
            throw new NullPointerException("nick name can't be null");
        }
        this.nickName = nickName;
        return this;
    }

    private String headUrl;

    public ProfileModifier setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    private boolean hasCustomHead() {
        return headUrl != null && !headUrl.startsWith("http");
    }

    public void submit() {
        if (isUnchanged()) {
            return;
        } else if (hasCustomHead() && nickName == null && introduce == null && gender == null && level == null) {
            LOG.info("A QQ User only changed his/her head field");
            applyToProfile();
            return;
        }
        // A custom head token is sent as null, so the server never receives it; it is only merged
        // locally later.
        updater.updateProfile(nickName, hasCustomHead() ? null : headUrl, gender,
                level, introduce).setCallback(new ResultListener<String>() {
            @Override
            public void onSuccess(String data) {
                LOG.info("change user profile success");
                // A null answer means success; a non-null string is taken as a business error
                // message and forwarded with ServerErrors.businessError.
                if (data == null) {
                    applyToProfile();
                } else {
                    notifyError(ServerErrors.businessError, data);
                }
            }

            @Override
            public void onFailure(BaseError error) {
                LOG.error("change user profile error: " + error);
                notifyError(error, error.getMessage());
            }
        });
    }

    public ProfileModifier setHeadUrl(String headUrl) {
        if (headUrl == null) {
            throw new NullPointerException("head url can't be null");
        }
        this.headUrl = headUrl;
        return this;
    }

    private boolean isUnchanged() {
        return nickName == null && introduce == null && headUrl == null && gender == null && level == null;
    }

    public ProfileModifier setGender(boolean male) {
        // Male maps to 0, the same value ProfileBase.isMale checks, and female maps to 1.
        this.gender = male ? Gender.MALE : Gender.FEMALE;
        return this;
    }

    public ProfileModifier setListener(ModifyCallback listener) {
        this.listener = listener;
        return this;
    }

    // a head value that is not a URL replaces the "t=" parameter of the current head url
    private String resolveHead(String originHead) {
        if (!hasCustomHead()) {
            return headUrl;
        } else if (originHead == null) {
            // With no current head there is nothing to splice the token into, so the head becomes
            // null.
            return null;
        } else {
            return originHead.replaceAll("t=[0-9]+", "t=" + headUrl);
        }
    }

    private void applyToProfile() {
        UserProfile profile;
        if (getManager().getProfile() == null) {
            LOG.warn("modify success, but there is not profile here");
            // With no held profile, the pending edits are not merged; the listener gets whatever
            // the load returns, which may be null.
            getStore().loadProfile(new AccountCallback<UserProfile>() {
                @Override
                public void onEvent(UserProfile profile) {
                    notifySuccess(profile);
                }
            });
            return;
        } else {
            // Works on a copy so the held profile changes only through the store, which caches it
            // and notifies observers.
            profile = new UserProfile(getManager().getProfile());
        }
        if (nickName != null) {
            profile.setNickName(nickName);
        }
        if (introduce != null) {
            profile.setIntroduce(introduce);
        }
        if (headUrl != null) {
            profile.setHeadUrl(resolveHead(profile.getHeadUrl()));
        }
        if (gender != null) {
            profile.setGender(gender);
        }
        if (level != null) {
            // The level field is written into the auth level, not into the profile's level.
            profile.setAuthLevel(level);
        }
        // This goes through the manager's updateProfile, which replaces the held profile, caches
        // it and publishes it.
        getStore().saveProfile(profile);
        notifySuccess(profile);
    }


    public ProfileModifier setErrorCallback(ModifyErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    /**
     * Must be called before submit, because submit uses updater without a null check;
     * createModifier sets it.
     */
    void setUpdater(ProfileService.HeadUpdater updater) {
        this.updater = updater;
    }

    private void notifySuccess(UserProfile profile) {
        if (listener != null) {
            listener.onSuccess(profile);
        }
    }

    private void notifyError(BaseError error, String msg) {
        if (errorCallback != null) {
            errorCallback.onError(error, msg);
        }
    }

    public interface ModifyCallback {
        void onSuccess(UserProfile profile);
    }

    public interface ModifyErrorCallback {
        void onError(BaseError error, String msg);
    }

    private interface Gender {
        int MALE = 0;
        int FEMALE = 1;
    }

}
