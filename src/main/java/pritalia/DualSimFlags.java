/*
 * Holds one mutable static switch, false by default, read and written without synchronization.
 */
package pritalia;

/**
 * Process-wide switches of the dual-SIM data cache.
 */
public class DualSimFlags {
    public static boolean skipAsyncInit = false;
}
