/*
 * Holds a category's id, name and status. Only id has a getter, so name and status can be set but
 * not read back from this class.
 */
package com.obnelio.staller_android.models;

/**
 * Add-on product category offered in the category spinner.
 */
public class CategoryMod {
    private int id;
    private String name;
    private String status;

    public CategoryMod() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
