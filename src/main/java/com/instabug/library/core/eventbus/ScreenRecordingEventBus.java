/*
 * The single bus, created lazily, shared by the screen recorder and the video processing.
 * getInstance is synchronized, so concurrent first calls create only one bus.
 */
package com.instabug.library.core.eventbus;

import com.instabug.library.internal.video.ScreenRecordEvent;

/**
 * Carries the screen recorder's events: stopped (0), video ready (1), failed (2).
 */
public class ScreenRecordingEventBus extends EventBus<ScreenRecordEvent> {

    private static ScreenRecordingEventBus instance;

    public static synchronized ScreenRecordingEventBus getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingEventBus();
        }
        return instance;
    }
}
