package analytics.store;

import android.text.TextUtils;

/**
 * Mutable holder for one event. Id, name, type, count and time are set at construction, while
 * status, note and a separate index can be changed later; id and time have no setters.
 */
public class EventRecord {

    private long id;
    private String name;
    private int type;
    private int count = 0;
    private long time;
    private int status = 0;
    /**
     * Starts as the empty string, and setNote never stores null or empty, so getNote never returns
     * null.
     */
    private String note = "";

    public EventRecord(long id, String name, int type, int count, long time) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.count = count;
        this.time = time;
    }

    /**
     * Not set by the constructor, so it reads 0 until setIndex is called.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        // Null or empty input is ignored and keeps the previous note, so a note once set cannot be
        // reset to empty through this method.
        if (TextUtils.isEmpty(note)) {
            return;
        }
        this.note = note;
    }
}
