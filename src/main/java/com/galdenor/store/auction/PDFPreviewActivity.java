/*
 * Downloads a PDF from the intent's URL through the system DownloadManager into public
 * Documents/ETCDownload/<title>.pdf, then displays it. It first requests storage permissions. On
 * grant, it deletes any older file at that path, registers CompleteReceiver for download-complete
 * broadcasts, and enqueues the download, keeping its id in mDownId. The receiver reposts each
 * finished download id as a DownloadSuccessEvent on RxBus. A main-thread subscriber matches that
 * id against mDownId, then loads the file into the PDFView or shows a failure hint. The title sets
 * both the file name and the final header.
 */
package com.galdenor.store.auction;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.event.DownloadSuccessEvent;
import com.galdenor.store.utils.LogUtil;
import com.galdenor.store.utils.RxBus;
import com.galdenor.store.utils.StringUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

public class PDFPreviewActivity extends AbsActivity {

    /**
     * These keys are shared by createIntent and the reads in afterCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, PDFPreviewActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url);
    }

    private String title;
    private String url;
    private static int READ_EXTERNAL_STORAGE_REQUEST_CODE = 272;
    private CompleteReceiver completeReceiver;
    private TextView hintTv;
    private PDFView pdfView;
    private long mDownId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        hintTv = findViewById(R.id.tv_hint);
        pdfView = findViewById(R.id.view_pdf);
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // A "downloading" header is shown until the matching success event replaces it with the
        // document title.
        initializeHeader("配置单文件下载中");
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Deleting an earlier file at the same path means the later exists() check
                        // reflects this download, not a leftover copy.
                        if (getDownloadFile().exists()) {
                            getDownloadFile().delete();
                        }
                        completeReceiver = new CompleteReceiver();
                        // The receiver is registered only when permission is granted, which is why
                        // onDestroy checks it for null before unregistering.
                        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        downLoadPdf();
                    } else {
                        showContentView();
                        hintTv.setText("暂无文件读取权限，请去设置中开启相关权限后再试");
                        hintTv.setVisibility(View.VISIBLE);
                    }
                });
        // Every completed download fires an event, so the id comparison filters for this screen's
        // download. For example, a broadcast with id 42 is handled only when enqueue returned 42.
        mPendingSubscriptions.add(RxBus.getDefault().toObserverable(DownloadSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadSuccessEvent -> {
                    if (mDownId == downloadSuccessEvent.getDownId()) {
                        showContentView();
                        initializeHeader(title);
                        pdfView.setVisibility(View.VISIBLE);
                        // The existence of the file is the only success test here; if no file is
                        // present, the failure hint is shown instead of the viewer.
                        if (getDownloadFile().exists()) {
                            pdfView.fromFile(getDownloadFile())
                                    .defaultPage(0)
                                    .load();
                        } else {
                            pdfView.setVisibility(View.GONE);
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText("文件下载失败");
                        }
                    }
                }));
    }

    /**
     * This must build the same path that downLoadPdf passes to setDestinationInExternalPublicDir.
     * A null title produces the file name "null.pdf" through string concatenation.
     */
    private File getDownloadFile() {
        File folder = Environment.getExternalStoragePublicDirectory("Documents");
        File fileDir = new File(folder, "ETCDownload");
        return new File(fileDir, title + ".pdf");
    }

    private void downLoadPdf() {
        // The URL must be non-empty and end literally with ".pdf", which is case-sensitive. A URL
        // ending in ".PDF", or one with a query string after the name, goes to the hint branch.
        if (!StringUtil.isEmpty(url) && url.endsWith(".pdf")) {
            showProgressView();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir("Documents", "ETCDownload/" + title + ".pdf");
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned by enqueue is what the success subscriber compares against.
            mDownId = downloadManager.enqueue(request);
        } else {
            hintTv.setVisibility(View.VISIBLE);
            hintTv.setText("文件格式不正确！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
    }

    /**
     * Returns the text after the last dot and logs it. With no dot, lastIndexOf gives -1, so the
     * whole path is returned.
     */
    private String parseFormat(String path) {
        LogUtil.e("fileParse", path.substring(path.lastIndexOf(".") + 1));
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * Only forwards the finished download's id to RxBus, using -1 when the extra is absent. The
     * matching happens in the subscriber in afterCreate.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            RxBus.getDefault().post(new DownloadSuccessEvent(completeDownloadId));
        }
    }
}
