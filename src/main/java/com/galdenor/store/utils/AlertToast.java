/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.galdenor.store.utils;

import android.widget.Toast;

public class AlertToast {

    public static void show(String msg) {
        Toast.makeText(StoreApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
