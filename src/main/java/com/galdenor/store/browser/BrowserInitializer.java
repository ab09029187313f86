/*
 * Starts the Tencent TBS (X5) browser core for the app. It first asks TbsDownloader whether a core
 * download is needed, then builds a pre-init callback, registers a download and install listener,
 * and only then calls initX5Environment. Every callback here only writes a log line, so no other
 * code waits on these results.
 */
package com.galdenor.store.browser;

import com.galdenor.store.utils.StoreApplication;
import com.galdenor.store.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

public class BrowserInitializer {
    private static final String TAG = BrowserInitializer.class.getSimpleName();

    public static void initTBS(){
        LogUtil.e("Application","init TBS");
        // The boolean this returns is discarded here.
        TbsDownloader.needDownload(StoreApplication.getApp(), false);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.e(TAG, " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.e(TAG, " onCoreInitFinished");
            }
        };
        // This listener is registered before initX5Environment so that download and install events
        // raised during initialization reach it.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtil.e(TAG, "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.e(TAG, "onInstalFinish");
            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.e(TAG, "onDownloadProgress:" + progress);
            }
        });
        QbSdk.initX5Environment(StoreApplication.getApp().getApplicationContext(), cb);
    }
}
