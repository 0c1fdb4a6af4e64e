/*
 * Holds one notification row as mutable fields, where every field but to_user_id is text. The
 * one-argument constructor builds a row that carries only to_user_id and leaves every text field
 * null. The full constructor sets all sixteen fields in the order declared, and nothing here
 * parses or checks a value.
 */
package com.obnelio.staller_android.models;

/**
 * Notification row. A row whose to_user_id is 0 is the list's loading row.
 */
public class NotificationMod {
    private String token;
    private String notificationID;
    private String notificationType;
    private String createdAt;
    private String fromUser;
    /**
     * Public as well as reachable through its getter and setter, so code can change it directly
     * without going through setTo_user_id.
     */
    public int to_user_id;
    private String poName;
    private String message;
    private String readStatus;
    private String bookingID;
    private String propertyID;
    private String profilePic;
    private String propertyImage;
    private String status;
    private String index;
    private String size;

    public NotificationMod() {
    }

    /**
     * Leaves token, message, status and every other text field null, so a row made this way must
     * not be read as a real notification. Passing 0 here gives the loading row that the class
     * comment describes.
     */
    public NotificationMod(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    /**
     * Fifteen of the sixteen parameters are Strings taken in the field order, so two swapped
     * arguments compile without complaint and land in the wrong fields. to_user_id sits sixth,
     * after fromUser.
     */
    public NotificationMod(String token, String notificationID, String notificationType, String createdAt, String fromUser, int to_user_id, String poName, String message, String readStatus, String bookingID, String propertyID, String profilePic, String propertyImage, String status, String index, String size) {
        this.token = token;
        this.notificationID = notificationID;
        this.notificationType = notificationType;
        this.createdAt = createdAt;
        this.fromUser = fromUser;
        this.to_user_id = to_user_id;
        this.poName = poName;
        this.message = message;
        this.readStatus = readStatus;
        this.bookingID = bookingID;
        this.propertyID = propertyID;
        this.profilePic = profilePic;
        this.propertyImage = propertyImage;
        this.status = status;
        this.index = index;
        this.size = size;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Returns 0 both for a loading row and for a row built with the no-argument constructor that
     * never had to_user_id set, so the two cases look the same here.
     */
    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getPoName() {
        return poName;
    }

    public void setPoName(String poName) {
        this.poName = poName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * readStatus is free text; this class does not define which values mean read.
     */
    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getPropertyID() {
        return propertyID;
    }

    public void setPropertyID(String propertyID) {
        this.propertyID = propertyID;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getPropertyImage() {
        return propertyImage;
    }

    public void setPropertyImage(String propertyImage) {
        this.propertyImage = propertyImage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * index and size are kept as text; parse them before using them as numbers.
     */
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
