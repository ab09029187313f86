/*
 * Drives the detail's record screens against the backend data: bid records with masking and the
 * collective list, and a reload after a second page has loaded. It also covers the status timeline
 * order, the inspection report's image grid and preview, and the configuration PDF's download,
 * display, failure and permission paths. Downloads are checked through a DownloadManager query and
 * completed by sending its completion broadcast, with the file written by the test itself.
 */
package com.galdenor.store.auction;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdenor.store.R;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.bean.QuoteInfo;
import com.galdenor.store.event.DownloadSuccessEvent;
import com.galdenor.store.home.HomeListsTest;
import com.galdenor.store.image.ImagePreviewActivity;
import com.galdenor.store.utils.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bid records, status timeline, inspection report and configuration PDF. */
public class CarRecordsTest extends DetailTestBase {

    @Test
    public void bidRecordsMaskOthersAndSwitchToCollective() {
        member(1, "李明");
        AuctionDetailActivity detail = open(1007, P911);
        QuotationListActivity bids = clickTo(detail, detail.findViewById(R.id.btn_auction_record), QuotationListActivity.class);
        waitForText(root(bids), "李明(我自己)");
        // Other users' names and amounts are masked, while the logged-in user's own bid shows in
        // full with a self marker. The header's two titles come first and the end-of-list text
        // comes last.
        assertEquals(asList("出价记录", "集合出价记录", "T***n", "$****", "李明(我自己)", "$95000.00", "T***n", "$****", "没有更多了"), rows(bids));

        // The header's right button opens the collective record list for the same car.
        QuotationListActivity collective = clickTo(bids, bids.findViewById(R.id.abs_right), QuotationListActivity.class);
        waitForText(root(collective), "李明(我自己)");
        assertEquals(asList("集合出价记录", "T***n", "$****", "李明(我自己)", "$90000.00", "没有更多了"), rows(collective));
    }

    @Test
    public void bidRecordsBackFromCollectiveAfterLoadMoreShowEachBidOnce() {
        member(1, "李明");
        // Adds 20 bids from user 3 directly through the data layer, from 96000 up to 105500 in
        // steps of 500, so the list spans two pages.
        for (int i = 1; i <= 20; i++) {
            Map<String, String> bid = new HashMap<>();
            bid.put("auctionCarId", "1007");
            bid.put("userId", "3");
            bid.put("bidPrice", String.valueOf(95500 + 500 * i));
            assertEquals(RxTransformerHelper.SUCCESS_CODE, DataLoader.getInstance().quoteAuction(bid).toBlocking().first().mResultCode);
        }
        ActivityController<QuotationListActivity> controller = Robolectric.buildActivity(QuotationListActivity.class,
                QuotationListActivity.createIntent(app(), 1007, 2)).setup();
        QuotationListActivity bids = controller.get();
        RecyclerView rv = HomeListsTest.list(root(bids));
        List<QuoteInfo> shown = ((QuoteListAdapter) rv.getAdapter()).getAllData();
        // The first page holds 20 records; scrolling adds the car's other 3, for 23.
        waitFor("the first page", () -> shown.size() == 20);
        HomeListsTest.scrollToEnd(rv);
        waitFor("the second page", () -> shown.size() == 23);

        // Pausing before the collective list opens and resuming after it makes this screen reload
        // from page 0.
        controller.pause();
        clickTo(bids, bids.findViewById(R.id.abs_right), QuotationListActivity.class);
        controller.resume();
        waitFor("page 0 again", () -> shown.size() != 23);
        // Requiring each id once and 20 rows means the reload must replace both pages, not append
        // page 0 to them.
        assertEquals(20, shown.stream().map(q -> q.id).distinct().count());
        assertEquals(20, shown.size());
        controller.pause().stop().destroy();
    }

    /** Visible texts but the times and the back button. */
    private static List<String> rows(QuotationListActivity list) {
        // Drops the back button's text and any text that starts with a four-digit year and a dash,
        // which are the record times.
        return texts(root(list)).stream().filter(t -> !t.matches("返回|\\d{4}-.*")).collect(Collectors.toList());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void statusTimelineNewestFirst() throws IOException {
        serve(data -> entry(data, "carStatus", 1007).remove("arrivalTime")); // the arrival as a timestamp only
        AuctionDetailActivity detail = open(1007, P911);
        CarStatusMapActivity map = clickTo(detail, detail.findViewById(R.id.btn_car_status_flow), CarStatusMapActivity.class);
        waitForText(root(map), "拍卖开始");
        List<String> texts = texts(root(map));
        // Keeps only the five status labels in screen order, so the assertion checks their order
        // alone.
        assertEquals(asList("拍卖开始", "完成验车", "集合报价撮合失败，开始拍卖", "抵达仓库", "卖家提交拍卖单"),
                texts.stream().filter(t -> asList("拍卖开始", "集合报价撮合失败，开始拍卖", "完成验车", "抵达仓库", "卖家提交拍卖单").contains(t)).collect(Collectors.toList()));
        List<String> times = texts.stream().filter(t -> t.matches("\\d{4}-.*")).collect(Collectors.toList());
        List<String> newestFirst = new ArrayList<>(times);
        // Sorting the strings in descending order gives newest first, because the times share one
        // fixed-width, year-first format.
        newestFirst.sort((a, b) -> b.compareTo(a));
        assertEquals(5, times.size());
        assertEquals(newestFirst, times);
    }

    @Test
    public void inspectionReportOpensImageAtTappedPosition() {
        AuctionDetailActivity detail = open(1007, P911);
        getInstrumentation().setInTouchMode(true); // reached by a tap
        CheckReportDetailActivity report = clickTo(detail, detail.findViewById(R.id.btn_car_check_report), CheckReportDetailActivity.class);
        waitForText(root(report), "车况极佳，原版原漆");
        assertTrue(texts(root(report)).containsAll(asList("2024-03-12 10:30", "无", "有", "验车员：赵工。Inspected at bonded warehouse.")));
        RecyclerView grid = report.findViewById(R.id.rv_img);
        waitFor("three images", () -> grid.getChildCount() == 3);
        // The view two levels up from the grid must not be scrolled when the screen opens.
        assertEquals("opens at its top", 0, ((View) grid.getParent().getParent()).getScrollY());
        grid.getChildAt(1).performClick();
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(report).getNextStartedActivity()).setup();
        ViewPager pager = preview.get().findViewById(R.id.vp_image);
        assertEquals(3, pager.getAdapter().getCount());
        // The preview holds all three images and opens at the tapped one, index 1.
        assertEquals(1, pager.getCurrentItem());
        View spinner = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.iv_progress);
        // Index 1's image fails to load, and its spinner must still be hidden.
        waitFor("the failed image's spinner gone", () -> spinner.getVisibility() == View.GONE);
        pager.setCurrentItem(2);
        // Recreating the activity checks that the current page survives it.
        preview.recreate();
        assertEquals("still at the image swiped to", 2, ((ViewPager) preview.get().findViewById(R.id.vp_image)).getCurrentItem());
        preview.pause().stop().destroy();

        // Car 1002 has no report, so the empty text appears.
        waitForText(root(launch(CheckReportDetailActivity.class, CheckReportDetailActivity.createIntent(app(), 1002))), "暂无验车报告");
    }

    @Test
    public void configPdfDownloadsAndShows() throws IOException {
        member(1, "李明");
        // Both storage permissions are granted up front so the screen goes straight to the
        // download.
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        AuctionDetailActivity detail = open(1001, X5);
        PDFPreviewActivity pdf = clickTo(detail, detail.findViewById(R.id.view_annex), PDFPreviewActivity.class);
        assertTrue(texts(root(pdf)).contains("配置单文件下载中"));
        Cursor download = downloads(pdf);
        // Opening the screen enqueued exactly one download, from the configuration URL.
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals("http://127.0.0.1/none/config-1001.pdf", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        // This id is the one the completion broadcasts below carry.
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));

        // The file sits under the public Documents directory and is named after the car title.
        File file = new File(Environment.getExternalStoragePublicDirectory("Documents"), "ETCDownload/" + X5 + ".pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        View pdfView = pdf.findViewById(R.id.view_pdf);
        View hint = pdf.findViewById(R.id.tv_hint);
        // This completion arrives while the file exists, so the view shows with the title and the
        // downloading hint goes away.
        complete(id);
        waitForText(root(pdf), X5);
        assertTrue(pdfView.isShown());
        assertFalse(hint.isShown());

        // The same completion with the file gone gives the failure text and hides the view.
        file.delete();
        complete(id);
        waitForText(root(pdf), "文件下载失败");
        assertFalse(pdfView.isShown());

        // A closed screen takes no more completions.
        ActivityController<PDFPreviewActivity> closed = Robolectric.buildActivity(PDFPreviewActivity.class, pdf.getIntent()).setup();
        download = downloads(closed.get());
        // Holds the last row's id after the loop below, or 0 if there are no rows.
        long closedId = 0;
        while (download.moveToNext()) closedId = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        // The screen is destroyed before the event is posted, so the event reaches a closed
        // screen.
        closed.pause().stop().destroy();
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        RxBus.getDefault().post(new DownloadSuccessEvent(closedId));
        idle();
        // The closed screen must never show its view.
        assertEquals(View.GONE, closed.get().findViewById(R.id.view_pdf).getVisibility());
    }

    private static void complete(long id) {
        // The broadcast DownloadManager sends when a download ends, carrying that download's id.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    private static Cursor downloads(PDFPreviewActivity pdf) {
        // An empty query matches every download.
        return ((DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
    }

    @Test
    public void pdfWithoutPermissionShowsHint() {
        PDFPreviewActivity pdf = launch(PDFPreviewActivity.class, PDFPreviewActivity.createIntent(app(), X5, "http://127.0.0.1/none/config-1001.pdf"));
        // The permission request the screen made when it opened.
        ShadowActivity.PermissionsRequest asked = shadowOf(pdf).getLastRequestedPermission();
        // Denies both requested permissions, as a user would in the system prompt.
        pdf.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        waitForText(root(pdf), "暂无文件读取权限，请去设置中开启相关权限后再试");
        // No download is enqueued without permission.
        assertEquals(0, downloads(pdf).getCount());
    }
}
