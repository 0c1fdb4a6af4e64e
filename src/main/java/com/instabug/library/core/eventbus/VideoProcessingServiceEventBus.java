package com.instabug.library.core.eventbus;

import com.instabug.library.internal.video.VideoProcessingService;

/**
 * Carries orders to the video processing (STOP drops the video being processed).
 */
public class VideoProcessingServiceEventBus extends EventBus<VideoProcessingService.Action> {

    private static VideoProcessingServiceEventBus instance;

    public static synchronized VideoProcessingServiceEventBus getInstance() {
        if (instance == null) {
            instance = new VideoProcessingServiceEventBus();
        }
        return instance;
    }
}
