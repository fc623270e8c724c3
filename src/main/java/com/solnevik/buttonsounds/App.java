package com.solnevik.buttonsounds;

import android.app.Application;

public class App extends Application {

    // Set when the user leaves with the home key; the next MainActivity.onResume may show the
    // app-open ad.
    public static boolean isHome = false;

    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
