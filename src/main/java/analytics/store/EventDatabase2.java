/*
 * Keeps the helper's file name so delete can close the helper and remove that file.
 */
package analytics.store;

import android.content.Context;

/**
 * One of StatStore's two event databases (main and priority), by file name.
 */
class EventDatabase2 extends EventDbHelper {
    final String name;
    private final Context context;

    EventDatabase2(Context context, String name) {
        super(context, name);
        this.context = context;
        this.name = name;
    }

    /** Closes and deletes the database file; a new EventDatabase2 creates it again. */
    void delete() {
        // Closed first so this helper holds no open handle on the file removed next.
        close();
        context.deleteDatabase(name);
    }
}
