/*
 * Process-wide connectivity watcher, built once, that passes every change on to its registered
 * listeners and answers whether a connection exists now.
 */
package app.event.send;

import android.content.Context;
import android.net.NetworkInfo;

import app.device2.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One connectivity watcher for the report SDK: tells its listeners about every change. The first
 * getInstance needs a context; later calls may pass null.
 */
public class NetworkMonitor extends app.network.NetworkMonitor {

	/**
	 * Volatile, so the double-checked lock in getInstance publishes a fully built monitor to other
	 * threads.
	 */
	private static volatile NetworkMonitor instance;

	private final Context context;
	/**
	 * Copy-on-write, so onConnectivityChanged can iterate while another thread adds a listener.
	 */
	private final CopyOnWriteArrayList<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();

	private NetworkMonitor(Context context) {
		super(context);
		this.context = context;
		// The superclass start is called during construction, so the instance is already started
		// when getInstance returns it.
		start();
	}

	public static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkMonitor.class) {
				if (instance == null) {
					// The application context is stored rather than the caller's, so the singleton
					// doesn't keep an activity alive; a null context on the first call throws
					// NullPointerException.
					instance = new NetworkMonitor(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = NetworkUtils.getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public void addListener(NetworkListener listener) {
		// addIfAbsent keeps each listener once, so adding it again doesn't double its callbacks.
		listeners.addIfAbsent(listener);
	}

	@Override
	protected void onConnectivityChanged(boolean isConnected, boolean isWifi) {
		// The connected and wifi flags are not passed on; every listener is called on each change.
		for (NetworkListener listener : listeners) {
			listener.onNetworkChanged();
		}
	}
}
