package com.obnelio.staller_android.models;

/**
 * Rating of one aspect (type) of a property. Gson fills it from the keys id, type and rating.
 */
public class PropertyRatingMod {
    private String id;
    private String type;
    private String rating;

    public PropertyRatingMod() {
    }

    public PropertyRatingMod(String rating, String type) {
        this.rating = rating;
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
