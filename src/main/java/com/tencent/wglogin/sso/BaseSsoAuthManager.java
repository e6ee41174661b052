/*
 * Shared base for SSO managers that keeps an observer list for auth events and one lazily created
 * refresher. refreshAuth answers from the cached license while it is unexpired; otherwise it
 * queues the callback on the refresher, whose LicenseNotifier logic starts one refresh for all
 * waiting callers. BaseAuthorizer forwards an authorization result to its AuthRequest.
 */
package com.tencent.wglogin.sso;

import android.support.annotation.Nullable;

import com.tencent.wglogin.datastruct.AuthEvent.EventType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.LicenseNotifier;
import com.tencent.wglogin.datastruct.SsoLicense;
import app.log2.Logger;
import shared.toolkit.core.base.observe.ObservableContainerImpl;
import shared.toolkit.core.base.observe.ObservableContainer;
import shared.toolkit.core.base.observe.Observer;

public abstract class BaseSsoAuthManager extends SsoAuthManager {
	private static final Logger.TaggedLogger logger = LoggerFactory.getLogger("BaseSsoAuthManager");

	private ObservableContainer<AuthEvent> observableContainer;

	/**
	 * Created on first need by obtainRefresher and then kept, so every expired-license refresh
	 * goes through the same object.
	 */
	private BaseRefresher currentRefresher;

	public BaseSsoAuthManager() {
		observableContainer = new ObservableContainerImpl<AuthEvent>();
	}

	protected abstract BaseRefresher createRefresher();

	/**
	 * Add auth listener to current AuthManager
	 * Please don't leak reference in listener, like a activity
	 * @param listener	the listener
	 */
	private void addObserver(Observer<AuthEvent> listener) {
		observableContainer.addObserver(listener);
	}

	private void removeObserver(Observer<AuthEvent> listener) {
		observableContainer.removeObserver(listener);
	}

	/**
	 * Builds the event through createEvent, which subclasses can override, then notifies the
	 * registered observers.
	 */
	protected void broadcastEvent(EventType eventType) {
		broadcastEvent(createEvent(eventType));
	}

	protected AuthEvent createEvent(EventType eventType) {
		return new AuthEvent(getType(), eventType);
	}

	protected void broadcastEvent(AuthEvent event) {
		observableContainer.notifyObservers(event);
	}

	public abstract class BaseRefresher extends LicenseNotifier<SsoLicense> {
		protected BaseRefresher() {
		}
	}

	public abstract class BaseAuthorizer implements Authorizer {
		private AuthRequest callback;
		protected BaseAuthorizer(AuthRequest callback) {
			this.callback = callback;
		}

		protected void notifyLicense(SsoLicense license) {
			if (callback != null) {
				callback.onLicense(license);
			}
		}

		protected void notifyError(ErrorCode2 errorCode) {
			if (callback != null) {
				callback.onError(errorCode);
			}
		}
	}

	@Override
	public void refreshAuth(@Nullable AuthRequest callback) {
		// With no license the method returns without calling the callback, so the caller gets
		// neither a license nor an error.
		if (getLicense() == null) {
			// not authorized
			return;
		}
		if (!getLicense().isExpired()) {
			logger.info("license is still valid, use cache");
			if (callback != null) {
				callback.onLicense(getLicense());
			}
			return;
		}
		// Callers arriving before a refresh finishes share that refresh; a null callback is still
		// added and skipped when results are delivered.
		BaseRefresher refresher = obtainRefresher();
		refresher.addListener(callback);
	}

	protected final BaseRefresher obtainRefresher() {
		if (currentRefresher == null) {
			currentRefresher = createRefresher();
		}
		return currentRefresher;
	}
}
