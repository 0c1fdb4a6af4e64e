package com.obnelio.staller_android.models;

import java.io.Serializable;

/**
 * Event a search can be tied to. Serializable so a list of them travels in a Bundle.
 */
public class EventsListMod implements Serializable {
    private String eventId;
    private String eventName;

    public EventsListMod() {
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
