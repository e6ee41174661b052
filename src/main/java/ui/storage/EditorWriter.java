/*
 * Puts values into a SharedPreferences editor under sequential keys key_0, key_1 and onward, in
 * call order. The editor is never committed here.
 */
package ui.storage;

import android.content.SharedPreferences;

public class EditorWriter implements StringWriter2 {
    private SharedPreferences.Editor editor;
    /**
     * Starts at -1 so that the first nextKey call returns key_0.
     */
    private int keyIndex = -1;

    public EditorWriter(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void writeString(String value) {
        editor.putString( nextKey(), value);
    }

    @Override
    public void writeInt(int value) {
        editor.putInt(nextKey(), value);
    }

    private String nextKey() {
        keyIndex++;
        return "key_" + keyIndex;
    }
}
