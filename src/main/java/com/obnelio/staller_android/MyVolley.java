package com.obnelio.staller_android;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one Volley RequestQueue, which sends through OkHttp 3.
 */
public class MyVolley {

    private static MyVolley mInstance;

    private final Context mContext;
    private RequestQueue mRequestQueue;

    private MyVolley(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MyVolley getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyVolley(context);
        }
        return mInstance;
    }

    /**
     * Starts the queue over an OkHttp 3 stack (App.onCreate); a queue started before is stopped.
     */
    public synchronized void initOkHttp3Stack(Application application) {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        mRequestQueue = newRequestQueue(application);
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    /**
     * Built without Volley.newRequestQueue, whose old-API branch needs Apache HttpClient.
     */
    private static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new OkHttp3Stack(new OkHttpClient())));
        queue.start();
        return queue;
    }
}
