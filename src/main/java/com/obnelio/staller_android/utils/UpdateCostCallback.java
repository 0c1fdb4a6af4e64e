package com.obnelio.staller_android.utils;

/**
 * Tells the cart screen its new totals after a quantity change or a delete.
 */
public interface UpdateCostCallback {

    void update_prod_cost(int prodCost);

    void update_total_cost(int totalCost);

    void after_delete_prod_total_cost(int totalCost);
}
