/*
 * Mutable cache slot, visible only within its package, holding a bundle and a flag.
 */
package pritalia;

import android.os.Bundle;

/**
 * One cached adapter bundle; a dirty entry is queried again.
 */
class DataCacheEntry {
    Bundle bundle;
    boolean dirty;
}
