/*
 * Application subclass that saves static references to itself and the application context at
 * process start, then builds a DatabaseAdapter and asks it to create its database, printing any
 * exception rather than stopping startup.
 */
package com.elmelio.photoarteffect;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.elmelio.photoarteffect.adapter.DatabaseAdapter;

public class GlobalApplication extends Application {
    private static GlobalApplication mInstance;
    private static Context mContext;
    DatabaseAdapter objDb;

    private RequestQueue mRequestQueue;

    public void onCreate() {
        super.onCreate();
        try {
            mContext = getApplicationContext();
            mInstance = this;
            objDb = new DatabaseAdapter(getApplicationContext());
            objDb.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static GlobalApplication getInstance() {
        return mInstance;
    }

}
