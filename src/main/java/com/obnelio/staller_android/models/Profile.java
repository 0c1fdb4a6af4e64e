/*
 * Holds a user's profile as six text fields with getters and setters and no checks. The
 * no-argument constructor leaves every field null until a setter fills it.
 */
package com.obnelio.staller_android.models;

/**
 * User profile as kept in the local profile table.
 */
public class Profile {
    private String firstName;
    private String lastName;
    private String userEmail;
    /**
     * The country code and phone number are kept apart, so a caller who needs the full number must
     * join them.
     */
    private String countryCode;
    private String phoneNumber;
    private String profilePic;

    public Profile() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
