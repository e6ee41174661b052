/*
 * The first listener added while nothing is pending calls onFirstListener to start the work, and
 * later listeners just queue. notifyLicense or notifyError then delivers one result to every
 * queued non-null listener and resets, so the next addListener starts a new round.
 */
package com.tencent.wglogin.datastruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects listeners and notifies all of them once with a license or an error.
 */
public abstract class LicenseNotifier<License> {
	/**
	 * True from the first addListener until a notify call, so the work is started only once per
	 * round.
	 */
	private boolean pending;
	private List<LicenseListener<License>> listeners = new ArrayList<LicenseListener<License>>();

	protected void notifyLicense(License license) {
		for (LicenseListener<License> listener : listeners) {
			if (listener != null) {
				listener.onLicense(license);
			}
		}
		pending = false;
		listeners.clear();
	}

	protected void notifyError(ErrorCode2 errorCode) {
		for (LicenseListener<License> listener : listeners) {
			if (listener != null) {
				listener.onError(errorCode);
			}
		}
		pending = false;
		listeners.clear();
	}

	public final void addListener(LicenseListener<License> listener) {
		listeners.add(listener);
		if (!pending) {
			onFirstListener();
			pending = true;
		}
	}

	protected abstract void onFirstListener();
}
