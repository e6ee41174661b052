/*
 * Stores one day's counters as int entries in one SharedPreferences file, writing each change
 * synchronously with commit. The constructor stamps op_date once, each add method reads a key and
 * writes back the sum, and updateRecord tells the first db report apart from later ones. The
 * getters return 0, false or an empty string for anything never written.
 */
package statistics.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One day's counters, kept in the shared preferences file of the same name (name + ".xml" in the
 * shared_prefs folder, which StatisticsManager deletes after a confirmed send).
 */
class StatisticsRecord {
    private final String name;
    private final SharedPreferences prefs;

    StatisticsRecord(Context context, String name, String processSuffix) {
        this.name = name;
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Only the first construction for a given file sets op_date; later ones keep the stored
        // value.
        if (!prefs.contains("op_date")) {
            // Takes the name's last eight characters when it has that many; for a name built as a
            // prefix plus a yyyyMMdd suffix, that is the suffix. A shorter name falls back to
            // today's date.
            String date = name.length() >= 8 ? name.substring(name.length() - 8)
                    : new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            prefs.edit().putString("op_date", date).commit();
        }
    }

    String getName() {
        return name;
    }

    private int get(String key) {
        return prefs.getInt(key, 0);
    }

    private void add(String key, int count) {
        // Reads the current value, which is 0 when absent, and commits the sum; for example,
        // adding 3 to a stored 5 stores 8, and commit writes to disk before it returns.
        prefs.edit().putInt(key, get(key) + count).commit();
    }

    void addConnected(int count) { add("con", count); }

    void addDisconnected(int count) { add("discon", count); }

    void addSendOk(int count) { add("realtime_upload", count); }

    void addSendFailed(int count) { add("send_failed", count); }

    void addReject(int count) { add("reject", count); }

    void addLostByDb(int count) { add("lost_by_db", count); }

    void addLostByServer(int count) { add("lost_by_server", count); }

    /**
     * The first update after the db opens gives the record its local count and whether the db was
     * rebuilt; later ones (a later start) are kept as the next init's date and count.
     */
    void updateRecord(String processSuffix, int count, boolean dbOk) {
        SharedPreferences.Editor editor = prefs.edit();
        // The presence of local_count marks that the first update already happened; db_rebuild
        // stores the inverse of dbOk, so a failed open is recorded as true.
        if (!prefs.contains("local_count")) {
            editor.putInt("local_count", count).putBoolean("db_rebuild", !dbOk);
        } else {
            // Each later update overwrites next_init_date and next_init_local_count, so only the
            // latest one is kept.
            editor.putString("next_init_date",
                    new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))
                    .putInt("next_init_local_count", count);
        }
        editor.commit();
    }

    String getOpDate() { return prefs.getString("op_date", ""); }

    int getConnectedCount() { return get("con"); }

    int getDisconnectedCount() { return get("discon"); }

    int getRealtimeUploadCount() { return get("realtime_upload"); }

    int getBatchUploadCount() { return get("batch_upload"); }

    int getRejectCount() { return get("reject"); }

    int getServerLostCount() { return get("lost_by_server"); }

    int getDbLostCount() { return get("lost_by_db"); }

    int getLocalCount() { return get("local_count"); }

    boolean isDbRebuilt() { return prefs.getBoolean("db_rebuild", false); }

    String getNextInitDate() { return prefs.getString("next_init_date", ""); }

    int getNextInitLocalCount() { return get("next_init_local_count"); }
}
