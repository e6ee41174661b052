/*
 * Carries one lifecycle stage of an activity to listeners, with a payload that stays null until
 * setPayload is called.
 */
package e.t.i.s.activity;

import android.app.Activity;

import app.controller.LifecycleEvent;

public class ActivityEvent {

	private Activity activity = null;
	private LifecycleEvent screen;
	private Object payload;
	
	public ActivityEvent(Activity activity, LifecycleEvent e) {
		
		this.activity = activity;
		this.screen = e;
	}

	public Activity getActivity() {
		return activity;
	}

	public Object getPayload() {
		return payload;
	}

	public LifecycleEvent getScreen() {
		return screen;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
