/*
 * Carries the four user-entered fields of a new feature request to
 * FeatureRequestService.submitFeatureRequest. NewFeatureRequestService builds it field for field
 * from a queued FeatureRequest.
 */
package com.instabug.featuresrequest.models;

/**
 * What a new feature request is sent with.
 */
public class FeatureRequestBody {
    private final String title;
    private final String description;
    private final String name;
    private final String email;

    public FeatureRequestBody(String title, String description, String name, String email) {
        this.title = title;
        this.description = description;
        this.name = name;
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
