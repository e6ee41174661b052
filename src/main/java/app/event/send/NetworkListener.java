/*
 * Single callback with no arguments; a listener reads the new state itself, for example from
 * NetworkMonitor.isNetworkAvailable.
 */
package app.event.send;

/**
 * Told by NetworkMonitor each time the connection changes.
 */
public interface NetworkListener {
	void onNetworkChanged();
}
