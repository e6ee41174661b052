/*
 * Stores analytics events in two SQLite databases, a normal one and a "pri_" one for important
 * events, and uploads them to a report server in batches. A lazily built singleton opens both
 * databases, disables itself if they are missing or empty, recreates any that fail a write probe,
 * and returns rows stuck in the in-flight status to unsent. Sending goes through loadAndSend,
 * which reads unsent rows, marks them in flight and hands them to a SendTask. scheduleDelete and
 * scheduleUpdateStatus then queue the follow-up database changes on the single store handler
 * thread. postEvents builds a JSON array body, gzips it when it is large, encrypts it, posts it,
 * and decodes the reply to choose between the callback's success and failure.
 */
package analytics.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import analytics.stat.Config;
import app.device.DeviceInfo;
import app.device.SystemConfig;
import player.sdk.analytics.core.report.util.ByteCipher;
import player.sdk.analytics.core.report.util.DatabaseHandler;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.TaskRunner;

public class StatStore {
    /**
     * Assigned only inside the class lock in getInstance; volatile so the unlocked first check
     * never sees a partly built store.
     */
    private static volatile StatStore instance = null;
    /**
     * The application context is kept statically, so the store holds no activity, and is taken in
     * the constructor on first use.
     */
    private static Context appContext = null;
    /**
     * eventDb holds ordinary events and priEventDb important ones; every isImportant or priority
     * flag below picks between these two.
     */
    private EventDatabase2 eventDb = null;
    private EventDatabase2 priEventDb = null;
    /**
     * Created at the end of the constructor, only when stored rows remain after cleanup.
     */
    DefaultHttpClient httpClient = null;
    /**
     * Process name, cached on first use and shared by every database name this class builds.
     */
    private static String suffix = null;
    private static String dbName = "omg_tencent_analysis.db";

    /**
     * Appends "_" and the current process name, so each process of the app gets its own database
     * file; when no process name is found the base name is used as is. Example: base "a.db" in
     * process "p" gives "a.db_p".
     */
    public static String getDbNameWithSuffix(Context context, String baseDb) {
        if (suffix == null) {
            suffix = DeviceInfo.getProcessName(context);
        }

        return suffix != null ? baseDb + "_" + suffix : baseDb;
    }

    public static String getDbName(Context context) {
        return getDbNameWithSuffix(context, dbName);
    }

    private static volatile String reportUrl = "http://pingma.qq.com:80/mstat/report";

    public static String getReportUrl() {
        return reportUrl;
    }

    /**
     * Inflates a whole gzip payload in memory by reading 4096-byte chunks until end of stream. A
     * truncated or non-gzip input throws IOException to the caller.
     */
    public static byte[] gunzip(byte[] content)
        throws IOException {
        ByteArrayInputStream bi = new ByteArrayInputStream(content);
        GZIPInputStream gi = new GZIPInputStream(bi);

        byte[] buf = new byte[4096];
        int num = -1;
        // Initial capacity is only a guess of twice the compressed size; the stream grows as
        // needed.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(content.length * 2);
        while ((num = gi.read(buf)) != -1) {
            bo.write(buf, 0, num);
        }
        byte[] b = bo.toByteArray();
        bi.close();
        gi.close();
        bo.close();

        return b;
    }

    /**
     * Single handler thread on which send passes and the queued status and delete tasks run; it
     * stays null when no rows remain at startup, and then scheduled work is dropped.
     */
    private DatabaseHandler storeHandler = null;
    private String mainDbName = "";
    private String priDbName = "";
    /**
     * Starts at the current time in seconds and rises by one per request, so each upload URL
     * carries a distinct index.
     */
    private long requestIndex = (System.currentTimeMillis() / 1000);
    /**
     * Running total of rows in both databases; loadAndSend and sendPending do nothing while it is
     * zero or less.
     */
    volatile AtomicInteger eventCount = new AtomicInteger(0);
    /**
     * Cleared when neither database file exists or both are empty, which makes sendPending a no-op
     * for the life of the process.
     */
    private boolean enabled = true;

    private StatStore(Context context) {
        try {
            appContext = context.getApplicationContext();
            mainDbName = StatStore.getDbName(context);
            // The important-event database reuses the same name with a "pri_" prefix.
            priDbName = "pri_" + StatStore.getDbName(context);

            File mainDbFile = this.appContext.getDatabasePath(this.mainDbName);
            File priDbFile = this.appContext.getDatabasePath(this.priDbName);
            // Nothing has ever been stored, so the store stays disabled without opening databases
            // or creating the handler and client.
            if ((!mainDbFile.exists()) && (!priDbFile.exists())) {
                this.enabled = false;
                return;
            }

            this.eventDb = new EventDatabase2(this.appContext, this.mainDbName);
            this.priEventDb = new EventDatabase2(this.appContext, this.priDbName);

            updateEventCount();
            // Both databases exist but hold no rows, so their files are removed and the store
            // stays disabled.
            if (this.eventCount.get() == 0) {
                Logger.info("there has no record in mta, delete dababase file");
                mainDbFile.delete();
                priDbFile.delete();
                this.enabled = false;
                return;
            }

            // Runs before the status reset so the reset works on databases that passed the write
            // probe.
            checkDatabases();

            // Rows left in the in-flight status 2 by an earlier run are set back to 1, so
            // loadEvents picks them up again.
            resetSendingEvents(true);
            resetSendingEvents(false);
            // Counted again because checkDatabases may have replaced a database with an empty one.
            updateEventCount();

            Logger.info("there has " + this.eventCount.get() + " count in mta");
            if (this.eventCount.get() == 0) {
                return;
            }
            this.storeHandler = new DatabaseHandler("mta_store_handler", false);

            // Connect and read timeouts are 10 seconds each; stale connection checking is off, and
            // keep-alive reuse follows KeepAliveStrategy.
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);

            this.httpClient = new DefaultHttpClient(params);
            this.httpClient.setKeepAliveStrategy(new KeepAliveStrategy(this));
        } catch (Throwable e) {
            Logger.exception("StatStore", e);
        }
    }

    private void checkDatabases() {
        // Each database is probed on its own; one that fails is deleted and reopened empty, and
        // its stored rows are lost.
        if (!testDatabase(false)) {
            Logger.warn("delete " + this.eventDb.name + ", and create new one");
            this.eventDb.delete();
            this.eventDb = new EventDatabase2(this.appContext, this.mainDbName);
        }
        if (!testDatabase(true)) {
            Logger.warn("delete " + this.priEventDb.name + ", and create new one");
            this.priEventDb.delete();
            this.priEventDb = new EventDatabase2(this.appContext, this.priDbName);
        }
    }

    private void updateEventCount() {
        // Replaces the counter with a fresh count of both tables rather than adjusting it.
        this.eventCount.set(queryMainCount() + queryPriCount());
    }

    /**
     * Returns 0 when the table cannot be read; the long count is cast to int.
     */
    private int queryMainCount() {
        long count = 0;
        try {
            count = android.database.DatabaseUtils.queryNumEntries(this.eventDb.getReadableDatabase(), "events");
        } catch (Throwable throwable) {
            Logger.exception("", throwable);
        }
        return (int) count;
    }

    private int queryPriCount() {
        long count = 0;
        try {
            count = android.database.DatabaseUtils.queryNumEntries(this.priEventDb.getReadableDatabase(), "events");
        } catch (Throwable throwable) {
            Logger.exception("", throwable);
        }
        return (int) count;
    }

    /**
     * isImportant true selects the "pri_" database, false the ordinary one.
     */
    private SQLiteDatabase getWritableDb(boolean isImportant) {
        if (!isImportant) {
            return this.eventDb.getWritableDatabase();
        }
        return this.priEventDb.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDb(boolean isImportant) {
        if (!isImportant) {
            return this.eventDb.getReadableDatabase();
        }
        return this.priEventDb.getReadableDatabase();
    }

    // Writes and removes a test row; a full disk still counts as usable.
    private boolean testDatabase(boolean priority) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            try {
                db = getWritableDb(priority);
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("content", "test");
                values.put("send_count", "100");
                values.put("status", Integer.toString(1));
                // The probe row is marked unsent with a high send_count, so it has the shape of a
                // real row.
                values.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                db.insert("events", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();

                // The delete must remove at least one row and the follow-up query must find none;
                // otherwise the probe throws an SQLException and the method reports the database
                // as unusable.
                int del = db.delete("events", "content = ?", new String[]{"test"});
                cursor =
                    db.query("events", null, "content=?", new String[]{"test"}, null, null, null, "1");
                int count = cursor.getCount();
                cursor.close();

                if ((del == 0) || (count > 0L)) {
                    throw new SQLException("test delete error.");
                } else if (Config.isDebugEnabled()) {
                    // Only the file name, the last path segment, is logged.
                    String[] fname = db.getPath().split("/");
                    Logger.debug("test db passed, db name:" + fname[(fname.length - 1)]);
                }
            } catch (SQLiteFullException fullException) {
                return true;
            } catch (Exception exception) {
                Logger.exception("", exception);
                return false;
            }
        } finally {
            // Errors while closing are printed and do not change the result.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns every in-flight row (status 2) of one database to unsent (status 1) in one
     * transaction; the number changed is only logged.
     */
    private void resetSendingEvents(boolean isImportant) {
        SQLiteDatabase mDb = null;
        try {
            mDb = getWritableDb(isImportant);
            mDb.beginTransaction();

            ContentValues contentvalues = new ContentValues();
            contentvalues.put("status", Integer.valueOf(1));
            int updateCnt = mDb.update("events", contentvalues, "status=?", new String[]{Long.toString(2L)});
            if (Config.isDebugEnabled()) {
                Logger.debug("update " + updateCnt + " unsent events.");
            }
            mDb.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("initDbEvent", e);
        } finally {
            if (mDb != null) {
                try {
                    // endTransaction commits only when setTransactionSuccessful was reached; after
                    // an error the update is rolled back.
                    mDb.endTransaction();
                    mDb.close();
                } catch (Throwable e) {
                    Logger.exception("initDbEvent", e);
                }
            }
        }
    }

    /**
     * Appends up to needSendNum unsent rows (status 1) of one database to eventList, with the
     * content decoded.
     */
    private void loadEvents(List<StatEvent> eventList, int needSendNum, boolean priority) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDb(priority);
            // The limit is needSendNum; there is no ORDER BY, so which unsent rows come first is
            // left to SQLite.
            cursor =
                db.query("events", null, "status=?", new String[]{Integer.toString(1)}, null, null,
                    null, Integer.toString(needSendNum));
            while (cursor.moveToNext()) {
                // Columns are read by position as id, content, status, send_count and timestamp,
                // so this depends on the events table keeping that layout.
                long id = cursor.getLong(0);
                String content = decodeData(cursor.getString(1));
                int status = cursor.getInt(2);
                int send_count = cursor.getInt(3);

                StatEvent event = new StatEvent(id, content, status, send_count);
                if (Config.isDebugEnabled()) {
                    Logger.debug("peek event, id=" + id + ",send_count=" + send_count + ",timestamp="
                        + cursor.getLong(4));
                }
                eventList.add(event);
            }
        } catch (Throwable throwable) {
            Logger.exception("", throwable);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking on the volatile instance; context is only used by the first call that
     * builds the store.
     */
    public static StatStore getInstance(Context context) {
        if (instance == null) {
            synchronized (StatStore.class) {
                if (instance == null) {
                    instance = new StatStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Shared buffer reused by every postEvents call; it is emptied at the start of each call and
     * replaced after an OutOfMemoryError.
     */
    private static StringBuilder requestBuffer = new StringBuilder(1000);

    /**
     * Builds the SQL IN clause from the event ids. Example: ids 5, 7, 9 give "event_id in
     * (5,7,9)". Callers return early on an empty list, because an empty list would give "event_id
     * in ()".
     */
    private String buildIdClause(List<StatEvent> eventList) {
        int count = eventList.size();
        StringBuilder sb = new StringBuilder(count * 3);
        sb.append("event_id in (");

        int i = 0;
        for (Iterator iterator = eventList.iterator(); iterator.hasNext(); i++) {
            StatEvent event = (StatEvent) iterator.next();
            sb.append(event.id);
            if (i != count - 1) {
                sb.append(",");
            }
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Sends a database's unsent rows in batches of 30; numbers of -1 means every row currently in
     * that database. Example: 95 rows with a report interval of 50 are capped to 50, giving one
     * batch of 30 and then one of 20.
     */
    final void sendStoredEvents(int numbers, boolean isImportant) {
        if (numbers == -1) {
            if (!isImportant) {
                numbers = queryMainCount();
            } else {
                numbers = queryPriCount();
            }
        }
        int sendNumbers = numbers;
        if (sendNumbers > 0) {
            // A positive value from SystemConfig caps how many rows one call may send; zero or
            // less means no cap.
            int maxSendNumPerFor1Period = SystemConfig.getReportInterval();
            if ((sendNumbers > maxSendNumPerFor1Period) && (maxSendNumPerFor1Period > 0)) {
                sendNumbers = maxSendNumPerFor1Period;
            }
            int maxCount = sendNumbers / 30;
            int restNumbers = sendNumbers % 30;
            if (Config.isDebugEnabled()) {
                Logger.debug("sentStoreEventsByDb sendNumbers=" + sendNumbers + ",important="
                    + isImportant + ",maxSendNumPerFor1Period=" + maxSendNumPerFor1Period
                    + ",maxCount=" + maxCount + ",restNumbers=" + restNumbers);
            }

            int i = 0;
            while (i < maxCount) {
                loadAndSend(30, isImportant);
                i++;
            }
            if (restNumbers > 0) {
                loadAndSend(restNumbers, isImportant);
            }
        }
    }

    /**
     * Deletes the listed events by id from one database in one transaction, then refreshes
     * eventCount. An empty list does nothing.
     */
    synchronized void deleteEvents(List<StatEvent> eventList, boolean isImportant) {
        if (eventList.size() == 0) {
            return;
        }

        if (Config.isDebugEnabled()) {
            Logger.debug("Delete " + eventList.size() + " events, important:" + isImportant);
        }
        int num = eventList.size();
        StringBuilder sb = new StringBuilder(num * 3);
        sb.append("event_id in (");
        int i = 0;
        for (StatEvent event : eventList) {
            sb.append(event.id);
            if (i != num - 1) {
                sb.append(",");
            }
            i++;
        }
        sb.append(")");
        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = getWritableDb(isImportant);
            mDatabase.beginTransaction();
            // The ids are already written into the clause, so no where arguments are passed.
            int cnt = mDatabase.delete("events", sb.toString(), null);
            if (Config.isDebugEnabled()) {
                Logger.debug("delete " + num + " event " + sb.toString() + ", success delete:" + cnt);
            }
            // This decrement is overwritten right after, because updateEventCount recounts both
            // tables.
            this.eventCount.addAndGet(-cnt);
            mDatabase.setTransactionSuccessful();
            updateEventCount();
        } catch (Throwable throwable) {
            Logger.exception("", throwable);
        } finally {
            if (mDatabase != null) {
                try {
                    mDatabase.endTransaction();
                    mDatabase.close();
                } catch (Throwable closeError) {
                    Logger.exception("", closeError);
                }
            }
        }
    }

    /**
     * Sets the status of the listed events in one database with a single UPDATE built from their
     * ids; an empty list does nothing.
     */
    private synchronized void updateStatus(List<StatEvent> eventList, int newStatus, boolean isImportant) {
        if (eventList.size() == 0) {
            return;
        }

        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = getWritableDb(isImportant);
            String sql = null;
            // Status 2 marks a send attempt, so it also increments send_count; any other status
            // leaves the counter unchanged.
            if (newStatus == 2) {
                sql =
                    "update events set status=" + newStatus + ", send_count=send_count+1 "
                        + " where " + buildIdClause(eventList);
            } else {
                sql = "update events set status=" + newStatus + " where " + buildIdClause(eventList);
            }
            if (Config.isDebugEnabled()) {
                Logger.debug("update sql:" + sql);
            }
            mDatabase.beginTransaction();
            mDatabase.execSQL(sql);
            mDatabase.setTransactionSuccessful();
        } catch (Throwable throwable) {
            Logger.exception("", throwable);
        } finally {
            if (mDatabase != null) {
                try {
                    mDatabase.endTransaction();
                    mDatabase.close();
                } catch (Throwable closeError) {
                    Logger.exception("", closeError);
                }
            }
        }
    }

    // Lets the task classes of this package reach the private database updates.
    static void updateStatusFor(StatStore store, List<StatEvent> eventList, int newStatus, boolean isImportant) {
        store.updateStatus(eventList, newStatus, isImportant);
    }

    /**
     * Package-level bridge to the synchronized deleteEvents, alongside updateStatusFor.
     */
    static void deleteEventsFor(StatStore store, List<StatEvent> eventList, boolean isImportant) {
        store.deleteEvents(eventList, isImportant);
    }

    /**
     * Queues the status change on storeHandler instead of running it on the caller's thread; it is
     * dropped silently when the handler was never created. needClear makes the task empty the list
     * after the update.
     */
    void scheduleUpdateStatus(final List<StatEvent> eventList, final int newStatus,
        final boolean isImportant, final boolean needClear) {
        if (this.storeHandler != null) {
            this.storeHandler.post(new UpdateStatusTask(this, eventList, newStatus, isImportant,
                needClear));
        }
    }

    /**
     * Queues the deletion on storeHandler under the same rule: nothing runs when the handler is
     * null.
     */
    void scheduleDelete(final List<StatEvent> eventList, final boolean isImportant,
        final boolean needClear) {
        if (this.storeHandler != null) {
            this.storeHandler.post(new DeleteTask(this, eventList, isImportant, needClear));
        }
    }

    /**
     * Loads one batch of unsent rows and starts its upload. It is synchronized with updateStatus
     * and deleteEvents, so marking a batch cannot interleave with another batch load.
     */
    private synchronized void loadAndSend(int needSendNum, boolean isImportant) {
        try {
            if ((this.eventCount.get() <= 0) || (needSendNum <= 0)) {
                return;
            }
            if (Config.isDebugEnabled()) {
                Logger.debug("Load " + this.eventCount + " unsent events");
            }
            List<StatEvent> eventList = new ArrayList<>(needSendNum);

            loadEvents(eventList, needSendNum, isImportant);
            if (eventList.size() > 0) {
                if (Config.isDebugEnabled()) {
                    Logger.debug("Peek " + eventList.size() + " unsent events.");
                }
                // Rows are marked in flight before the upload is handed off, so the next batch,
                // which reads only status 1, cannot pick them again.
                updateStatus(eventList, 2, isImportant);
                // The upload runs on TaskRunner, off the store handler thread.
                TaskRunner.execute(new SendTask(this, eventList, isImportant));
            }
        } catch (Throwable throwable) {
            Logger.exception("", throwable);
        }
    }

    /**
     * Entry point for callers: it does nothing when the store is disabled or empty, and otherwise
     * posts a SendPendingTask to the handler thread.
     */
    public void sendPending(int delay) {
        if (!this.enabled) {
            return;
        }

        if (this.eventCount.get() <= 0) {
            return;
        }
        this.storeHandler.post(new SendPendingTask(this));
    }

    /**
     * Turns stored content back into text: UTF-8 bytes are Base64-decoded with default flags,
     * decrypted with ByteCipher and read as UTF-8. Null returns null, and on any error the input
     * is returned unchanged.
     */
    public static String decodeData(String data) {
        if (data == null) {
            return null;
        }
        // Below Android 2.2 (FROYO) the stored string is returned without decoding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return data;
        }
        try {
            byte[] bytes = data.getBytes("UTF-8");
            bytes = Base64.decode(bytes, 0);
            bytes = ByteCipher.decrypt(bytes);

            data = new String(bytes, "UTF-8");
        } catch (Throwable e) {
            Logger.exception("decode error", e);
        }
        return data;
    }

    /**
     * Uploads one batch as a JSON array and reports the result through the callback: onSuccess
     * only for HTTP 200 with ret 0, onFailure otherwise. A null or empty list returns at once.
     */
    void postEvents(List<StatEvent> eventList, SendCallback callback) {
        if ((eventList == null) || (eventList.isEmpty())) {
            return;
        }

        ByteArrayOutputStream bo = null;
        InputStream inputStream = null;
        HttpEntity entity = null;
        HttpResponse response = null;
        HttpPost httpPost = null;
        int reason = 0;
        Throwable ex = null;

        int eventCount = eventList.size();
        try {
            // The static buffer is cleared first, so content from an earlier call never leaks into
            // this body.
            requestBuffer.delete(0, requestBuffer.length());
            requestBuffer.append("[");
            for (int i = 0; i < eventCount; i++) {
                StatEvent event = (StatEvent) eventList.get(i);
                requestBuffer.append(event.toString());
                if (i != eventCount - 1) {
                    requestBuffer.append(",");
                }
            }
            requestBuffer.append("]");

            String postData = requestBuffer.toString();
            int dataLen = postData.length();
            String baseUrl = getReportUrl();
            // Each request appends the current index as a query parameter and then advances it.
            String reqUrl = baseUrl + "/?index=" + this.requestIndex;
            this.requestIndex += 1L;

            if (Config.isDebugEnabled()) {
                Logger.debug("[" + reqUrl + "]Send request(" + dataLen + "bytes), content:" + postData);
            }
            httpPost = new HttpPost(reqUrl);
            httpPost.addHeader("Accept-Encoding", "gzip");
            httpPost.setHeader("Connection", "Keep-Alive");
            httpPost.removeHeaders("Cache-Control");

            bo = new ByteArrayOutputStream(dataLen);
            byte[] srcByte = postData.getBytes("UTF-8");
            int beforeGzip = srcByte.length;
            boolean usedGzip = false;
            // Compression is chosen from the JSON's character count, not its UTF-8 byte length, so
            // bodies over 256 characters are gzipped.
            if (dataLen > 256) {
                usedGzip = true;
            }

            if (usedGzip) {
                httpPost.removeHeaders("Content-Encoding");
                String encoding = "rc4";
                encoding = encoding + ",gzip";
                httpPost.addHeader("Content-Encoding", encoding);

                // The first four bytes carry the uncompressed length.
                bo.write(new byte[4]);
                GZIPOutputStream go = new GZIPOutputStream(bo);
                go.write(srcByte);
                go.close();
                srcByte = bo.toByteArray();

                // Writes the uncompressed UTF-8 length big-endian over the four placeholder bytes,
                // ahead of the gzip stream. Example: a 1000-byte body starts with 0x000003E8.
                ByteBuffer.wrap(srcByte, 0, 4).putInt(beforeGzip);
                if (Config.isDebugEnabled()) {
                    Logger.info("before Gzip:" + beforeGzip + " bytes, after Gzip:"
                        + srcByte.length + " bytes");
                }
            }
            // Encryption applies in both cases: to the length-prefixed gzip data or to the plain
            // UTF-8 bytes.
            byte[] sendByte = ByteCipher.encrypt(srcByte);
            ByteArrayEntity bae = new ByteArrayEntity(sendByte);
            httpPost.setEntity(bae);

            response = this.httpClient.execute(httpPost);

            entity = response.getEntity();
            int responseCode = response.getStatusLine().getStatusCode();
            long contentLen = entity.getContentLength();
            if (Config.isDebugEnabled()) {
                Logger.debug("http recv response status code:" + responseCode + ", content length:"
                    + contentLen);
            }
            // A reply with zero or unknown (-1) length counts as failure; the entity is still read
            // out so the connection can be released for reuse.
            if (contentLen <= 0L) {
                Logger.error("Server response no data.");
                if (callback != null) {
                    callback.onFailure();
                }
                EntityUtils.toString(entity);
                return;
            }
            inputStream = entity.getContent();

            DataInputStream in = new DataInputStream(inputStream);
            long packageSize = entity.getContentLength();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            long remaining = packageSize;
            // Reads exactly Content-Length bytes in chunks of at most 4096; an early end of stream
            // throws EOFException, which goes to the failure handling below.
            while (remaining > 0L) {
                int num = in.read(chunk, 0, (int) Math.min(chunk.length, remaining));
                if (num == -1) {
                    throw new EOFException();
                }
                received.write(chunk, 0, num);
                remaining -= num;
            }
            byte[] datas = received.toByteArray();
            inputStream.close();
            in.close();

            Header encoding = response.getFirstHeader("Content-Encoding");
            Logger.info("http contentEncoding:" + encoding);
            // Each step is undone in the order the header names it: "gzip,rc4" is gunzipped and
            // then decrypted, and "rc4,gzip" the reverse. Any other value leaves the bytes as
            // received.
            if (encoding != null) {
                if (encoding.getValue().equalsIgnoreCase("gzip,rc4")) {
                    datas = gunzip(datas);
                    datas = ByteCipher.decrypt(datas);
                } else if (encoding.getValue().equalsIgnoreCase("rc4,gzip")) {
                    datas = ByteCipher.decrypt(datas);
                    datas = gunzip(datas);
                } else if (encoding.getValue().equalsIgnoreCase("gzip")) {
                    datas = gunzip(datas);
                } else if (encoding.getValue().equalsIgnoreCase("rc4")) {
                    datas = ByteCipher.decrypt(datas);
                }
            }
            String responseData = new String(datas, "UTF-8");
            if (Config.isDebugEnabled()) {
                Logger.debug("http get response data:" + responseData);
            }
            // A body that is not valid JSON throws here and is reported as a failure.
            JSONObject json = new JSONObject(responseData);

            // optInt gives 0 for a missing ret, so a 200 reply without ret also counts as success.
            if (responseCode == 200) {
                if (callback != null) {
                    if (json.optInt("ret") == 0) {
                        callback.onSuccess();
                    } else {
                        Logger.error("response error data.");
                        callback.onFailure();
                    }
                }
            } else {
                Logger.error("Server response error code:" + responseCode + ", error:"
                    + new String(datas, "UTF-8"));
                if (callback != null) {
                    callback.onFailure();
                }
            }
            inputStream.close();
            bo.close();
        } catch (Throwable throwable) {
            ex = throwable;
        }

        // Any throwable from building, sending or parsing reaches the callback as onFailure; a
        // callback that throws is logged, not rethrown.
        if (ex != null) {
            Logger.exception("", ex);
            if (callback != null) {
                try {
                    callback.onFailure();
                } catch (Throwable callbackError) {
                    Logger.exception("", callbackError);
                }
            }

            // After an OutOfMemoryError the shared buffer is replaced with a new 2048-character
            // one, so its large backing array can be collected.
            if ((ex instanceof OutOfMemoryError)) {
                reason = 2;
                System.gc();
                requestBuffer = null;
                requestBuffer = new StringBuilder(2048);
            } else if ((ex instanceof UnknownHostException)) {
                reason = 3;
            } else if ((ex instanceof SocketTimeoutException)) {
                reason = 5;
            }
        }
    }
}
