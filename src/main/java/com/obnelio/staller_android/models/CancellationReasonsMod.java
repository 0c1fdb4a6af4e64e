/*
 * Holds a reason's id and text with plain getters and setters; id is 0 until it is set.
 */
package com.obnelio.staller_android.models;

/**
 * One cancellation reason offered when an order is cancelled.
 */
public class CancellationReasonsMod {
    private int id;
    private String reason;

    public CancellationReasonsMod() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
