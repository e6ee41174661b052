/*
 * Asks EventDatabase to resend stored events each time the network monitor reports a change.
 */
package app.event.send;

import analytics.store.EventDatabase;

class ResendCallback implements NetworkListener {

	ResendCallback(AppContextHolder manager) {
	}

	@Override
	public void onNetworkChanged() {
		EventDatabase.getInstance(AppContextHolder.appContext).triggerResend();
	}

}
