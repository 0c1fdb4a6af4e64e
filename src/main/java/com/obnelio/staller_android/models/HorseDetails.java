/*
 * Holds a horse's id and name as strings with plain getters and setters; both are null until set.
 */
package com.obnelio.staller_android.models;

/**
 * Horse of the user, by id and name.
 */
public class HorseDetails {
    private String horseId;
    private String horseName;

    public HorseDetails() {
    }

    public String getHorseId() {
        return horseId;
    }

    public void setHorseId(String horseId) {
        this.horseId = horseId;
    }

    public String getHorseName() {
        return horseName;
    }

    public void setHorseName(String horseName) {
        this.horseName = horseName;
    }
}
