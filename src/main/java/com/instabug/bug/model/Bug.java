package com.instabug.bug.model;

import android.net.Uri;
import android.util.Base64;

import com.instabug.bug.ReportField;
import com.instabug.library.model.Attachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A bug report being written or waiting to be sent: the user's words, the attachments, and the
 * user steps and network log taken when it was sent.
 */
public class Bug {

    public enum BugState {
        IN_PROGRESS, WAITING_VIDEO, READY_TO_BE_SENT
    }

    private final String id = UUID.randomUUID().toString();
    private String message;
    private String email;
    private String category;
    private List<ReportField> extraFields;
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    private BugState bugState = BugState.IN_PROGRESS;
    private boolean hasVideo;
    private String networkLogs = "[]";
    private JSONArray userSteps = new JSONArray();

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ReportField> getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(List<ReportField> extraFields) {
        this.extraFields = extraFields;
    }

    /**
     * A video attachment marks the bug as having a video; a null uri adds nothing.
     */
    public void addAttachment(Uri uri, Attachment.Type type) {
        if (uri == null || uri.getPath() == null) {
            return;
        }
        attachments.add(new Attachment(type, uri.getPath()));
        if (type == Attachment.Type.VIDEO) {
            hasVideo = true;
        }
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public BugState getBugState() {
        return bugState;
    }

    public void setBugState(BugState bugState) {
        this.bugState = bugState;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setNetworkLogs(String networkLogs) {
        this.networkLogs = networkLogs;
    }

    public void setUserSteps(JSONArray userSteps) {
        this.userSteps = userSteps;
    }

    /**
     * The body the SDK server takes: message (the extra fields are in it), email, category,
     * network_logs, user_steps and the attachments' files in base64.
     */
    public JSONObject toJsonObject() throws JSONException, IOException {
        JSONObject json = new JSONObject();
        json.put("message", message == null ? "" : message);
        json.put("email", email == null ? JSONObject.NULL : email);
        if (category != null) {
            json.put("category", category);
        }
        json.put("network_logs", new JSONArray(networkLogs));
        json.put("user_steps", userSteps);
        JSONArray files = new JSONArray();
        for (Attachment attachment : attachments) {
            File file = new File(attachment.getLocalPath());
            if (!file.exists()) {
                continue;
            }
            files.put(new JSONObject()
                    .put("type", attachment.getType() == Attachment.Type.VIDEO ? "video" : "image")
                    .put("name", attachment.getName())
                    .put("data", Base64.encodeToString(readFile(file), Base64.NO_WRAP)));
        }
        json.put("attachments", files);
        return json;
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
