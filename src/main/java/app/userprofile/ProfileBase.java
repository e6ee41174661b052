/*
 * Holds one user's profile fields, keyed by a user id that never changes after construction.
 * Getters are public, while setters are package-private, so only code in this package changes a
 * profile. Identity is the user id alone, so two profiles of the same user with different
 * nicknames are equal and hash alike. copyFrom copies every field except the id, and the copy
 * constructor pairs it with the source's id to make a full duplicate.
 */
package app.userprofile;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

public class ProfileBase {

    private String nickName;

    private String introduce;

    private String headUrl;

    private int gender;

    private final String userId;
    /**
     * Starts at -1 until it is set through setAuthLevel, copyFrom or the full constructor.
     */
    private int authLevel = -1;

    private String accessToken;
    private int level;
    private String alias;
    private int flags = 0;
    private String signature;
    private int version = 0;

    public int getAuthLevel() {
        return authLevel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getLevel() {
        return level;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getNickName() {
        return nickName;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Gender 0 counts as male, and every other value counts as not male; ProfileModifier's own
     * mapping also uses 0 for male.
     */
    public boolean isMale() {
        return getGender() == Gender.MALE;
    }

    void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the user ids, so hashCode must also use only userId to keep hash-based
        // collections consistent.
        if (obj instanceof ProfileBase) {
            return ((ProfileBase) obj).userId.equals(userId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    @Override
    public String toString() {
        // Reports only whether a head URL is present, not the URL itself, and leaves out the
        // access token, level and auth level; Locale.ROOT keeps the number format the same on
        // every device locale.
        return String.format(Locale.ROOT, "UserProfile{userId=%s, nickName=%s, introduce=%s, hasHead=%b, gender=%d}",
                userId, nickName, introduce, !TextUtils.isEmpty(getHeadUrl()), gender);
    }

    void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    void setNickName(String nickName) {
        this.nickName = nickName;
    }

    void setLevel(int level) {
        this.level = level;
    }

    void setGender(int gender) {
        this.gender = gender;
    }

    public ProfileBase(@NonNull String userId) {
        this.userId = userId;
    }

    public ProfileBase(@NonNull ProfileBase profile) {
        // Delegating to the id constructor first keeps userId final; copyFrom then fills in every
        // other field.
        this(profile.userId);
        copyFrom(profile);
    }

    public ProfileBase(String userId, String nickName, String introduce, String headUrl, int gender, int authLevel, int level, String token) {
        this.userId = userId;
        this.nickName = nickName;
        this.introduce = introduce;
        this.headUrl = headUrl;
        this.gender = gender;
        this.authLevel = authLevel;
        this.level = level;
        this.accessToken = token;
    }

    /**
     * Overwrites all fields of this profile except userId, including alias, flags, signature and
     * version, which have no setters here.
     */
    public void copyFrom(ProfileBase other) {
        this.nickName = other.nickName;
        this.introduce = other.introduce;
        this.headUrl = other.headUrl;
        this.gender = other.gender;
        this.authLevel = other.authLevel;
        this.level = other.level;
        this.alias = other.alias;
        this.flags = other.flags;
        this.signature = other.signature;
        this.version = other.version;
        this.accessToken = other.accessToken;
    }

    private interface Gender {

        int MALE = 0;
    }

}
