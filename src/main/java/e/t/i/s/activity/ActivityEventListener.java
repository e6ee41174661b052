/*
 * Narrows AccountCallback to ActivityEvent so that listen accepts typed listeners.
 */
package e.t.i.s.activity;

import app.observable.AccountCallback;

public interface ActivityEventListener extends AccountCallback<ActivityEvent> {
	
}
