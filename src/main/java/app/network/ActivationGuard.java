/*
 * Start/stop switch: onStart and onStop run only when the active flag actually changes, so
 * repeated calls are ignored.
 */
package app.network;

public abstract class ActivationGuard {
	private boolean active;
	
	public void start() {
		if (active) {
			return;
		}
		
		active = true;
		onStart();
	}
	
	public void stop() {
		if (!active) {
			return;
		}
		
		active = false;
		onStop();
	}
	
	public boolean isActive() {
		return active;
	}
	
	protected abstract void onStart();
	protected abstract void onStop();
}
