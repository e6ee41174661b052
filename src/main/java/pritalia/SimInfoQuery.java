/*
 * Static helpers that read one value from a telephony content table by SIM id and build reflective
 * argument arrays from string descriptions. querySimInfo fills in a default table when none is
 * given and delegates to queryColumn.
 */
package pritalia;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public final class SimInfoQuery {


    public static String querySimInfo(Context context, int simId, String uri, String column, String keyColumn, String selection, int valueType) {
        // without a table uri, fall back to the system siminfo table keyed by slot
        if (TextUtils.isEmpty(uri)) {
            // Example: an empty uri with simId 1 reads the column of the first siminfo row whose
            // slot is "1", and the caller's column, keyColumn and selection are all replaced.
            keyColumn = "slot";
            selection = new StringBuilder().append("slot").append(" = ?").toString();
            String simUri = "content://telephony/siminfo";
            column = "_id";
            uri = simUri;
        }
        String aimed = queryColumn(context, simId, uri, column, keyColumn, selection, valueType);
        return aimed;
    }


    /**
     * values and isIndex need at least types.length entries, and the result has one slot per type.
     */
    public static Object[] buildArgs(String[] types, String[] values, boolean[] isIndex, Object[] args) {
        Object[] arrayOfObject = new Object[types.length];
        for (int i = 0; ; i++) {
            if (i >= arrayOfObject.length) {
                return arrayOfObject;
            }

            // An index entry copies args[values[i]] whatever its type. Otherwise the value is
            // parsed by type, and an unknown type leaves the slot null. Example: types {INT,
            // STRING}, values {0, x} and isIndex {true, false} give {args[0], "x"}.
            if (isIndex[i]) {
                arrayOfObject[i] = args[Integer.parseInt(values[i])];

            } else if (types[i].equals("STRING")) {
                arrayOfObject[i] = values[i];

            } else if (types[i].equals("INT")) {
                arrayOfObject[i] = Integer.parseInt(values[i]);

            } else if (types[i].equals("BOOLEAN")) {
                arrayOfObject[i] = Boolean.parseBoolean(values[i]);
            }
        }

    }

    public static String queryColumn(Context context, int simId, String uri, String column, String keyColumn, String selection, int type) {
        QueryCursor cursor = null;
        try {
            ContentQueryHelper contentQueryHelper = new ContentQueryHelper(context);
            // simId, as text, is the only selection argument, so selection should hold one
            // placeholder.
            cursor = contentQueryHelper.query(Uri.parse(uri), new String[]{column, keyColumn}, selection, new String[]{String.valueOf(simId)}, null);
            // A null cursor or no row gives an empty string. Query exceptions are not caught and
            // reach the caller after the finally block closes the cursor.
            if (cursor == null) {
                return "";
            }

            if (!cursor.moveToFirst()) {
                return "";
            }
            // type picks the getter: 1 for int, 2 for long, 3 for double, 4 for float, and
            // anything else for string. Each result is returned as text.
            switch (type) {
                case 1:
                    return String.valueOf(cursor.getInt(cursor.getColumnIndex(column)));

                case 2:
                    return String.valueOf(cursor.getLong(cursor.getColumnIndex(column)));

                case 3:
                    return String.valueOf(cursor.getDouble(cursor.getColumnIndex(column)));

                case 4:
                    return String.valueOf(cursor.getFloat(cursor.getColumnIndex(column)));

                default:
                    return cursor.getString(cursor.getColumnIndex(column));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
