/*
 * Watches connectivity broadcasts and reports to the subclass only when the connected state or
 * network type differs from the last snapshot. start and stop go through a ConnectivityGuard, so
 * the receiver is registered at most once and unregistered only after a start. The guard takes the
 * initial snapshot on start and clears it on stop.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.device2.NetworkUtils;

public abstract class NetworkMonitor {
	private ConnectivityGuard guard;
	private Context context;
	private BroadcastReceiver receiver;
	private NetworkInfo lastInfo;
	
	public NetworkMonitor(Context context) {
		guard = new ConnectivityGuard();
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
		        // Re-reads the current network through NetworkUtils instead of reading extras from
		        // the intent.
		        NetworkInfo info = NetworkUtils.getNetworkInfo(NetworkMonitor.this.context);
		        boolean isConn  = info != null && info.isConnected();
		        int cType = -1;
		        if (info != null) {
		        	cType = info.getType();
		        }
		        
		        int lastType = -1;
		        if (lastInfo != null) {
		        	lastType = lastInfo.getType();
		        }
		        
		        // Unchanged state is dropped: still connected on the same type returns early,
		        // while going from connected wifi to connected mobile passes because the types
		        // differ.
		        if (isConn  == (lastInfo != null && lastInfo.isConnected()) && cType == lastType) {
		        	return;
		        }
		        lastInfo = info;
		        
		        NetworkMonitor.this.onConnectivityChanged(isConn, cType == ConnectivityManager.TYPE_WIFI);
		    }
		};
	    
		this.context = context;
	}
	
	public void start() {
	    guard.start();
	}
	
	public void stop() {
		guard.stop();
	}
	
	public boolean isConnected() {
		// Always false while stopped, since onStop clears lastInfo.
		return guard.isActive() && lastInfo != null && lastInfo.isConnected();
	}

	private class ConnectivityGuard extends ActivationGuard {
		@Override
		protected void onStart() {
		    lastInfo = NetworkUtils.getNetworkInfo(context);
		    IntentFilter filter = new IntentFilter();
		    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		    context.registerReceiver(receiver, filter);
		}
		
		@Override
		protected void onStop() {
			lastInfo = null;
		    context.unregisterReceiver(receiver);
		}
	}

	
	protected abstract void onConnectivityChanged(boolean isConnected, boolean isWifi);
}
