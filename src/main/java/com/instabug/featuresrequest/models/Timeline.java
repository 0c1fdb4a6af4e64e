/*
 * Parses the server's comment timeline for one feature request into a list of Comment values. The
 * request id can be set afterwards with setId, and TimelineCacheManager keeps entries under that
 * id.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on one feature request, oldest first.
 */
public class Timeline {
    private long id;
    private List<Comment> comments = new ArrayList<>();

    public static Timeline fromJson(JSONObject json) throws JSONException {
        Timeline timeline = new Timeline();
        // A missing id reads as 0; setId lets the caller attach the id it requested.
        timeline.id = json.optLong("id");
        // The "timeline" array is required; without it the whole parse fails.
        JSONArray items = json.getJSONArray("timeline");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // optString turns a missing body or name into an empty string, and a missing date into
            // 0.
            timeline.comments.add(new Comment(item.optString("body"), item.optString("commenter_name"), item.optLong("date")));
        }
        return timeline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public static class Comment {
        private final String body;
        private final String commenterName;
        private final long date;

        /**
         * Comments are built only here in the package, by fromJson.
         */
        Comment(String body, String commenterName, long date) {
            this.body = body;
            this.commenterName = commenterName;
            this.date = date;
        }

        public String getBody() {
            return body;
        }

        public String getCommenterName() {
            return commenterName;
        }

        public long getDate() {
            return date;
        }
    }
}
