/*
 * Null-or-empty check for object arrays.
 */
package app.device2;

public class ArrayUtils {
    public static boolean isEmpty(Object[] current) {
        return current == null || current.length == 0;
    }
}
