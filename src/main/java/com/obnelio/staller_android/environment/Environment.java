/*
 * Binds each enum constant to a fixed base API URL string given at construction, and url() is the
 * only way to read it.
 */
package com.obnelio.staller_android.environment;

import android.util.Log;

/**
 * Environment Configuration Variables
 */
public enum Environment {
    QA_EP("http://203.0.113.1/v2/api/v2"),
    DEV_EP("http://203.0.113.2/v2/api/v2"),
    PROD_EP("https://www.app.example/api/v2"),
    STAGING_EP("http://203.0.113.3/api/v2"),
    SALES_EP("http://203.0.113.4/api/v2"),
    UNKNOWN("");

    private String url;

    Environment(String url) { this.url = url; }

    /**
     * Writes the URL to the debug log on every call, then returns it unchanged.
     */
    public String url(){
        Log.d("Environment", "url: "+ this.url);
        return url ;
    }



}
