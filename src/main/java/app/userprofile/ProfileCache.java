/*
 * Stores a single UserProfile in a private SharedPreferences file that is opened on first use.
 * loadProfile rebuilds the profile through UserProfile's reader constructor and returns null when
 * nothing is cached or the stored values cannot be read back. saveProfile writes the profile with
 * its writeTo, and a null profile empties the file.
 */
package app.userprofile;

import android.content.Context;
import android.content.SharedPreferences;

import app.log2.Logger;
import ui.storage.EditorWriter;
import ui.storage.PreferencesReader;
import java.io.FileNotFoundException;

public class ProfileCache {

    private Context context;

    public ProfileCache(Context context) {
        this.context = context;
    }

    private static final String TAG = "UserProfile";
    private SharedPreferences preferences;

    private SharedPreferences getPreferences() {
        // Opened lazily, so building the cache does no file access until the first load or save.
        if (preferences == null) {
            preferences = context.getSharedPreferences("master_user_profile_cache", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public UserProfile loadProfile() {
        UserProfile cache = null;
        try {
            PreferencesReader reader = PreferencesReader.open(getPreferences());
            cache = new UserProfile(reader);
        } catch (FileNotFoundException e) {
            Logger.warn(TAG, "have not cache for master profile");
        } catch (Exception e) {
            // an unreadable cache is treated as no cache
        }
        return cache;
    }

    public void saveProfile(UserProfile profile) {
        if (profile == null) {
            // A null profile clears every key, so the next loadProfile finds nothing.
            getPreferences().edit().clear().apply();
        } else {
            SharedPreferences.Editor editor = getPreferences().edit();
            profile.writeTo(new EditorWriter(editor));
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

}
