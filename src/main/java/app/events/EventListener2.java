/*
 * Callback that receives an event type and its payload object.
 */
package app.events;

public interface EventListener2 {
    void onEvent(EventType msg, Object ext);
}
