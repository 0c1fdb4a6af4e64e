package com.obnelio.staller_android.models;

/**
 * Card processing charge, filled by Gson from the key percent.
 */
public class PaymentCharegMod {
    private float percent;

    public PaymentCharegMod() {
    }

    public float getPercent() {
        return percent;
    }
}
