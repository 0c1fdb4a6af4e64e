package com.obnelio.staller_android.models;

/**
 * Guest comment on an order's stay, filled by Gson from the key comments.
 */
public class CommentsMod {
    private String comments;
}
