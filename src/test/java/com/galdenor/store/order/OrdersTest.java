package com.galdenor.store.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenor.store.AppTest;
import com.galdenor.store.MainActivity;
import com.galdenor.store.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.galdenor.store.browser.WebBridgeTest.bridge;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders, a paged list whose rows open the order's detail. */
public class OrdersTest extends AppTest {

    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    /** The first visible view under root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (!root.isShown()) return null;
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the visible text, as a person does: the click lands on the view that takes it. */
    public static void tap(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    @Test
    public void ordersFromMinePageOpenTheTappedOrder() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        login(1, "李明");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        bridge(main).toOrderList();
        OrderListActivity list = launchNext(main, OrderListActivity.class);
        View root = list.getWindow().getDecorView();
        waitForText(root, "我的订单(2)");
        assertTrue(texts(root).toString(), texts(root).containsAll(asList("2024-04-01 18:00", "拍卖订单", "2018款 宝马X7 xDrive40i",
                "[美规]", "MSRP $74000.0", "我出价1次", "最终\t$69500.0", "2018款 奔驰GLS450")));

        tap(root, "2018款 宝马X7 xDrive40i");
        OrderDetailActivity detail = launchNext(list, OrderDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitForText(page, "订单号:1090898322964888001");
        assertTrue(texts(page).toString(), texts(page).containsAll(asList("最终\t$69500.0", "2018款 宝马X7 xDrive40i", "[美规]",
                "MSRP $74000.0", "拍卖", "2024-03-30 19:00", "2024-04-01 18:00", "$69500.0", "2", "王海",
                "请于7日内完成付款")));
    }

    @Test
    public void ordersPageOnAndCountAll() throws Exception {
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                int page = Integer.parseInt(request.getRequestUrl().queryParameter("pageParam.pageNo"));
                StringBuilder rows = new StringBuilder();
                for (int i = page * 20; i < Math.min(25, page * 20 + 20); i++) {
                    rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":").append(i)
                            .append(",\"auctionTitle\":\"车").append(i).append("\",\"carModel\":{}}");
                }
                return new MockResponse().setBody("{\"code\":\"0\",\"result\":{\"pagination\":{\"dataList\":["
                        + rows + "],\"totalItem\":25,\"pageNo\":" + page + "}}}");
            }
        });
        web.start();
        try {
            System.setProperty("store.base.url", web.url("").toString().replaceAll("/$", ""));
            login(1, "李明");
            OrderListActivity list = launch(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
            View root = list.getWindow().getDecorView();
            waitForText(root, "我的订单(25)");
            RecyclerView rows = (RecyclerView) find(root, v -> v instanceof RecyclerView);
            rows.scrollToPosition(20);
            waitFor("the second page", () -> rows.getAdapter().getItemCount() == 26);
            rows.scrollToPosition(25);
            waitForText(root, "没有更多了");
            assertTrue(texts(root).contains("车24"));
            assertEquals(2, web.getRequestCount());
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void serverRefusalShowsAndReloadRecovers() {
        OrderListActivity list = launch(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
        View root = list.getWindow().getDecorView();
        waitForText(root, "请先登录");
        login(1, "李明");
        tap(root, "重新加载");
        waitForText(root, "我的订单(2)");
    }
}
