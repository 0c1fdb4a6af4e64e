/*
 * Holds a bank account as five strings plus the selected flag, with plain getters and setters.
 * Nothing is parsed or checked on the way in.
 */
package com.obnelio.staller_android.models;

/**
 * Saved bank account. selected marks the row picked in the list.
 */
public class ECheckData {
    private String id;
    private String bankName;
    private String accountName;
    private String routingNumber;
    private String last4;
    /**
     * The only field that is not a string; it starts false, so a new object begins unselected.
     */
    private boolean selected;

    public ECheckData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
