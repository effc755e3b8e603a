package com.app.waynet;

import android.app.Application;

/**
 * The application; it hands its context to the parts that have none of their own.
 */
public class App extends Application {

    private static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static App getInstance() {
        return sInstance;
    }
}
