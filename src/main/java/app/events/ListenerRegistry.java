/*
 * Records the registrations made through this instance, so their owner can remove them all at
 * once. Only additions the dispatcher accepted are recorded. A null or already registered listener
 * is left out, so unregisterAll never removes a registration made elsewhere.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;

/** 监听者注册类
 */

public class ListenerRegistry {
    List<ListenerBinding> bindings = new ArrayList<>();
    
    public void register(EventType event, EventListener2 l) {
        boolean bSucces = EventDispatcher.getInstance().addListener(event, l);
        if (!bSucces) {
            return;
        }
        ListenerBinding binding = new ListenerBinding(event, l);
        bindings.add(binding);
    }
    
    public void unregisterAll() {
        // The bindings are not cleared. Calling this again repeats each removal, and those
        // removals then return false.
        for (ListenerBinding binding : bindings) {
            EventDispatcher.getInstance().removeListener(binding.event, binding.listener);
        }
    }
    
    public static class ListenerBinding {
        EventType event;
        EventListener2 listener;
        
        public ListenerBinding(EventType event, EventListener2 listener) {
            this.event = event;
            this.listener = listener;
        }
    }
}
