package com.instabug.bug.cache;

import com.instabug.bug.model.Bug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bugs sent but not yet taken by the server, by id, in the order they were sent.
 */
public class BugsCacheManager {

    private static final Map<String, Bug> bugs = new LinkedHashMap<>();

    public static synchronized Bug getBug(String id) {
        return bugs.get(id);
    }

    /**
     * A bug with the same id is replaced.
     */
    public static synchronized void addBug(Bug bug) {
        bugs.put(bug.getId(), bug);
    }

    public static synchronized Bug removeBug(String id) {
        return bugs.remove(id);
    }

    public static synchronized List<Bug> getBugs() {
        return new ArrayList<>(bugs.values());
    }
}
