/*
 * Holds one comment as eight text fields that only the constructor sets, since the class has no
 * setters.
 */
package com.obnelio.staller_android.models;

/**
 * Guest comment on a property, with the owner's reply.
 */
public class PropertyCommentMod {
    private String reply;
    private String rating;
    private String commentId;
    private String comments;
    private String profile_pic;
    private String po_profile_pic;
    private String name;
    private String created_at;

    /**
     * All eight parameters are Strings taken in the field order, so swapping two of them compiles
     * without complaint.
     */
    public PropertyCommentMod(String reply, String rating, String commentId, String comments, String profile_pic, String po_profile_pic, String name, String created_at) {
        this.reply = reply;
        this.rating = rating;
        this.commentId = commentId;
        this.comments = comments;
        this.profile_pic = profile_pic;
        this.po_profile_pic = po_profile_pic;
        this.name = name;
        this.created_at = created_at;
    }

    public String getComments() {
        return comments;
    }

    public String getName() {
        return name;
    }
}
