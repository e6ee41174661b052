/*
 * Publishes ActivityEvents for one activity to subscribers through an internal EventBus, to which
 * publish and subscribe delegate directly.
 */
package e.t.i.s.activity;

import android.app.Activity;

import app.observable.AccountCallback;
import app.observable.EventBus;
import app.observable.EventSource;
import app.controller.LifecycleEvent;

/**
 * Dispatch activity event to all listeners
 *
 */
public class ActivityEventDispatcher implements EventSource<ActivityEvent>
{
	private EventSource<ActivityEvent> dispatcher = new EventBus<ActivityEvent>();
	private Activity activity = null;

	public ActivityEventDispatcher(Activity parent)
	{
		this.activity = parent;
	}

	@Override
	public void publish(ActivityEvent event) {

		this.dispatcher.publish(event);
	}

	@Override
	public void subscribe(AccountCallback<ActivityEvent> listener) {

		this.dispatcher.subscribe(listener);
	}

	/**
	 * Add simple listener
	 * 
	 * @param listener listener
	 */
	public void listen(ActivityEventListener listener) {

		this.subscribe(listener);
	}

	public void publishEvent(ActivityEvent event) {
		
		this.publish(event);
	}
	
	/**
	 * Events built here carry the stored activity and no payload; stages that need a payload must
	 * be built, given one with setPayload, and sent with publishEvent.
	 */
	public void launch(LifecycleEvent stage) {

		publishEvent(new ActivityEvent(this.activity, stage));
	}
}
