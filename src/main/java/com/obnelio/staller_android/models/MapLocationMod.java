/*
 * Holds one property's map and listing data as twenty strings with plain setters. Most fields have
 * getters, but address, cityID, monthlyRent, booked, count and days have only setters. Those six
 * can be stored but not read back from this class.
 */
package com.obnelio.staller_android.models;

/**
 * Property shown as a marker on the search results map.
 */
public class MapLocationMod {
    private String propertyID;
    private String name;
    private String ratings;
    private String address;
    /**
     * lat and lon are strings, so placing a point needs them parsed to double first.
     * Double.parseDouble throws on null or malformed text.
     */
    private String lat;
    private String lon;
    private String cityID;
    private String city_name;
    /**
     * rent and the stall counts are also strings, so comparing them as text puts "10" before "9"
     * unless they are parsed first.
     */
    private String rent;
    private String monthlyRent;
    private String noOfStalls;
    private String bookedStalls;
    private String booked;
    private String count;
    private String distance;
    private String days;
    private String images;
    private String propertyImg;
    private String description;
    private String ownerName;

    public MapLocationMod() {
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

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public void setMonthlyRent(String monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public String getNoOfStalls() {
        return noOfStalls;
    }

    public void setNoOfStalls(String noOfStalls) {
        this.noOfStalls = noOfStalls;
    }

    public String getBookedStalls() {
        return bookedStalls;
    }

    public void setBookedStalls(String bookedStalls) {
        this.bookedStalls = bookedStalls;
    }

    public void setBooked(String booked) {
        this.booked = booked;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPropertyImg() {
        return propertyImg;
    }

    public void setPropertyImg(String propertyImg) {
        this.propertyImg = propertyImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
