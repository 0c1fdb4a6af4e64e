package com.obnelio.staller_android.api;

import android.content.Context;

import java.util.HashMap;

/**
 * One request: its tag, request code, method (Request.Method), form parameters and the context
 * whose queue sends it.
 */
public class ApiModel {

    public String FROM_TAG;
    public int serviceType;
    public Context context;
    public int method;
    public HashMap<String, String> params;
}
