/*
 * Keeps an ordered list of callbacks and delivers each published value to them in subscription
 * order. Null callbacks are ignored and duplicates are added only once.
 */
package app.observable;

import java.util.LinkedList;
import java.util.List;

public class BasicSubject<Content> implements EventSource<Content> {
    protected List<AccountCallback<Content>> observers;

    public BasicSubject() {
        observers = new LinkedList<AccountCallback<Content>>();
    }

    @Override
    public void subscribe(AccountCallback<Content> callback) {
        if (callback == null) {
            return;
        }
        // contains uses equals, so an equal callback subscribed twice still gets one call per
        // publish.
        if (!observers.contains(callback)) {
            observers.add (callback);
        }
    }

    public void unsubscribe(AccountCallback<Content> callback) {
        if (callback == null) {
            return;
        }
        observers.remove(callback);
    }

    @Override
    public void publish(Content content) {
        for (AccountCallback<Content> callback : observers) {
            callback.onEvent (content);
        }
    }
}
