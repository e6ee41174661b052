/*
 * Keeps a bounded SQLite store of exception reports, with one database file per process name.
 * Saving merges a repeat with the same md5 into its existing row by raising times, and otherwise
 * inserts a new row. getOneStoredException hands rows out one at a time and holds their ids in
 * storedIds until deleteException or markSendFailed releases them. writeCount tracks the row
 * count, so once it passes 5000 the oldest rows are trimmed. Nothing is read or written until
 * initDatabase has opened the database and set ready.
 */
package exception.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import app.device.DeviceInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class ExceptionDbHelper extends SQLiteOpenHelper {

    private volatile static ExceptionDbHelper instance;
    /**
     * Set only by initDatabase once a writable database is held; saveException,
     * getOneStoredException and deleteException return early while it is false.
     */
    private volatile Boolean ready = false;
    /**
     * Static so deleteDatabaseFile can find the file that getInstance named.
     */
    private static String dbName;
    /**
     * Running estimate of rows in the exception table. countStored resets it, and each insert and
     * delete adjusts it.
     */
    private AtomicLong writeCount = new AtomicLong(0);
    private SQLiteDatabase database;
    /**
     * Ids handed out by getOneStoredException and not yet deleted or marked failed. Lookups skip
     * them, so a row is not handed out twice or merged into while in use.
     */
    private Set storedIds = new HashSet(100);

    private ExceptionDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * Double-checked locking: the helper is built and initDatabase runs once under the class lock,
     * and the first caller's context decides the database name.
     */
    public static ExceptionDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ExceptionDbHelper.class) {
                if (instance == null) {
                    dbName = buildDbName(context);
                    instance = new ExceptionDbHelper(context, buildDbName(context));
                    instance.initDatabase(context);
                }
            }
        }
        return instance;
    }

    private void initDatabase(Context context) {
        // First opens the database and probes it with a test write. If that fails, the file is
        // deleted and reopened once without a probe; a second failure leaves ready false.
        boolean success = checkDbStatus(false);

        if (!success) {
            deleteDatabaseFile(context);
            success = checkDbStatus(true);
            if (!success) {
                return;
            }
        }

            if (database == null) {
                return;
            }

            ready = true;
            // Rows written under any other sdk_version are removed before counting, so writeCount
            // covers only current rows.
            deleteOtherVersions("4.2.7");
            countStored();
            // Trims right away if the store already holds over 5000 rows.
            if (writeCount.get() > 5000) {
                trimOldest();
            }
    }

    private static String buildDbName(Context context) {
        return "player_odk_" + DeviceInfo.readProcessName(context) + "_exception.db";
    }

    private void updateTimes(ExceptionRecord ex) {
        ContentValues values = new ContentValues();
        // hasLocalException copied the row's times column into type, so a row seen 3 times is
        // written back as 4.
        int times = ex.getType() + 1;
        values.put("times", times);
        values.put("last_occur_time", System.currentTimeMillis());
        // A count of 0 means no row with that _id remained; it is only logged.
        int count = database.update("exception", values, "_id=" + ex.getId(), null);

        Logger.debug("update exception sending where _id = " + ex.getId() + " md5 : "
                + ex.getMd5() + " times " + values.getAsInteger("times") + " " + (count == 0 ? " failed " : " successful"));
    }

    /**
     * Looks for a row with the same md5 that is not in use. On a match, it copies that row's _id
     * and times into the record for updateTimes. It returns false when there is no match, when
     * every match is in use, or on any error.
     */
    private boolean hasLocalException(ExceptionRecord ex) {
        Cursor c = null;
        try {
            c = database.query("exception", new String[]{"_id", "times"}, "md5=? ",
                    new String[]{ex.getMd5()}, null, null, null);

            if (!IoUtils.moveToFirst(c)) {
                return false;
            }

            do {
                Long id = c.getLong(c.getColumnIndex("_id"));
                if (storedIds.contains(id)) {
                    // In-use rows are skipped; if every match is in use, saveException stores the
                    // exception as a new row.
                    continue;
                }

                ex.setId(id);
                ex.setType(c.getInt(c.getColumnIndex("times")));
                return true;
            } while (c.moveToNext());
        } catch (Throwable error) {
            Logger.error("localHasThisException", error);
        } finally {
            IoUtils.closeQuietly(c);
        }
        return false;
    }

    private ContentValues buildValues(ExceptionRecord ex) {
        ContentValues values = new ContentValues();
        values.put("content", ex.getContent());
        values.put("md5", ex.getMd5());
        values.put("last_occur_time", ex.getTime());
        // The record's type value is stored as times, the same column hasLocalException later
        // reads back into type.
        values.put("times", ex.getType());
        values.put("sdk_version", "4.2.7");
        values.put("status", 2);
        return values;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists exception"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, content TEXT,md5 TEXT"
                + ", last_occur_time LONG, occur_times INTEGER, sdk_version TEXT, status INTEGER, times INTEGER)");

        // md5_idx is dropped and not recreated; occur_time_idx serves the ordering by
        // last_occur_time in trimOldest.
        db.execSQL("DROP INDEX IF EXISTS md5_idx");
        db.execSQL("CREATE INDEX if not exists occur_time_idx ON exception(last_occur_time)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade discards all stored exceptions and leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS exception");
        db.execSQL("DROP INDEX IF EXISTS occur_time_idx");
        db.execSQL("DROP INDEX IF EXISTS md5_idx");
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ExceptionRecord getOneStoredException() {
        if (!ready) {
            return null;
        }
        Cursor c = null;
        // Reads enough rows to get past those already handed out: with 3 ids in use the limit is
        // 6, and with none it is 1.
        String limit = storedIds.size() == 0 ? "1" : String.valueOf(storedIds.size() * 2);
        try {
            c = database.query("exception", null, null, null, null, null, null, limit);
            if (!IoUtils.moveToFirst(c)) {
                return null;
            }

            do {
                Long id = c.getLong(c.getColumnIndex("_id"));
                if (storedIds.contains(id)) {
                    continue;
                }

                ExceptionRecord entity = new ExceptionRecord();
                entity.setId(id);
                entity.setContent(c.getString(c.getColumnIndex("content")));
                entity.setTime(c.getLong(c.getColumnIndex("last_occur_time")));
                String md5 = c.getString(c.getColumnIndex("md5"));
                entity.setMd5(md5);
                entity.setType(c.getInt(c.getColumnIndex("times")));
                // Recorded before returning, so later calls and hasLocalException skip this row
                // until it is deleted or marked failed.
                storedIds.add(id);

                Logger.debug("get one exception id :" + id + " md5: " + md5);
                return entity;
            } while (c.moveToNext());
        } catch (Throwable error) {
            Logger.error("getOneStoredException", error);
        } finally {
            IoUtils.closeQuietly(c);
        }

        // Reached when every row read was in use, or after an error.
        return null;
    }

    private void deleteDatabaseFile(Context context) {
        // The open handle is closed before the file is removed; dbName was set in getInstance
        // before initDatabase ran.
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
        context.deleteDatabase(dbName);
    }

    protected void saveException(ExceptionRecord ex) {
        if (!ready) {
            return;
        }

        //update times directly
        if (hasLocalException(ex)) {
            updateTimes(ex);
            return;
        }

        //add new
        ContentValues values = buildValues(ex);
        // insert returns -1 on failure, so only a successful insert raises writeCount.
        long count = database.insert("exception", null, values);
        if (count != -1) {
            writeCount.getAndIncrement();
            Logger.debug("save exception " + ex + " successful");

        } else {
            Logger.debug("save exception " + ex + " failed");

        }

        // Runs after every insert attempt, failed ones included, so a count already above 5000
        // also triggers a trim.
        if (writeCount.get() > 5000) {
            trimOldest();
        }
    }

    public void trimOldest() {
        // The subquery picks the 501st oldest last_occur_time (offset 500), and every row at or
        // before it is deleted: 501 rows, more on ties. With 500 rows or fewer the subquery yields
        // nothing and no row matches.
        String sql = "last_occur_time <= (select last_occur_time from exception order by last_occur_time asc limit 500 , 1)";
        int count = database.delete("exception", sql, null);
        Logger.debug("delete too old exception " + count);
        // Subtracting the deleted count keeps writeCount in step without a recount.
        writeCount.getAndAdd(-count);
    }

    public void deleteException(ExceptionRecord ex) {
        if (!ready) {
            return;
        }

        long id = ex.getId();
        int count = database.delete("exception", "_id=" + id, null);
        // The id is removed from storedIds whether or not a row was deleted.
        writeCount.getAndAdd(-count);
        storedIds.remove(id);
        Logger.debug("delete exception " + ex.getId() + (count == 0 ? " failed" : " successful"));
    }

    protected long countStored() {
        long count = DatabaseUtils.queryNumEntries(database, "exception");
        writeCount.set(count);
        Logger.debug("there has " + count + " exception");
        return count;
    }

    protected void deleteOtherVersions(String sdkVersion) {
        int count = database.delete("exception", "sdk_version !=? ", new String[]{sdkVersion});
        writeCount.getAndAdd(-count);
        Logger.debug("delete last sdk exception " + count);
    }

    /**
     * Only releases the id so the row can be handed out again; the row itself stays stored.
     */
    public void markSendFailed(ExceptionRecord ex) {
        long id = ex.getId();
        Logger.debug("exception id :" + ex.getId() + " send failed ");
        storedIds.remove(id);
    }

    /**
     * Opens the writable database. Unless rebuilding, it then checks it by inserting and deleting
     * a test row in one transaction; a full database still counts as usable.
     */
    private boolean checkDbStatus(boolean isRebuild) {
        boolean result = false;

        try {
            database = getWritableDatabase();
        } catch (Throwable error) {
            Logger.error("checkDbStatus", error);
            return false;
        }

        if (isRebuild) {
            return true;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("content", "test");
            values.put("md5", "test");
            values.put("last_occur_time", System.currentTimeMillis());
            values.put("times", 1);
            values.put("sdk_version", "4.2.7");
            values.put("status", 2);

            database.beginTransaction();
            long id = database.insertOrThrow("exception", null, values);
            // Deletes every row whose md5 is "test", so earlier probe rows go too and count can be
            // above 1.
            int count = database.delete("exception", "md5 = ?", new String[]{"test"});
            database.setTransactionSuccessful();

            // Both steps must have touched a row. insertOrThrow throws instead of returning -1, so
            // insert failures end in the catch blocks.
            result = id > 0 && count > 0;
            if (result) {
                Logger.info("db check ok");
            }
        } catch (SQLiteFullException fe) {
            Logger.warn("db is full");
            result = true;
        } catch (Throwable error) {
            Logger.error("checkDbStatus", error);
        } finally {
            // Guarded because beginTransaction may itself have thrown, leaving no transaction to
            // end.
            try {
                database.endTransaction();
            } catch (Exception ee) {
                Logger.warn("checkDbStatus endTransaction", ee);
            }
        }

        return result;
    }
}
