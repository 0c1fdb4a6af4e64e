package com.obnelio.staller_android.utils;

/**
 * Tells the add-ons screen that its cart changed.
 */
public interface CartCountCallback {

    void update_cart(int itemCount);

    void update_item_cost(double itemCost);
}
