/*
 * Shows that an EventBus observer may unsubscribe itself inside onEvent during publish. The
 * current event still reaches the later subscribers, and the removed observer gets no further
 * events.
 */
package app.observable;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void anObserverMayUnsubscribeWhileHandlingAnEvent() {
        final EventBus<String> bus = new EventBus<>();
        final List<String> seen = new ArrayList<>();
        bus.subscribe(new AccountCallback<String>() {
            @Override
            public void onEvent(String content) {
                seen.add("once:" + content);
                bus.unsubscribe(this);
            }
        });
        bus.subscribe(content -> seen.add("always:" + content));

        bus.publish("a");
        bus.publish("b");

        // Traced: "a" reaches the one-shot observer, which removes itself, and then the second
        // observer; "b" reaches only the second, giving three entries.
        assertEquals("[once:a, always:a, always:b]", seen.toString());
    }
}
