/*
 * Reads values back from preferences using the same sequential keys EditorWriter uses, so reads
 * must follow the order and types of the writes. open throws FileNotFoundException unless key_0
 * exists.
 */
package ui.storage;

import android.content.SharedPreferences;

import java.io.FileNotFoundException;

public class PreferencesReader implements StringReader2 {
    private SharedPreferences preferences;
    private int keyIndex = -1;


    private PreferencesReader(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesReader open(SharedPreferences preferences) throws FileNotFoundException {
        if( !preferences.contains( keyFor( 0))){
            throw new FileNotFoundException( "couldn't found archivable in preferences");
        }
        return new PreferencesReader( preferences);
    }

    private String nextKey() {
        keyIndex++;
        return keyFor( keyIndex);
    }

    @Override
    public Integer readInt() {
        String key = nextKey();
        if( !preferences.contains(key)){
            // A missing key still uses up its index, so the next read moves on to the following
            // key.
            return null;
        }
        // If this key holds a string rather than an int, SharedPreferences throws
        // ClassCastException.
        return preferences.getInt( key,0);
    }

    @Override
    public String readString() {
        String key = nextKey();
        if( !preferences.contains(key)){
            return null;
        }
        return preferences.getString( key,null);
    }

    private static String keyFor(int keyIndex) {
        return "key_" + keyIndex;
    }

}
