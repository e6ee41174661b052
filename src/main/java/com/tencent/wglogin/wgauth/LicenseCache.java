/*
 * Persists an AuthInfo's sign-in fields in an MMKV store opened in multi-process mode. load reads
 * MMKV first and, only when no userId is found there, reads a SharedPreferences file of the same
 * name, writes what it finds into MMKV and clears that file, so the data moves over once. save
 * writes the current fields back, and clear2 empties the identity fields and saves.
 */
package com.tencent.wglogin.wgauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.wglogin.datastruct.AuthType;

public class LicenseCache extends AuthInfo {
    private Context context;

    public LicenseCache(Context context2) {
        this.context = context2;
    }

    /**
     * Resets only the five identity fields; the new-user flag and the web and third tokens keep
     * their values. save then removes the cleared keys and stores authType as -1.
     */
    public void clear2() {
        setUserId(null);
        setOpenId(null);
        setAuthType(null);
        setTicket(null);
        setSsoOpenId(null);
        save();
    }

    public void load() {
        loadFromMmkv();
        // A null userId after the MMKV read is taken to mean nothing was stored there.
        if (getUserId() == null) {
            loadFromPrefs();
        }
    }

    private void loadFromMmkv() {
        MMKV mmkv = MMKV.mmkvWithID("wg_license_cache", MMKV.MULTI_PROCESS_MODE);
        setUserId(mmkv.decodeString("userId", (String) null));
        setOpenId(mmkv.decodeString("openId", (String) null));
        setAuthType(AuthType.fromValue(mmkv.decodeInt("authType", -1)));
        setTicket(mmkv.decodeString("token", (String) null));
        setSsoOpenId(mmkv.decodeString("ssoOpenId", (String) null));
        setNewUser(mmkv.decodeBool("isNewUser", false));
    }

    private void loadFromPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = this.context.getSharedPreferences("wg_license_cache", 0);
        setUserId(prefs.getString("userId", null));
        setOpenId(prefs.getString("openId", null));
        setAuthType(AuthType.fromValue(prefs.getInt("authType", -1)));
        setTicket(prefs.getString("token", null));
        setSsoOpenId(prefs.getString("ssoOpenId", null));
        setNewUser(prefs.getBoolean("isNewUser", false));
        // Migrates only when a userId was found: save writes the values to MMKV first, then commit
        // clears the old file synchronously, so the next load finds a userId in MMKV and skips the
        // preferences.
        if (getUserId() != null) {
            save();
            prefs.edit().clear().commit();
        }
    }

    public void save() {
        MMKV mmkv = MMKV.mmkvWithID("wg_license_cache", MMKV.MULTI_PROCESS_MODE);
        // Null or empty strings are removed rather than stored, so load reads them back as null;
        // an empty ssoOpenId, for example, reloads as null, not "".
        if (TextUtils.isEmpty(getUserId())) {
            mmkv.remove("userId");
        } else {
            mmkv.encode("userId", getUserId());
        }
        if (TextUtils.isEmpty(getOpenId())) {
            mmkv.remove("openId");
        } else {
            mmkv.encode("openId", getOpenId());
        }
        if (TextUtils.isEmpty(getTicket())) {
            mmkv.remove("token");
        } else {
            mmkv.encode("token", getTicket());
        }
        if (TextUtils.isEmpty(getSsoOpenId())) {
            mmkv.remove("ssoOpenId");
        } else {
            mmkv.encode("ssoOpenId", getSsoOpenId());
        }
        // A missing auth type is stored as -1, the same default that load passes to
        // AuthType.fromValue.
        mmkv.encode("authType", getAuthType() == null ? -1 : getAuthType().getValue());
        mmkv.encode("isNewUser", isNewUser());
    }
}
