/*
 * Keeps analytics events in a local SQLite table and hands most writes to a background task
 * runner: insertEvent, deleteEvent, deleteEvents, deleteSentEvents and releaseEvent take a ticket
 * from a shared sequence, post a task and return at once. Cached counters track stored rows and
 * rows in the sending state (status 2), and the tasks update them after each write. Status 1 rows
 * are the ones queryEvents hands out; markEventsSending moves them to status 2, and
 * recoverSendingEvents moves them back. Event content is encrypted and Base64-encoded on the way
 * in and reversed on the way out. Every public method that posts a task first checks the enabled
 * flag.
 */
package analytics.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import analytics.stat.Config;
import app.device.DeviceInfo;
import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;
import statistics.report.StatisticsManager;
import player.sdk.analytics.core.report.util.ByteCipher;
import player.sdk.analytics.core.report.util.DatabaseHandler;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.StringHasher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class EventDatabase
{
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile EventDatabase instance;
    /**
     * Background runner that receives every posted task; those tasks read and write the
     * package-visible fields below.
     */
    private DatabaseHandler taskRunner;
    Context context;
    SQLiteDatabase database;
    private String dbName;
    private EventDbHelper dbHelper;
    /**
     * Reused by recoverSendingEvents, which overwrites its status entry on each call.
     */
    ContentValues statusValues;
    /**
     * Cached row count, adjusted by the tasks after each insert or delete and compared against the
     * store limit; it starts at -1 here.
     */
    AtomicLong eventCount;
    /**
     * Source of the index handed to every posted task and stored on records by insertEvent, and of
     * the ids returned to callers.
     */
    private AtomicInteger sequence;
    /**
     * Maps a record's sequence index to its row id; DeleteEventTask reads the entry and removes
     * it.
     */
    SparseArray eventIdByIndex;
    /**
     * Rows counted by this process as being in the sending state (status 2).
     */
    AtomicInteger sendingCount;
    /**
     * When false, public calls return -1 or do nothing, and the tasks skip their writes.
     */
    volatile boolean enabled;
    volatile boolean dbReady;
    /**
     * How many of the oldest rows one clearOverDataSync pass tries to remove: one twentieth of the
     * configured limit, so 1000 gives 50.
     */
    private int maxClearCount;
    
    private EventDatabase(final Context context) {
        super();
        this.taskRunner = new DatabaseHandler("player_odk_database_handler", true);
        this.statusValues = new ContentValues(1);
        this.eventCount = new AtomicLong(-1L);
        this.sequence = new AtomicInteger(0);
        this.eventIdByIndex = new SparseArray(1000);
        this.sendingCount = new AtomicInteger(0);
        this.enabled = true;
        this.dbReady = false;
        // The null check sits outside the try, so a null context makes getInstance throw and
        // leaves instance unset.
        if (context == null) {
            throw new IllegalArgumentException("sqlite init context can not be null");
        }
        try {
            // Holds the application context where one is available, so the long-lived singleton
            // keeps that context rather than the caller's.
            final Context ctx = context.getApplicationContext();
            this.context = ((ctx != null) ? ctx : context);
            this.maxClearCount = Config.getMaxStoreEventCount() / 20;
            // Setup is posted before any other task of this instance can be; a failure here is
            // reported but not rethrown, so the instance is still returned.
            this.taskRunner.post(new InitDbTask(this));
        }
        catch (final Throwable th) {
            Logger.error("sqlitedao init", th);
            ErrorReporter.getInstance(context).reportException(th, 1001, "sqlite dao init exception: " + th.toString());
        }
    }

    /**
     * Does nothing until the cached count reaches the configured limit. It then removes up to
     * maxClearCount of the oldest rows and lowers the cached count by the rows actually deleted.
     */
    final int clearOverDataSync() {
        if (this.eventCount.get() < Config.getMaxStoreEventCount()) {
            return 0;
        }
        Logger.debug("Too many events stored in db " + this.eventCount.get());
        final long start = System.nanoTime();
        // removes the oldest maxClearCount events
        final String sql = "event_id< (select event_id from events order by event_id asc limit " + this.maxClearCount + " , 1)";
        final int affectCount = this.database.delete("events", sql, null);
        final long end = System.nanoTime();
        this.eventCount.getAndAdd(-affectCount);
        if (affectCount != this.maxClearCount) {
            final String msg = "clearOverDataSync failed , need delete count is " + this.maxClearCount + " , real delete count is " + affectCount;
            Logger.warn(msg);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, this.eventCount.get());
        }
        else {
            Logger.info("clearOverData Delete " + affectCount + " events in db.");
        }
        final long costTimeMs = IoUtils.nanosToMillis(end - start);
        if (costTimeMs > SystemConfig.getReportTimeout()) {
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "clearOverData excute too long " + costTimeMs + " ms", this.eventCount.get());
        }
        return affectCount;
    }
    
    /**
     * Posts the cleanup as a task instead of running it inline; InsertEventTask calls this once
     * the count reaches the limit.
     */
    final void scheduleClearOverData() {
        this.taskRunner.post(new ClearOverDataTask(this, 0, false));
    }
    
    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static EventDatabase getInstance(final Context context) {
        if (EventDatabase.instance == null) {
            synchronized (EventDatabase.class) {
                if (EventDatabase.instance == null) {
                    EventDatabase.instance = new EventDatabase(context);
                }
            }
        }
        return EventDatabase.instance;
    }

    /**
     * Closes the open handle before removing the file named by dbName, so initDb must have set
     * that name first.
     */
    void resetDatabase(final Context context) {
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
            this.database = null;
        }
        context.deleteDatabase(this.dbName);
    }

    /**
     * The name is computed once and reused, combining the process name with a hash of the package
     * name, so each process gets its own file.
     */
    public void initDb(final Context context) {
        if (TextUtils.isEmpty(this.dbName)) {
            final String appKey = context.getPackageName();
            this.dbName = "tencent_odk_player_" + DeviceInfo.getProcessName(context) + "_" + StringHasher.hash(appKey) + ".db";
        }
        this.dbHelper = new EventDbHelper(context, this.dbName);
    }
    
    /**
     * Builds one "event_id in (...)" clause from all record ids and posts it as a single delete;
     * ids 3, 7 and 9 give "event_id in (3,7,9)" once deleteCharAt drops the trailing comma.
     * Returns the task's sequence id, or -1 when disabled or when the list is null or empty.
     */
    public int deleteEvents(final List events) {
        if (!this.enabled) {
            return -1;
        }
        if (events != null && events.size() > 0) {
            final int id = this.sequence.getAndIncrement();
            final StringBuilder sb = new StringBuilder();
            sb.append("event_id in (");
            for (final EventRecord r : (List<EventRecord>) events) {
                sb.append(r.getId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            final String where = sb.toString();
            this.taskRunner.post(new DeleteEventsByIdTask(this, id, false, where, events.size()));
            return id;
        }
        return -1;
    }
    
    /**
     * Builds the clause the same way as deleteEvents, but a null or empty list returns 0 rather
     * than -1. The list itself travels with the task, so the task can compare the expected count.
     */
    public int deleteSentEvents(final List sentEvents) {
        if (!this.enabled) {
            return -1;
        }
        if (sentEvents == null || sentEvents.size() == 0) {
            return 0;
        }
        final int id = this.sequence.getAndIncrement();
        final StringBuilder sb = new StringBuilder();
        sb.append("event_id in (");
        for (final EventRecord r : (List<EventRecord>) sentEvents) {
            sb.append(r.getId());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        final String where = sb.toString();
        this.taskRunner.post(new DeleteSentEventsTask(this, id, false, where, sentEvents));
        return id;
    }
    
    /**
     * Opens the writable database and stores it in the database field; a failure to open returns
     * false. With deleteTest set it stops after opening; otherwise it runs the probe below.
     */
    boolean checkDbStatus(final boolean deleteTest) {
        try {
            this.database = this.dbHelper.getWritableDatabase();
        }
        catch (Throwable e) {
            Logger.error("checkDbStatus", e);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e, 7003, "checkDbStatus  " + e.toString(), this.eventCount.get());
            return false;
        }
        if (deleteTest) {
            return true;
        }
        // writes and removes a probe row to verify that the database is usable
        try {
            final ContentValues values = new ContentValues();
            values.put("content", "test");
            values.put("send_count", 0);
            values.put("status", 1);
            values.put("timestamp", System.currentTimeMillis());
            this.database.beginTransaction();
            final long insertId = this.database.insertOrThrow("events", null, values);
            final int deleteId = this.database.delete("events", "content = ?", new String[] { "test" });
            // Marking success before the check lets endTransaction in the finally block commit;
            // the probe row is inserted and deleted in the same transaction, so it does not stay
            // in the table.
            this.database.setTransactionSuccessful();
            if (insertId > 0L && deleteId > 0) {
                Logger.info("db check ok");
                return true;
            }
            return false;
        }
        catch (SQLiteFullException e2) {
            // A full disk still counts as a usable database here, so the probe failing to write
            // does not return false.
            Logger.notice("db is full");
            return true;
        }
        catch (Throwable e3) {
            Logger.error("checkDbStatus", e3);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e3, 7003, "checkDbStatus  " + e3.toString(), this.eventCount.get());
            return false;
        }
        finally {
            try {
                this.database.endTransaction();
            }
            catch (Throwable e4) {
                Logger.error("checkDbStatus endTransaction ", e4);
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e4, 7003, "checkDbStatus  endTransaction " + e4.toString(), this.eventCount.get());
            }
        }
    }
    
    /**
     * Counts the table's rows with a query on the calling thread, independent of the cached
     * eventCount.
     */
    public final long getEventCount() {
        return DatabaseUtils.queryNumEntries(this.database, "events");
    }
    
    /**
     * Posts a ReleaseEventTask for the record and returns its sequence id; returns -1 when
     * disabled or when the record is null.
     */
    public int releaseEvent(final EventRecord event) {
        if (!this.enabled) {
            return -1;
        }
        if (event == null) {
            return -1;
        }
        final int id = this.sequence.getAndIncrement();
        this.taskRunner.post(new ReleaseEventTask(this, id, false, event));
        return id;
    }
    
    /**
     * Moves every status 2 (sending) row back to status 1 so queryEvents can hand it out again;
     * sendingCount is not changed here.
     */
    final void recoverSendingEvents() {
        this.statusValues.put("status", 1);
        final long start = System.nanoTime();
        final int affectCount = this.database.update("events", this.statusValues, "status=2", null);
        final long end = System.nanoTime();
        Logger.debug("recoveryAllSendingEvent " + affectCount);
        final long costTimeMs = IoUtils.nanosToMillis(end - start);
        if (costTimeMs > SystemConfig.getReportTimeout()) {
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "recoveryAllSendingEvent excute too long  " + costTimeMs + " ms", this.eventCount.get());
        }
    }
    
    /**
     * Encrypts the UTF-8 bytes with ByteCipher and Base64-encodes them with default flags. On
     * releases before Froyo, or when encoding throws, the plain text is returned, so stored
     * content may be in either form.
     */
    public static String encodeContent(final String content) {
        if (content == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return content;
        }
        String result;
        try {
            final byte[] encoded = ByteCipher.encrypt(content.getBytes("UTF-8"));
            final String b64Content = new String(Base64.encode(encoded, 0), "UTF-8");
            result = b64Content;
        }
        catch (Throwable throwable) {
            Logger.error("encode error", throwable);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportException(throwable, 1003, "sqlite encode error " + throwable.toString());
            result = content;
        }
        return result;
    }
    
    /**
     * Builds the record at once with row id -1 and the encoded content, then posts the insert and
     * returns without waiting for it; the record's index is its sequence ticket. With storage
     * disabled the record is still returned, but nothing is stored and the rejection is counted.
     */
    public EventRecord insertEvent(final String event, final boolean waitSend) {
        final int id = this.sequence.getAndIncrement();
        final long timestamp = System.currentTimeMillis();
        final String encrypteEvent = encodeContent(event);
        final EventRecord record = new EventRecord(-1L, encrypteEvent, 1, 0, timestamp);
        record.setIndex(id);
        final String ei = IoUtils.extractEventInfo(event);
        if (!this.enabled) {
            StatisticsManager.onEventRejectByDb(AppContextHolder.getAppContext(), ei);
            return record;
        }
        // A record meant for immediate sending is stored straight in the sending state with one
        // send counted, and the task then increments sendingCount as well.
        if (waitSend) {
            record.setStatus(2);
            record.setCount(1);
        }
        final ContentValues values = new ContentValues();
        values.put("content", record.getName());
        values.put("send_count", record.getCount());
        values.put("status", record.getStatus());
        values.put("timestamp", record.getTime());
        // The raw, unencoded event goes last and is only used for logging, while values carries
        // the encoded content.
        this.taskRunner.post(new InsertEventTask(this, id, true, ei, values, waitSend, event));
        return record;
    }
    
    /**
     * Runs on the calling thread inside one transaction: each record's row moves to status 2, and
     * its send_count becomes the record's count plus one, so 2 becomes 3. sendingCount grows by
     * each row updated, and a row that matched nothing is reported and skipped.
     */
    public int markEventsSending(final List events) {
        final long start = System.nanoTime();
        int affectCount = 0;
        try {
            final ContentValues values = new ContentValues(1);
            this.database.beginTransaction();
            for (final EventRecord r : (List<EventRecord>) events) {
                values.clear();
                values.put("status", 2);
                values.put("send_count", r.getCount() + 1);
                final String where = "event_id = " + r.getId();
                final int affectCurrent = this.database.update("events", values, where, null);
                affectCount += affectCurrent;
                if (affectCurrent == 0) {
                    final String msg = "sendingEvent failed , selection : " + where + " send times = " + (r.getCount() + 1);
                    Logger.warn(msg);
                    ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, this.eventCount.get());
                }
                else {
                    this.sendingCount.getAndAdd(affectCurrent);
                    Logger.debug("sendingEvent event " + where + " send times = " + (r.getCount() + 1) + " successful ");
                }
            }
            // Reached only if no update threw; without it, endTransaction rolls all the updates
            // back.
            this.database.setTransactionSuccessful();
        }
        catch (Throwable throwable) {
            Logger.error("sendingEvent", throwable);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(throwable, 7003, "sendingEvent " + throwable.toString(), this.eventCount.get());
        }
        finally {
            try {
                this.database.endTransaction();
            }
            catch (Throwable throwable2) {
                Logger.error("sendingEvent endTransaction", throwable2);
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(throwable2, 7003, "sendingEvent endTransaction " + throwable2.toString(), this.eventCount.get());
            }
        }
        final long end = System.nanoTime();
        final long costTimeMs = IoUtils.nanosToMillis(end - start);
        if (costTimeMs > SystemConfig.getReportTimeout()) {
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "sendingEvent excute too long  " + costTimeMs + " ms", this.eventCount.get());
        }
        return affectCount;
    }
    
    /**
     * Posts a DeleteEventTask, which finds the row through eventIdByIndex using the record's index
     * rather than its row id.
     */
    public int deleteEvent(final EventRecord event) {
        if (!this.enabled) {
            return -1;
        }
        final int id = this.sequence.getAndIncrement();
        this.taskRunner.post(new DeleteEventTask(this, id, false, event));
        return id;
    }
    
    /**
     * Reads at most num status 1 rows on the calling thread and decodes each row's content. Any
     * error is reported, and the rows read so far are returned, possibly as an empty list.
     */
    public List queryEvents(final int num) {
        final List events = new ArrayList();
        Cursor cursor = null;
        try {
            final long start = System.nanoTime();
            final String where = "status=1";
            // The limit argument is the text form of num, so 20 becomes "20" and the query is
            // limited to 20 rows.
            cursor = this.database.query("events", null, where, null, null, null, null, Integer.toString(num));
            final long end = System.nanoTime();
            final long costTimeMs = IoUtils.nanosToMillis(end - start);
            if (costTimeMs > SystemConfig.getReportTimeout()) {
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "queryEvent excute too long  " + costTimeMs + " ms", this.eventCount.get());
            }
            if (IoUtils.moveToFirst(cursor)) {
                do {
                    final long eventId = cursor.getLong(cursor.getColumnIndex("event_id"));
                    final String content = decodeContent(cursor.getString(cursor.getColumnIndex("content")));
                    final int status = cursor.getInt(cursor.getColumnIndex("status"));
                    final int sendCount = cursor.getInt(cursor.getColumnIndex("send_count"));
                    final long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    final EventRecord record = new EventRecord(eventId, content, status, sendCount, timestamp);
                    // The note is derived from the decoded content, not from the stored form.
                    record.setNote(IoUtils.extractEventInfo(content));
                    events.add(record);
                } while (cursor.moveToNext());
            }
        }
        catch (Throwable e) {
            Logger.error("queryEvent", e);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportException(e, 7003, "queryEvent " + e.toString());
        }
        finally {
            IoUtils.closeQuietly(cursor);
        }
        return events;
    }
    
    /**
     * Reverses encodeContent by Base64-decoding and then decrypting. If either step throws, the
     * input is returned unchanged, which also lets plain-text rows from the encode fallback be
     * read.
     */
    public static String decodeContent(final String content) {
        if (content == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return content;
        }
        String result;
        try {
            final byte[] decoded = Base64.decode(content.getBytes("UTF-8"), 0);
            final String decryptedContent = new String(ByteCipher.decrypt(decoded), "UTF-8");
            result = decryptedContent;
        }
        catch (Throwable throwable) {
            Logger.error("decode error", throwable);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportException(throwable, 1004, "sqlite decode error " + throwable.toString());
            result = content;
        }
        return result;
    }
    
    /**
     * Posts a ResendCheckTask only when events are stored, not all of them are already sending,
     * and the sending count is below the report interval; 10 stored, 4 sending and an interval of
     * 30 posts a check.
     */
    public void triggerResend() {
        if (!this.enabled) {
            return;
        }
        if (this.eventCount.get() == 0L || this.eventCount.get() == this.sendingCount.get() || this.sendingCount.get() >= SystemConfig.getReportInterval()) {
            return;
        }
        this.taskRunner.post(new ResendCheckTask(this));
    }
}
