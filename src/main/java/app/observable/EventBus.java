/*
 * Extends BasicSubject so callbacks may subscribe or unsubscribe while a publish is running.
 * During a publish the pause depth is non-zero and these changes are queued. When the outermost
 * publish finishes, queued removals are applied first, then queued additions.
 */
package app.observable;

import java.util.ArrayList;
import java.util.List;

public class EventBus<Content> extends BasicSubject<Content> {
    private List<AccountCallback<Content>> pendingAdds;
    private List<AccountCallback<Content>> pendingRemoves;
    private int pauseCount; // to record pause depth, 0 - not paused

    public EventBus() {
    	super();
    	this.pauseCount = 0;
    }

    private void flushPending() {
        // Nested publishes only flush once the outermost one has ended.
        if (this.pauseCount != 0) {
            return;
        }

        if (this.pendingRemoves != null) {
            for (AccountCallback<Content> observer : this.pendingRemoves) {
                super.unsubscribe(observer);
            }
            this.pendingRemoves = null;
        }

        if (this.pendingAdds != null) {
            for (AccountCallback<Content> observer : this.pendingAdds) {
                super.subscribe(observer);
            }
            this.pendingAdds = null;
        }
    }
    
	private void queue(AccountCallback<Content> callback) {
        if (pendingAdds == null) {
            pendingAdds = new ArrayList<AccountCallback<Content>>();
        }
        pendingAdds.add(callback);
    }

    @Override
    public void subscribe(AccountCallback<Content> callback) {
        if (this.pauseCount != 0) {
	        queue (callback);
	    } else {
	        super.subscribe (callback);
	    }
    }

    @Override
    public void unsubscribe(AccountCallback<Content> callback) {
        if (this.pauseCount != 0) {
            // Cancelling a queued add removes it outright, so subscribing and then unsubscribing
            // callback c during one publish leaves no trace.
            if (pendingAdds != null && pendingAdds.remove(callback)) {
                return;
            }
            if (pendingRemoves == null) {
                pendingRemoves = new ArrayList<AccountCallback<Content>>();
            }
            pendingRemoves.add(callback);
        } else {
            super.unsubscribe (callback);
        }
    }

    @Override
    public void publish(Content content) {
        // Raising the depth before iterating keeps callbacks from changing the list while it is
        // being iterated.
        this.pauseCount++;

        super.publish(content);

        this.pauseCount--;

        // Runs after the decrement, so queued changes are applied only at depth zero.
        this.flushPending();
    }
}
