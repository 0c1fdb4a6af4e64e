/*
 * Holds one order row as mutable fields, where userId is the one int and every other field is
 * text. The one-argument constructor builds a row that carries only userId and leaves every text
 * field null. The full constructor assigns all sixteen fields in the order declared, and no value
 * is parsed or checked.
 */
package com.obnelio.staller_android.models;

/**
 * Order row of the orders list. A row whose userId is 0 is the list's loading row.
 */
public class OrderListMod {
    private String bookingID;
    private String orderID;
    private String ownerName;
    private String ownerImage;
    private String propertyImage;
    private String fromDate;
    private String toDate;
    private String orderStatus;
    private String imageURL;
    private String propertyName;
    private String paymentStatus;
    private String index;
    private String size;
    /**
     * Public as well as reachable through getUserId and setUserId, so it can be read or changed
     * directly.
     */
    public int userId;
    private String property_description;
    private String city_name;

    public OrderListMod() {
    }

    /**
     * Every text field stays null, so list code must check userId before reading names, dates or
     * images from such a row. Passing 0 gives the loading row that the class comment describes.
     */
    public OrderListMod(int userId) {
        this.userId = userId;
    }

    /**
     * userId comes fourteenth, after index and size, and not beside the other ids. All the String
     * parameters share one type, so a swapped pair compiles and silently mixes up fields.
     */
    public OrderListMod(String bookingID, String orderID, String ownerName, String ownerImage, String propertyImage, String fromDate, String toDate, String orderStatus, String imageURL, String propertyName, String paymentStatus, String index, String size, int userId, String property_description, String city_name) {
        this.bookingID = bookingID;
        this.orderID = orderID;
        this.ownerName = ownerName;
        this.ownerImage = ownerImage;
        this.propertyImage = propertyImage;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.orderStatus = orderStatus;
        this.imageURL = imageURL;
        this.propertyName = propertyName;
        this.paymentStatus = paymentStatus;
        this.index = index;
        this.size = size;
        this.userId = userId;
        this.property_description = property_description;
        this.city_name = city_name;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public String getPropertyImage() {
        return propertyImage;
    }

    public void setPropertyImage(String propertyImage) {
        this.propertyImage = propertyImage;
    }

    /**
     * The from and to dates are text with no parsing or ordering check.
     */
    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * The payment status and the order status are separate free-text fields; this class does not
     * relate them.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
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
     * Returns 0 for a loading row and also for a row from the no-argument constructor whose userId
     * was never set.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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
}
