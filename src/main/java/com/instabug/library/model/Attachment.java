/*
 * Serializable value object for one report file. Its display name is always derived from the local
 * path, so the two cannot drift apart when the path changes.
 */
package com.instabug.library.model;

import java.io.Serializable;

/**
 * A file sent with a bug report: a screenshot or a screen recording.
 */
public class Attachment implements Serializable {

    public enum Type {
        IMAGE, VIDEO
    }

    private Type type;
    private String name;
    private String localPath;
    private boolean videoEncoded;

    public Attachment(Type type, String localPath) {
        this.type = type;
        setLocalPath(localPath);
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * The name follows the file.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        // The name is the text after the last '/', so "/cache/shot.png" gives "shot.png". A path
        // without '/' gives lastIndexOf -1, so the name is the whole path.
        this.name = localPath == null ? null : localPath.substring(localPath.lastIndexOf('/') + 1);
    }

    public boolean isVideoEncoded() {
        return videoEncoded;
    }

    public void setVideoEncoded(boolean videoEncoded) {
        this.videoEncoded = videoEncoded;
    }
}
