package com.galdenor.store.utils;

import android.support.multidex.MultiDexApplication;

import com.galdenor.store.browser.BrowserInitializer;
import com.galdenor.store.im.SessionHelper;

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

    /**
     * Sets the instance, starts X5, registers the IM message view holders, then logs a stored user
     * into IM.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        BrowserInitializer.initTBS();
        SessionHelper.init();
        IMHelper.IMLogin();
    }


}
