/*
 * Holds one event's report settings as plain fields filled through setters. Only eventId is read
 * back here, and each setter overwrites the previous value without checks, so null or empty values
 * are stored as given.
 */
package app.device.config;

import odk.event.payload.EventType;

/**
 * One event's report settings from the server's config.
 */
public class ReportEvent {
    private String eventId;
    private EventType type;
    private int priority;
    private String filter;
    private String label;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
