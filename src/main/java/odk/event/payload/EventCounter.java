/*
 * Takes a one-time snapshot of how many events wait in the event database and wraps it as JSON.
 */
package odk.event.payload;

import android.content.Context;

import org.json.JSONObject;

import analytics.store.EventDatabase;

/**
 * The init payload's "ev": how many events wait in the event database, as {"num": count}.
 */
class EventCounter {
	private final long count;

	/**
	 * The count is read only here, so every later toJson call reports this snapshot, not the
	 * current count.
	 */
	EventCounter(Context context) {
		count = EventDatabase.getInstance(context).getEventCount();
	}

	JSONObject toJson() {
		try {
			return new JSONObject().put("num", count);
		} catch (Exception e) {
			return null;
		}
	}
}
