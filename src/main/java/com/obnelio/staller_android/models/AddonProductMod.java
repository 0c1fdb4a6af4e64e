package com.obnelio.staller_android.models;

/**
 * Add-on product of a property. Gson fills id, name, image, price and quantity from the reply's
 * keys of the same names. totalPrice stays "0" until a quantity is entered.
 */
public class AddonProductMod {
    private int id;
    private String name;
    private String image;
    private String price;
    private String quantity;
    private String totalPrice = "0";
    private String propertyId;

    public AddonProductMod() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }
}
