/*
 * Holds one saved card as seven strings with plain getters and setters. Nothing is parsed or
 * checked on the way in, so the expiry month and year stay text, and an unset field reads back as
 * null.
 */
package com.obnelio.staller_android.models;

/**
 * Saved payment card. cardDefault is "1" for the default card, else "0".
 */
public class Cards {
    private String cardId;
    private String brand;
    private String last4;
    private String expiryMonth;
    private String expiryYear;
    private String cardDefault;
    private String sessionMailId;

    public Cards() {
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getCardDefault() {
        return cardDefault;
    }

    public void setCardDefault(String cardDefault) {
        this.cardDefault = cardDefault;
    }

    public String getSessionMailId() {
        return sessionMailId;
    }

    public void setSessionMailId(String sessionMailId) {
        this.sessionMailId = sessionMailId;
    }
}
