package com.galdenor.store.quotation;

import android.content.Intent;
import android.view.View;

import com.galdenor.store.AppTest;
import com.galdenor.store.MainActivity;
import com.galdenor.store.R;
import com.galdenor.store.auction.AuctionDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.galdenor.store.browser.WebBridgeTest.bridge;
import static com.galdenor.store.order.OrdersTest.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;

/** My bids, one row per car with my bid count, opened from the mine tab's page. */
public class MyBidsTest extends AppTest {

    @Test
    public void myBidsFromMinePageOpenTheCar() {
        login(1, "李明");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        bridge(main).toQuoteList();
        MyQuotationListActivity bids = launchNext(main, MyQuotationListActivity.class);
        View root = bids.getWindow().getDecorView();
        waitForText(root, "我的出价(5)");
        assertTrue(texts(root).toString(), texts(root).containsAll(asList("2019款 宝马M4 Coupe", "MSRP USD$69000.00", "当前\tUSD$56000.00",
                "我出价1次", "2019款 保时捷911 Carrera S", "我出价2次")));

        tap(root, "2019款 保时捷911 Carrera S");
        View car = launchNext(bids, AuctionDetailActivity.class).getWindow().getDecorView();
        waitForText(car, "2019款 保时捷911 Carrera S");
    }

    @Test
    public void myBidsLoggedOutAsksToLogIn() {
        View root = launch(MyQuotationListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyQuotationListActivity.class))
                .getWindow().getDecorView();
        waitForText(root, "请先登录");
        assertTrue(texts(root).contains("我的出价"));
    }
}
