package com.instabug.library.core.eventbus.coreeventbus;

/**
 * An event of the SDK's core (e.g. type "session", value "started") that its modules may follow.
 */
public class SDKCoreEvent {

    private final String type;
    private final String value;

    public SDKCoreEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
