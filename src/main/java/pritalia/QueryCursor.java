/*
 * A CursorWrapper subclass that overrides nothing, so every call goes straight to the wrapped
 * cursor.
 */
package pritalia;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor returned by ContentQueryHelper.
 */
public class QueryCursor extends CursorWrapper {

    public QueryCursor(Cursor cursor) {
        super(cursor);
    }
}
