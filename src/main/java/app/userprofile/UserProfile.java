/*
 * Extends ProfileBase with an account id and a token, and serializes the profile as a fixed
 * sequence of values for ProfileCache. writeTo and the reader constructor must keep the same
 * order: id, nickname, introduce, head URL, gender, auth level, level and access token. If the
 * order differs, cached values are read into the wrong fields.
 */
package app.userprofile;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ui.storage.Storable;
import ui.storage.StringReader2;
import ui.storage.StringWriter2;
import app.device2.ObjectUtils;

public class UserProfile extends ProfileBase implements Storable {

    private String token;
    private String account;

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public UserProfile(@NonNull String userId) {
        super(userId);
    }

    /**
     * Copies the base fields through ProfileBase's copy constructor, then copies the token and
     * account, which ProfileBase does not know about.
     */
    public UserProfile(@NonNull UserProfile profile) {
        super(profile);
        this.token = profile.token;
        this.account = profile.account;
    }

    void setAccount(String account) {
        this.account = account;
    }

    /**
     * A profile needs an id, a nickname and a head URL to be complete; introduce may be empty.
     * Loaders and the account observer fetch again when this is false.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(getUserId())
                && !TextUtils.isEmpty(getNickName())
                && !TextUtils.isEmpty(getHeadUrl());
    }

    public void writeTo(StringWriter2 writer) {
        writer.writeString(getUserId());
        writer.writeString(getNickName());
        writer.writeString(getIntroduce());
        writer.writeString(getHeadUrl());
        writer.writeInt(getGender());
        writer.writeInt(getAuthLevel());
        writer.writeInt(getLevel());
        writer.writeString(getAccessToken());
    }

    public UserProfile(@NonNull StringReader2 reader) throws Exception {
        // The user id is read outside the try, so a failure there propagates unchanged; any later
        // failure is rethrown as a plain Exception, which ProfileCache treats as no cache.
        super(reader.readString());
        try {
            setNickName(reader.readString());
            setIntroduce(reader.readString());
            setHeadUrl(reader.readString());
            setGender(reader.readInt());
            setAuthLevel(reader.readInt());
            // a missing level falls back to 0
            setLevel(ObjectUtils.firstNonNull(reader.readInt(), 0));
            setAccessToken(reader.readString());
        } catch (Exception e) {
            throw new Exception();
        }
    }

    public boolean matchesAccount(String node) {
        // A null or empty value never matches, so an unset account or token cannot match by
        // accident.
        if (TextUtils.isEmpty(node)) return false;
        // Checks the user id, account, primary id and token; a stub built from an account id still
        // matches its own id.
        return node.equals(getUserId())
                || node.equals(getAccount())
                || node.equals(getPrimaryId())
                || node.equals(getToken());
    }

    public String getPrimaryId() {
        // The primary id is the user id itself, and the account observer compares incoming account
        // values against it.
        return getUserId();
    }

}
