/*
 * Serializable holder for an int id and eight String values, built through one of three
 * constructors or filled field by field with setters. approved_status is the only field with an
 * initializer, "0", and the no-arg constructor keeps that value. The other two constructors
 * overwrite it with their argument.
 */
package com.obnelio.staller_android.models;

import java.io.Serializable;

public class ShortTermMod  implements Serializable{
    private int id;
    private String no_of_stall, rent, rating, images, po_name, index, size;

    public ShortTermMod() {
    }

    /**
     * approved_status comes third here, between no_of_stall and rent, unlike the field order.
     * Since all of these are Strings, misplaced arguments still compile.
     */
    public ShortTermMod(int id, String no_of_stall, String approved_status, String rent, String rating, String images, String po_name, String index, String size) {
        this.id = id;
        this.no_of_stall = no_of_stall;
        this.approved_status = approved_status;
        this.rent = rent;
        this.rating = rating;
        this.images = images;
        this.po_name = po_name;
        this.index = index;
        this.size = size;
    }

    /**
     * Although declared after the constructors, this initializer runs before every constructor
     * body, so both argument-taking constructors end with the value passed in rather than "0".
     */
    private String approved_status = "0";

    /**
     * Sets only approved_status, so id stays 0 and every other String stays null.
     */
    public ShortTermMod(String approved_status) {
        this.approved_status = approved_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo_of_stall() {
        return no_of_stall;
    }

    public void setNo_of_stall(String no_of_stall) {
        this.no_of_stall = no_of_stall;
    }

    public String getApproved_status() {
        return approved_status;
    }

    public void setApproved_status(String approved_status) {
        this.approved_status = approved_status;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPo_name() {
        return po_name;
    }

    public void setPo_name(String po_name) {
        this.po_name = po_name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
