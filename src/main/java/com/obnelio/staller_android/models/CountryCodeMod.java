/*
 * Holds a country, its dialling code as a string, and three int phone lengths, with plain getters
 * and setters. Nothing checks that min_length is at most max_length.
 */
package com.obnelio.staller_android.models;

/**
 * Country with its dialling code and the allowed phone number lengths.
 */
public class CountryCodeMod {
    private int id;
    private String countryName;
    private String countryCode;
    /**
     * Each of the three lengths reads as 0 until it is set, so a number checked against unset
     * limits meets 0 rather than a missing value.
     */
    private int length;
    private int min_length;
    private int max_length;

    public CountryCodeMod() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMin_length() {
        return min_length;
    }

    public void setMin_length(int min_length) {
        this.min_length = min_length;
    }

    public int getMax_length() {
        return max_length;
    }

    public void setMax_length(int max_length) {
        this.max_length = max_length;
    }
}
