/*
 * Immutable carrier for a named event.
 */
package app.event;

/**
 * A named event with the object that raised it and its data, handed to the app's
 * EventDispatcher as the dispatched object.
 */
public class Event {
    /**
     * The three fields are final, so an event can't be repointed after construction; source and
     * data may be any object, or null.
     */
    public final String name;
    public final Object source;
    public final Object data;

    public Event(String name, Object source, Object data) {
        this.name = name;
        this.source = source;
        this.data = data;
    }
}
