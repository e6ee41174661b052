/*
 * Creates and maintains the SQLite schema for stored analytics events: an events table indexed by
 * status, a config table keyed by type, and a user table keyed by uid. The schema is version 1.
 * Upgrades only log, while a downgrade drops and rebuilds all three tables and then reports the
 * version change through ErrorReporter.
 */
package analytics.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import player.sdk.analytics.core.report.util.Logger;
import exception.report.ErrorReporter;

public class EventDbHelper extends SQLiteOpenHelper {
    /**
     * Holds the application context taken in the constructor; only onDowngrade reads it, to reach
     * ErrorReporter.
     */
    private Context appContext = null;

    public EventDbHelper(Context context, String name) {
        super(context, name, null, 1);

        appContext = context.getApplicationContext();
    }


    /**
     * Removes every table and the status index that onCreate makes; IF EXISTS lets it run on a
     * schema where some of them are missing.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS events ");
        db.execSQL("DROP TABLE IF EXISTS config ");
        db.execSQL("DROP TABLE IF EXISTS user ");
        db.execSQL("DROP INDEX IF EXISTS status_idx ");
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onDowngrade call this right after dropTables and also lets it run
        // over tables that already exist.
        db.execSQL("create table if not exists events"
                + "(event_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, content TEXT"
                + ", status INTEGER, send_count INTEGER, timestamp LONG)");

        db.execSQL("CREATE INDEX if not exists status_idx ON events(status)");

        db.execSQL("create table if not exists config"
                + "(type INTEGER PRIMARY KEY NOT NULL, content TEXT, md5sum TEXT, version INTEGER)");

        db.execSQL("create table if not exists user"
                + "(uid TEXT PRIMARY KEY, user_type INTEGER, app_ver TEXT, ts LONG)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop and recreate share one transaction, so a failure part way is rolled back instead of
        // leaving some tables gone; the error is logged, not rethrown.
        try {
            db.beginTransaction();
            dropTables(db);
            onCreate(db);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.error("onDowngrade", e);
        } finally {
            db.endTransaction();
        }
        // Reported after endTransaction whether or not the rebuild succeeded, with a count of 0.
        ErrorReporter.getInstance(appContext).reportCounted(null, 7001, "current version is " + oldVersion + " down to version :" + newVersion, 0L);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("upgrade DB from oldVersion " + oldVersion + " to newVersion " + newVersion);
    }

}
