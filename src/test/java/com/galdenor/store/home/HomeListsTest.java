/*
 * Tests the home tab's two pages, the full AuctionListActivity lists, and the loading, error, end
 * and empty states of a list. The public static helpers are shared with AuctionMarketTest. serve
 * points the app at a MockWebServer through store.base.url, and page builds its answers. list,
 * cars, scrollToEnd and row find and drive the lists. Home pages are found as child fragments of
 * tab_home under the ViewPager's switcher tags. Counts come from the adapter's data, and texts
 * checks what is bound on screen.
 */
package com.galdenor.store.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdenor.store.AppTest;
import com.galdenor.store.MainActivity;
import com.galdenor.store.R;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.domain.bean.AuctionListInfo;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab's two lists, the full lists its buttons open, and the list states. */
public class HomeListsTest extends AppTest {

    @Test
    public void homeTabShowsBothListsAndOpensFullLists() {
        MainActivity main = launch(MainActivity.class, new Intent());
        View collective = page(main, 0);
        waitForText(collective, "集合出价中");
        assertTrue(texts(collective).contains("2019款 宝马X5 xDrive40i"));
        assertFalse(texts(collective).contains("2019款 保时捷911 Carrera S"));

        main.findViewById(R.id.tab_auction).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.vp_tab);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_auction).isSelected());
        assertFalse(main.findViewById(R.id.tab_collection).isSelected());
        View auction = page(main, 1);
        waitForText(auction, "2019款 保时捷911 Carrera S");
        // The auction page shows the current price after a tab character, with two decimals.
        assertTrue(texts(auction).contains("当前\t$95500.00"));
        assertFalse(texts(auction).contains("2019款 宝马X5 xDrive40i"));
        pager.setCurrentItem(0);
        idle();
        assertTrue(main.findViewById(R.id.tab_collection).isSelected());
        assertFalse(main.findViewById(R.id.tab_auction).isSelected());

        main.findViewById(R.id.btn_auction).performClick();
        View list = launchNext(main, AuctionListActivity.class).getWindow().getDecorView();
        waitForText(list, "2019款 保时捷911 Carrera S");
        assertTrue(texts(list).contains("拍卖列表"));
        main.findViewById(R.id.btn_source).performClick();
        View all = launchNext(main, AuctionListActivity.class).getWindow().getDecorView();
        waitForText(all, "2019款 宝马X5 xDrive40i");
        assertTrue(texts(all).contains("所有车源"));
    }

    /** Restored with its activity, the home tab still reloads the page that a tab switch shows. */
    @Test
    public void restoredHomeTabReloadsShownPage() {
        // setup and then recreate rebuild the activity from saved state, so the home tab's
        // fragments come back restored rather than newly created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        controller.recreate();
        MainActivity main = controller.get();
        waitForText(page(main, 1), "当前\t$95500.00");
        Map<String, String> bid = new HashMap<>();
        bid.put("auctionCarId", "1007");
        bid.put("userId", "3");
        bid.put("bidPrice", "96000");
        // Places a bid of 96000 on car 1007 through DataLoader and blocks until it is answered;
        // switching tabs must then reload page 1 and show the new price.
        DataLoader.getInstance().quoteAuction(bid).toBlocking().first();
        main.findViewById(R.id.tab_auction).performClick();
        waitForText(page(main, 1), "当前\t$96000.00");
        controller.pause().stop().destroy();
    }

    @Test
    public void allCarsLoadMoreOnceThenNoMoreAndRefresh() {
        AuctionListActivity activity = launch(AuctionListActivity.class,
                AuctionListActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        View root = activity.getWindow().getDecorView();
        waitForText(root, "2019款 宝马X5 xDrive40i");
        RecyclerView rv = list(root);
        assertEquals(20, cars(rv).size());
        scrollToEnd(rv);
        waitFor("second page", () -> cars(rv).size() == 24);
        scrollToEnd(rv);
        assertTrue(texts(root).contains("没有更多了"));
        List<Long> ids = new ArrayList<>();
        for (AuctionListInfo car : cars(rv)) ids.add(car.auctionCarId);
        assertEquals(24, ids.size());
        // 24 distinct ids mean that no car repeats across the two pages.
        assertEquals(24, new HashSet<>(ids).size());

        // The refresh goes back to a first page of 20, and paging works again from there.
        activity.onRefresh();
        waitFor("first page again", () -> cars(rv).size() == 20);
        scrollToEnd(rv);
        waitFor("second page again", () -> cars(rv).size() == 24);
    }

    /** A refused first page shows the error view; its reload, then paging to an empty page, then an empty refresh. */
    @Test
    public void errorReloadEndOfPagesAndEmpty() throws Exception {
        // The refusal fails the first load. Reload gets 20 cars, paging gets an empty page and
        // ends the list, and the refresh gets an empty page that shows the empty text.
        MockWebServer web = serve("/wap/auction/getAuctionIndexList.json",
                "{\"code\":\"1\",\"msg\":\"系统繁忙\"}", page(20), page(0), page(0));
        AuctionListActivity activity = launch(AuctionListActivity.class,
                AuctionListActivity.createIntent(RuntimeEnvironment.getApplication(), 1));
        View root = activity.getWindow().getDecorView();
        waitForText(root, "重新加载");

        activity.findViewById(R.id.reload).performClick();
        waitForText(root, "车1");
        RecyclerView rv = list(root);
        scrollToEnd(rv);
        waitForText(root, "没有更多了");
        assertEquals(20, cars(rv).size());

        activity.onRefresh();
        waitForText(root, "暂无数据");
        assertFalse(texts(root).contains("车1"));
        web.shutdown();
    }

    /** A home tab whose first answer was refused loads again from its reload button. */
    @Test
    public void homeTabReloadsAfterError() throws Exception {
        String refused = "{\"code\":\"1\",\"msg\":\"系统繁忙\"}";
        // The first two requests to the path are refused; the reload then gets page(3).
        MockWebServer web = serve("/wap/auction/getAuctionIndexList.json", refused, refused, page(3));
        MainActivity main = launch(MainActivity.class, new Intent());
        View collective = page(main, 0);
        waitForText(collective, "重新加载");
        collective.findViewById(R.id.reload).performClick();
        waitForText(collective, "车1");
        web.shutdown();
    }

    /** Points the app at a MockWebServer that gives the answers in turn at path, an empty page elsewhere. */
    public static MockWebServer serve(String path, String... answers) throws Exception {
        // dispatch runs on MockWebServer's own threads, so the answers sit in a thread-safe queue
        // that poll empties in request order.
        ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>(java.util.Arrays.asList(answers));
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request uses up an answer only when its path starts with path and answers
                // remain; every other request gets an empty successful page.
                boolean mine = request.getPath().startsWith(path) && !queue.isEmpty();
                return new MockResponse().setBody(mine ? queue.poll() : page(0));
            }
        });
        web.start();
        String url = web.url("/").toString();
        // Drops the last character, the "/" of web.url("/"), so that the app's paths, which start
        // with "/", join without a double slash.
        System.setProperty("store.base.url", url.substring(0, url.length() - 1));
        return web;
    }

    /** A successful page of n made-up cars, 车1 to 车n. */
    public static String page(int n) {
        StringBuilder cars = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            cars.append(i > 1 ? "," : "").append("{\"auctionCarId\":").append(i).append(",\"title\":\"车").append(i)
                    .append("\",\"auctionState\":2,\"nowPrice\":1,\"carModel\":{\"carSpec\":\"美规\"},\"msrpCurrency\":{\"currency\":\"USD\",\"currencySymbol\":\"USD$\"}}");
        }
        return "{\"code\":\"0\",\"result\":{\"pagination\":{\"dataList\":[" + cars + "]}}}";
    }

    /**
     * Each page is a child fragment of tab_home, tagged "android:switcher:" plus the pager's id
     * and the position.
     */
    private static View page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("tab_home").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_tab + ":" + position).getView();
    }

    /** The first RecyclerView under view. */
    public static RecyclerView list(View view) {
        // Searches depth first, children in order, and returns the first match or null if there is
        // none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<AuctionListInfo> cars(RecyclerView rv) {
        // The cast requires a RecyclerArrayAdapter; getAllData gives the data items only, which is
        // why counts such as 20 leave out the footer.
        return ((RecyclerArrayAdapter<AuctionListInfo>) rv.getAdapter()).getAllData();
    }

    /** Scrolls to the last row, the footer, so that it is bound. */
    public static void scrollToEnd(RecyclerView rv) {
        // getItemCount includes the footer, so the last position is the footer row, and binding it
        // triggers the load of more or the end text.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Scrolls to the row that shows text and returns it. */
    static View row(RecyclerView rv, String text) {
        // Scrolls to each position in turn, because findViewHolderForAdapterPosition gives null
        // for a row that is not bound; an AssertionError follows if no row shows the text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).contains(text)) return row.itemView;
        }
        throw new AssertionError("no row " + text);
    }
}
