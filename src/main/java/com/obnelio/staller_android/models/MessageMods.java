/*
 * Holds one inbox or chat record as plain mutable fields with getters and setters, and nothing
 * here computes or checks a value. The long constructor fills the conversation fields: names, ids,
 * dates, order and property details, read status, last message, and index and size. created_at,
 * content and the from_ and to_ sender and receiver fields are left null by every constructor and
 * are filled only through their setters. Callers must therefore be ready for nulls in whichever
 * group a record did not use.
 */
package com.obnelio.staller_android.models;

/**
 * Inbox conversation (one per order) or, with the from/to fields and content, one chat message.
 */
public class MessageMods {
    private String name;
    private String image;
    /**
     * Held as an int, so it is 0 rather than null when the no-argument constructor is used; a
     * reader cannot tell an unset id from a real 0.
     */
    private int user_id;
    private String property_id;
    private String booking_id;
    /**
     * Also an int defaulting to 0, unlike message_id, booking_id and order_id, which are text and
     * default to null.
     */
    private int id;
    private String message_id;
    /**
     * The from and to dates are plain text with no parsing or ordering check, so nothing here
     * ensures that from_date comes before to_date.
     */
    private String from_date;
    private String to_date;
    private String order_id;
    private String status;
    /**
     * The amount is kept as text, so it must be parsed before any arithmetic, and a null or
     * non-numeric value fails at that parse rather than here.
     */
    private String total_due;
    private String farms_name;
    private String property_description;
    private String city_name;
    /**
     * The read status is free text and is compared by the caller; this class does not fix which
     * values mean read or unread.
     */
    private String user_read_status;
    private String message;
    /**
     * index and size are text as well; parse them before using them as list positions or counts.
     */
    private String index;
    private String size;
    private String created_at;
    /**
     * Only a setter fills content, so a record built by the long constructor returns null from
     * getContent until setContent is called.
     */
    private String content;
    private String from_user;
    private String from_user_id;
    private String from_user_image;
    private String to_user;
    private String to_user_id;
    private String to_user_image;

    public MessageMods() {
    }

    /**
     * Parameters are assigned in the order declared, and many neighbours share the type String, so
     * swapping two of them compiles silently and mixes fields up. For example, passing order_id
     * where status is expected gives no error.
     */
    public MessageMods(String name, String image, int user_id, String property_id, String booking_id, int id, String message_id, String from_date, String to_date, String order_id, String status, String total_due, String farms_name, String property_description, String city_name, String user_read_status, String message, String index, String size) {
        this.name = name;
        this.image = image;
        this.user_id = user_id;
        this.property_id = property_id;
        this.booking_id = booking_id;
        this.id = id;
        this.message_id = message_id;
        this.from_date = from_date;
        this.to_date = to_date;
        this.order_id = order_id;
        this.status = status;
        this.total_due = total_due;
        this.farms_name = farms_name;
        this.property_description = property_description;
        this.city_name = city_name;
        this.user_read_status = user_read_status;
        this.message = message;
        this.index = index;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns 0 when no id was ever set.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_due() {
        return total_due;
    }

    public void setTotal_due(String total_due) {
        this.total_due = total_due;
    }

    public String getFarms_name() {
        return farms_name;
    }

    public void setFarms_name(String farms_name) {
        this.farms_name = farms_name;
    }

    public String getProperty_description() {
        return property_description;
    }

    public void setProperty_description(String property_description) {
        this.property_description = property_description;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUser_read_status() {
        return user_read_status;
    }

    public void setUser_read_status(String user_read_status) {
        this.user_read_status = user_read_status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    /**
     * Only setCreated_at assigns this value, so it is null for records built by either constructor
     * alone.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The from_ sender fields are null unless their setters were called; the ids here are text,
     * while user_id above is an int.
     */
    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_image() {
        return from_user_image;
    }

    public void setFrom_user_image(String from_user_image) {
        this.from_user_image = from_user_image;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setTo_user_image(String to_user_image) {
        this.to_user_image = to_user_image;
    }
}
