/*
 * Base for IntentService work that needs the network. IntentService handles one intent at a time
 * on a worker thread. Each intent either runs the subclass's runBackgroundTask or is dropped while
 * offline. I/O and JSON failures are logged and swallowed.
 */
package com.instabug.library.network;

import android.app.IntentService;
import android.content.Intent;

import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;

import java.io.IOException;

/**
 * A background service that runs its task only while the device is online.
 */
public abstract class InstabugNetworkBasedBackgroundService extends IntentService {

    public InstabugNetworkBasedBackgroundService() {
        // IntentService uses this name for its worker thread, so every subclass shares it.
        super(InstabugNetworkBasedBackgroundService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is queued here, so an intent that arrives offline is gone and the task runs
        // again only when the service is started again.
        if (!NetworkManager.isOnline(this)) {
            InstabugSDKLogger.d(this, "Offline: the task waits for the next start");
            return;
        }
        try {
            runBackgroundTask();
        } catch (IOException | JSONException e) {
            InstabugSDKLogger.e(this, "Background task failed: " + e.getMessage(), e);
        }
    }

    protected abstract void runBackgroundTask() throws IOException, JSONException;
}
