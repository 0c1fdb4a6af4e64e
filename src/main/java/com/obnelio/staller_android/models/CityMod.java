/*
 * Holds a city as four strings, its id among them, with plain getters and setters. An unset field
 * reads back as null, and the id compares as text.
 */
package com.obnelio.staller_android.models;

/**
 * City that searches run in.
 */
public class CityMod {
    private String cityID;
    private String cityName;
    private String stateName;
    private String status;

    public CityMod() {
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
