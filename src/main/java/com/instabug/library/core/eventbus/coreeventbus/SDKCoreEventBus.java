/*
 * One process-wide bus for SDKCoreEvent values, created on the first getInstance call;
 * synchronization stops two threads from creating two.
 */
package com.instabug.library.core.eventbus.coreeventbus;

import com.instabug.library.core.eventbus.EventBus;

public class SDKCoreEventBus extends EventBus<SDKCoreEvent> {

    private static SDKCoreEventBus instance;

    public static synchronized SDKCoreEventBus getInstance() {
        if (instance == null) {
            instance = new SDKCoreEventBus();
        }
        return instance;
    }
}
