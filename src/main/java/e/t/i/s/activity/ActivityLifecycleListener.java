/*
 * Turns each ActivityEvent into a call on one empty per-stage hook that subclasses override, after
 * first calling onBeforeEvent.
 */
package e.t.i.s.activity;

import android.app.Activity;
import android.content.res.Configuration;

public class ActivityLifecycleListener implements ActivityEventListener {

	@Override
	public void onEvent(ActivityEvent data) {

		// Runs for every event, including stages the switch does not handle.
		onBeforeEvent(data);
		
		switch (data.getScreen()) {
		// PRE_CREATE only runs onPreCreate; onCreate runs for CREATE.
		case PRE_CREATE:
			onPreCreate(data.getActivity());
			break;
		case CREATE:
			onCreate(data.getActivity());
			break;
		case POST_CREATE:
			onPostCreate(data.getActivity());
			break;
		case DESTROY:
			onDestroy(data.getActivity());
			break;
		case START:
			onStart(data.getActivity());
			break;
		case STOP:
			onStop(data.getActivity());
			break;
		case RESUME:
			onResume(data.getActivity());
			break;
		case PAUSE:
			onPause(data.getActivity());
			break;
		case ACTIVITY_RESULT:
			// The payload must be an ActivityResultData here and a Configuration for
			// ACTIVITY_CONFIG_CHANGED; another type throws ClassCastException, while a null
			// payload is passed on as null.
			onActivityResult(data.getActivity(), (ActivityResultData)data.getPayload());
			break;
		case ACTIVITY_CONFIG_CHANGED:
			onConfigurationChanged(data.getActivity(), (Configuration) data.getPayload());
			break;
		// Any other stage reaches only onBeforeEvent.
		default:
			break;
		}
	}

	protected void onBeforeEvent(ActivityEvent data) {
		
	}	
	
	protected void onPreCreate(Activity activity) {
		
	}

	protected void onCreate(Activity activity) {
		
	}

	protected void onPostCreate(Activity activity) {
		
	}
	
	protected void onDestroy(Activity activity) {
		
	}

	protected void onStart(Activity activity) {
		
	}

	protected void onStop(Activity activity) {
		
	}
	
	protected void onResume(Activity activity) {
		
	}	
	
	protected void onPause(Activity activity) {
		
	}

	protected void onConfigurationChanged(Activity activity, Configuration newConfig) {
		
	}
	
	protected void onActivityResult(Activity activity, ActivityResultData results) {
	}

}
