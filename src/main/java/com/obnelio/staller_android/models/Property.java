/*
 * Serializable bean holding an id, two int costs, check-in and check-out strings and two int
 * quantities, with a plain getter and setter for each. Nothing is validated or derived. Until a
 * setter runs, the no-arg constructor leaves the ints at 0 and the Strings null.
 */
package com.obnelio.staller_android.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field breaks reading older serialized instances.
 */
public class Property implements Serializable{
    private String id;
    private int dryCost;
    private int fullBoardCost;
    private String checkIn;
    private String checkOut;
    private int basicQnty;
    private int fullBoardQnty;
    public Property() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDryCost() {
        return dryCost;
    }

    public void setDryCost(int dryCost) {
        this.dryCost = dryCost;
    }


    public int getFullBoardCost() {
        return fullBoardCost;
    }

    public void setFullBoardCost(int fullBoardCost) {
        this.fullBoardCost = fullBoardCost;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public int getBasicQnty() {
        return basicQnty;
    }

    public void setBasicQnty(int basicQnty) {
        this.basicQnty = basicQnty;
    }

    public int getFullBoardQnty() {
        return fullBoardQnty;
    }

    public void setFullBoardQnty(int fullBoardQnty) {
        this.fullBoardQnty = fullBoardQnty;
    }

    @Override
    public String toString() {
        // Only id, dryCost and fullBoardCost are printed, and the check-in/out and quantity fields
        // are left out. The int costs appear inside single quotes, e.g. dryCost='50'.
        return "Property{" +
                "id=" + id  + ", dryCost='" + dryCost + '\'' +
                ", fullBoardCost='" + fullBoardCost + '\'' +
                '}';
    }
}
