/*
 * Writes values one after another; EditorWriter gives each the next sequential key.
 */
package ui.storage;

public interface StringWriter2 {
    void writeString(String string);
    void writeInt(int value);
}
