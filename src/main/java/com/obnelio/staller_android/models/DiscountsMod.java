package com.obnelio.staller_android.models;

/**
 * Discount on an order, filled by Gson from the keys type and amount. Type "1" waives the service
 * fee.
 */
public class DiscountsMod {
    private String type;
    private String amount;

    public DiscountsMod() {
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}
