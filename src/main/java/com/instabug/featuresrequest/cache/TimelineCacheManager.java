package com.instabug.featuresrequest.cache;

import com.instabug.featuresrequest.models.Timeline;

import java.util.HashMap;
import java.util.Map;

/**
 * The last timeline fetched for each feature request, kept for this run.
 */
public final class TimelineCacheManager {
    private static final Map<Long, Timeline> timelines = new HashMap<>();

    private TimelineCacheManager() {
    }

    public static synchronized void addTimeline(Timeline timeline) {
        timelines.put(timeline.getId(), timeline);
    }

    /**
     * Returns null when this request's timeline was not fetched yet.
     */
    public static synchronized Timeline getComments(long id) {
        return timelines.get(id);
    }
}
