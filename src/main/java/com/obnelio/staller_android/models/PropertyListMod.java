/*
 * Holds one property search result as mutable text fields with getters and setters. The long
 * constructor sets seventeen of the twenty fields, leaving ownerName, typeName and type null.
 * Every value, including counts, rents, ratings and distance, is text, so readers must parse
 * numbers themselves.
 */
package com.obnelio.staller_android.models;

/**
 * Property row of the search results. index and size are the page offset and page size it came
 * with.
 */
public class PropertyListMod {
    private String propertyID;
    private String name;
    private String ratings;
    private String address;
    /**
     * The stall count, rent and distance are text. Parse them before comparing or adding, because
     * a string comparison would put "10" before "9".
     */
    private String noOfStalls;
    private String rent;
    private String distance;
    /**
     * The check-in, check-out and days values are stored as given; nothing here derives days from
     * the two dates or checks that they agree.
     */
    private String checkin;
    private String checkout;
    private String days;
    private String monthlyRent;
    private String propertyImg;
    /**
     * The booked stall count is text and is not checked against noOfStalls.
     */
    private String bookedStalls;
    private String description;
    private String city_name;
    private String index;
    private String size;
    /**
     * ownerName and typeName are filled only through their setters, never by a constructor.
     */
    private String ownerName;
    private String typeName;
    private String type;

    public PropertyListMod() {
    }

    /**
     * Seventeen String parameters in field order, so a swapped pair compiles silently. index and
     * size come last.
     */
    public PropertyListMod(String propertyID, String name, String ratings, String address, String noOfStalls, String rent, String distance, String checkin, String checkout, String days, String monthlyRent, String propertyImg, String bookedStalls, String description, String city_name, String index, String size) {
        this.propertyID = propertyID;
        this.name = name;
        this.ratings = ratings;
        this.address = address;
        this.noOfStalls = noOfStalls;
        this.rent = rent;
        this.distance = distance;
        this.checkin = checkin;
        this.checkout = checkout;
        this.days = days;
        this.monthlyRent = monthlyRent;
        this.propertyImg = propertyImg;
        this.bookedStalls = bookedStalls;
        this.description = description;
        this.city_name = city_name;
        this.index = index;
        this.size = size;
    }

    public String getPropertyID() {
        return propertyID;
    }

    public void setPropertyID(String propertyID) {
        this.propertyID = propertyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNoOfStalls() {
        return noOfStalls;
    }

    public void setNoOfStalls(String noOfStalls) {
        this.noOfStalls = noOfStalls;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMonthlyRent() {
        return monthlyRent;
    }

    public void setMonthlyRent(String monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public String getPropertyImg() {
        return propertyImg;
    }

    public void setPropertyImg(String propertyImg) {
        this.propertyImg = propertyImg;
    }

    public String getBookedStalls() {
        return bookedStalls;
    }

    public void setBookedStalls(String bookedStalls) {
        this.bookedStalls = bookedStalls;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * type is assigned by no constructor or setter in this class, so this getter returns null
     * unless the field is written some other way.
     */
    public String getType() {
        return type;
    }
}
