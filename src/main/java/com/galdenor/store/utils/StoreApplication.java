package com.galdenor.store.utils;

import android.support.multidex.MultiDexApplication;

public class StoreApplication extends MultiDexApplication {

    private static StoreApplication sApp;


    /**
     * Returns the instance held in sApp, and creates a plain instance when none is set.
     */
    public static StoreApplication getApp() {
        if (sApp == null) {
            sApp = new StoreApplication();
        }
        return sApp;
    }



}
