/*
 * Reads package data about the running app through the application's PackageManager. It builds a
 * tracking id from the channel name and version code, and it gives the version name. The id and
 * the version name are cached in static fields once they have been read.
 */
package com.galdenor.store.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtil {


    /**
     * An empty value means the version has not been read yet, so getAppVersion looks it up again.
     */
    private static String sAppVersion = "";

    /**
     * 获取ttid
     */
    private static String sTTID;

    /**
     * Built once, for example channel "MHC" and versionCode 42 give "android_MHC_42". If the
     * lookup throws, null is returned and the next call tries again.
     */
    public static String getTTID() {
        if (TextUtils.isEmpty(sTTID)) {
            try {
                PackageInfo pInfo = StoreApplication.getApp().getPackageManager().getPackageInfo(StoreApplication.getApp().getPackageName(), 0);
                sTTID = String.format("android_%s_%s", getChannelName(), pInfo.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sTTID;
    }

    /**
     * 获取渠道名称 初始化ttidstring的时候需要
     */
    public static String getChannelName() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = StoreApplication.getApp().getPackageManager()
                    .getApplicationInfo(StoreApplication.getApp().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String channel;
        // Falls back to "MHC" when the application info cannot be read or the meta-data entry is
        // empty.
        if (appInfo == null) {
            channel = "MHC";
        } else {
            channel = appInfo.metaData.getString("ALIYUN_MAN_CHANNEL");
            if (TextUtils.isEmpty(channel)) {
                channel = "MHC";
            }
        }
        return channel;
    }

    /**
     * Gives the versionName and keeps it for later calls. A failed lookup returns the empty string
     * and is tried again on the next call.
     */
    public static String getAppVersion() {

        if (TextUtils.isEmpty(sAppVersion)) {
            try {
                PackageInfo pInfo = StoreApplication.getApp().getPackageManager().getPackageInfo(StoreApplication.getApp().getPackageName(), 0);
                sAppVersion = pInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppVersion;
    }


}
