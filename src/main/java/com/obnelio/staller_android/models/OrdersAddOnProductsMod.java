package com.obnelio.staller_android.models;

/**
 * Carries no fields or behaviour, so any two instances are interchangeable.
 */
public class OrdersAddOnProductsMod {
}
