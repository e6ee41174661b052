/*
 * Reads values one at a time in a fixed order; PreferencesReader returns null for missing keys.
 */
package ui.storage;

public interface StringReader2 {
    String readString();
    Integer readInt();
}
