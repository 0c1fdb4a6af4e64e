/*
 * Holds a single agreement link string, which reads back as null until it is set.
 */
package com.obnelio.staller_android.models;

/**
 * Link to a signed lease agreement document.
 */
public class LeaseAgreementsMod {
    private String agreementLink;

    public LeaseAgreementsMod() {
    }

    public String getAgreementLink() {
        return agreementLink;
    }

    public void setAgreementLink(String agreementLink) {
        this.agreementLink = agreementLink;
    }
}
