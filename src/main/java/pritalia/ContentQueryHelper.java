/*
 * Runs a ContentResolver query with the given arguments on the held context and wraps the cursor
 * in QueryCursor.
 */
package pritalia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queries a content provider; null when the provider gives no cursor.
 */
public class ContentQueryHelper {
    private final Context context;

    public ContentQueryHelper(Context context) {
        this.context = context;
    }

    public QueryCursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        // A null cursor stays null, so callers must check before use.
        return cursor == null ? null : new QueryCursor(cursor);
    }
}
