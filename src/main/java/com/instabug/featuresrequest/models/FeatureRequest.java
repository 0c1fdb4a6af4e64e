/*
 * Models a feature request as it moves between server JSON, the disk cache and the screens.
 * fromJson and toJson use the same field names, so an object written by toJson reads back the same
 * way. Status values are stored by their lowercase key, and the pending vote is stored by its enum
 * name. The second constructor is used for a request written on the device.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One feature request as the server lists it, plus the user's vote that is still to be synced.
 */
public class FeatureRequest implements Serializable {

    public enum Status {
        /**
         * Each key is the string used in JSON; for example, InProgress is read and written as
         * "in_progress".
         */
        Open("open"), Completed("completed"), InProgress("in_progress"), Planned("planned"), MaybeLater("maybe_later");

        private final String key;

        Status(String key) {
            this.key = key;
        }

        /**
         * An unknown or missing key falls back to Open; for example, "archived" gives Open.
         */
        static Status fromKey(String key) {
            for (Status status : values()) {
                if (status.key.equals(key)) return status;
            }
            return Open;
        }
    }

    /**
     * A vote made on the device that the server has not heard of yet; null once it is synced.
     */
    public enum UserVoteStatus {
        /**
         * The vote service sends USER_VOTED_UP as a like and USER_UN_VOTED as an unlike.
         */
        USER_VOTED_UP, USER_UN_VOTED
    }

    private long id;
    private String title;
    private String description;
    private Status status = Status.Open;
    private String colorCode;
    private int commentsCount;
    private int likesCount;
    private long date;
    private Boolean liked = false;
    private UserVoteStatus userVoteStatus;
    private String name;
    private String email;

    public FeatureRequest() {
    }

    public FeatureRequest(String title, String description, String name, String email) {
        this.title = title;
        this.description = description;
        this.name = name;
        this.email = email;
        // The date is the creation time on this device, in epoch milliseconds.
        this.date = System.currentTimeMillis();
    }

    public static FeatureRequest fromJson(JSONObject json) throws JSONException {
        FeatureRequest featureRequest = new FeatureRequest();
        featureRequest.id = json.optLong("id");
        // The title is the only required field; if it is missing, getString throws JSONException.
        featureRequest.title = json.getString("title");
        // isNull is true for both a missing key and a JSON null, so either gives a Java null
        // rather than the text "null". The same pattern is used for color_code, name and email.
        featureRequest.description = json.isNull("description") ? null : json.optString("description", null);
        featureRequest.status = Status.fromKey(json.optString("status", "open"));
        featureRequest.colorCode = json.isNull("color_code") ? null : json.optString("color_code", null);
        featureRequest.commentsCount = json.optInt("comments_count");
        featureRequest.likesCount = json.optInt("likes_count");
        // A missing number reads as 0, and a missing liked flag reads as false.
        featureRequest.date = json.optLong("date");
        featureRequest.liked = json.optBoolean("liked");
        // The key is present only when toJson wrote a pending vote, so a synced request reads back
        // with a null vote status.
        if (json.has("user_vote_status")) {
            featureRequest.userVoteStatus = UserVoteStatus.valueOf(json.getString("user_vote_status"));
        }
        featureRequest.name = json.isNull("name") ? null : json.optString("name", null);
        featureRequest.email = json.isNull("email") ? null : json.optString("email", null);
        return featureRequest;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key when it is given a null value. Null description, color_code, name
        // or email therefore leave no key, and fromJson reads them back as null.
        json.put("id", id);
        json.put("title", title);
        json.put("description", description);
        json.put("status", status.key);
        json.put("color_code", colorCode);
        json.put("comments_count", commentsCount);
        json.put("likes_count", likesCount);
        json.put("date", date);
        json.put("liked", liked);
        if (userVoteStatus != null) {
            json.put("user_vote_status", userVoteStatus.name());
        }
        json.put("name", name);
        json.put("email", email);
        return json;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Status getStatus() {
        return status;
    }

    public String getColorCode() {
        return colorCode;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public long getDate() {
        return date;
    }

    public Boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public UserVoteStatus getUserVoteStatus() {
        return userVoteStatus;
    }

    public void setUserVoteStatus(UserVoteStatus userVoteStatus) {
        this.userVoteStatus = userVoteStatus;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "FeatureRequest{id=" + id + ", title=" + title + "}";
    }
}
