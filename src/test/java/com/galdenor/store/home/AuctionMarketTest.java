/*
 * Tests the market tab of MainActivity against the test backend, and in one test against a
 * MockWebServer from HomeListsTest.serve. openMarket must run first in each test, because it sets
 * the fields that choose, openCarSelect and text read. Filters are applied through the sort and
 * car-state popups (choose) and through CarSelectActivity's tabs (pick). Results are read from the
 * list adapter's data with HomeListsTest's helpers, and waitFor polls until a reload lands.
 */
package com.galdenor.store.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdenor.store.AppTest;
import com.galdenor.store.MainActivity;
import com.galdenor.store.R;
import com.galdenor.store.domain.bean.AuctionListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static com.galdenor.store.home.HomeListsTest.cars;
import static com.galdenor.store.home.HomeListsTest.list;
import static com.galdenor.store.home.HomeListsTest.page;
import static com.galdenor.store.home.HomeListsTest.row;
import static com.galdenor.store.home.HomeListsTest.scrollToEnd;
import static com.galdenor.store.home.HomeListsTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction market tab with its sort, car-state and car filters. */
public class AuctionMarketTest extends AppTest {

    /**
     * Set once per test by openMarket: the main screen, the market fragment's view and its list.
     */
    private MainActivity mMain;
    private View mMarket;
    private RecyclerView mRv;

    @Test
    public void sortsFiltersByStateAndPages() {
        openMarket("2019款 宝马X5 xDrive40i");
        // The first scroll loads a second page of 4 cars, for 24 in all; the next scroll binds the
        // end footer.
        scrollToEnd(mRv);
        waitFor("second page", () -> cars(mRv).size() == 24);
        scrollToEnd(mRv);
        assertTrue(texts(mMarket).contains("没有更多了"));

        choose(R.id.btn_sort, "价格由低到高");
        // The wait is on the first car's id, since the list holds the old cars until the sorted
        // reload arrives; that reload restarts at a first page of 20.
        waitFor("cheapest first", () -> cars(mRv).get(0).auctionCarId == 1022);
        assertEquals("价格由低到高", text(R.id.tv_sort));
        assertEquals(20, cars(mRv).size());
        assertAscending(cars(mRv));

        choose(R.id.btn_car_status, "拍卖中");
        // The car-state filter keeps the price sort and leaves 7 cars, all with auctionState 2.
        waitFor("live cars", () -> cars(mRv).size() == 7);
        for (AuctionListInfo car : cars(mRv)) assertEquals(2, car.auctionState);
        assertAscending(cars(mRv));
        assertEquals("拍卖中", text(R.id.tv_car_status));
        // Scrolls back to the top so that texts sees the first rows bound.
        mRv.scrollToPosition(0);
        idle();
        assertTrue(texts(mMarket).contains("2019款 宝马X3 M40i"));
    }

    @Test
    public void carSelectFiltersTheMarket() {
        openMarket("2019款 宝马X5 xDrive40i");
        CarSelectActivity select = openCarSelect();
        pick(select, R.id.btn_car_brand, "丰田");
        pick(select, R.id.btn_car_spec, "中东");
        pick(select, R.id.btn_car_level, "SUV");
        // The three picks narrow the market to a single car; submitting finishes the select screen
        // and marks the car-select label as selected.
        select.findViewById(R.id.btn_submit).performClick();
        assertTrue(select.isFinishing());
        waitForText(mMarket, "2018款 丰田普拉多 Prado");
        assertEquals(1, cars(mRv).size());
        assertTrue(mMain.findViewById(R.id.tv_car_select).isSelected());
    }

    /** A spec alone, with a car state, an empty answer, the pick shown again on reopening, and cleared. */
    @Test
    public void carFilterCombinesIsRememberedAndClears() {
        openMarket("2019款 宝马X5 xDrive40i");
        CarSelectActivity select = openCarSelect();
        pick(select, R.id.btn_car_spec, "加版");
        select.findViewById(R.id.btn_submit).performClick();
        // The spec alone leaves 4 cars, each checked for that spec.
        waitFor("one spec", () -> cars(mRv).size() == 4);
        for (AuctionListInfo car : cars(mRv)) assertEquals("加版", car.carModel.carSpec);

        choose(R.id.btn_car_status, "拍卖中");
        // The spec together with the live state matches no car, so the market shows its empty
        // text.
        waitForText(mMarket, "暂无数据");

        select = openCarSelect();
        select.findViewById(R.id.btn_car_spec).performClick();
        idle();
        // On reopening, the earlier spec row shows its check mark. Tapping it unpicks it, so the
        // submit leaves only the state filter: 7 cars, and the label is no longer selected.
        View spec = row(list(select.getWindow().getDecorView()), "加版");
        assertEquals(View.VISIBLE, spec.findViewById(R.id.iv_check).getVisibility());
        spec.performClick();
        select.findViewById(R.id.btn_submit).performClick();
        waitFor("live cars of every spec", () -> cars(mRv).size() == 7);
        assertFalse(mMain.findViewById(R.id.tv_car_select).isSelected());
    }

    /** A refused later page toasts the server's message; a refused first page shows it; reload recovers. */
    @Test
    public void serverMessageReachesTheMarket() throws Exception {
        String refused = "{\"code\":\"1\",\"msg\":\"车源服务维护中\"}";
        // Answers at the list path in turn: 20 cars, two refusals, then 3 cars; every other
        // request gets an empty page.
        MockWebServer web = serve("/wap/auction/auctionList.json", page(20), refused, refused, page(3));
        openMarket("车1");
        // Loading more gets the first refusal, which shows the server's msg as a toast and keeps
        // the 20 cars.
        scrollToEnd(mRv);
        waitFor("toast", () -> "车源服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, cars(mRv).size());

        ((HomeAuctionFragment) mMain.getSupportFragmentManager().findFragmentByTag("tab_market")).onRefresh();
        waitForText(mMarket, "车源服务维护中");
        assertFalse(texts(mMarket).contains("车1"));
        mMarket.findViewById(R.id.reload).performClick();
        waitForText(mMarket, "车1");
        scrollToEnd(mRv);
        assertTrue(texts(mMarket).contains("没有更多了"));
        web.shutdown();
    }

    /**
     * idle lets the tab's fragment attach before its view is looked up by tag, and the wait for
     * the first car makes sure the list has data.
     */
    private void openMarket(String firstCar) {
        mMain = launch(MainActivity.class, new Intent());
        mMain.findViewById(R.id.tab_market).performClick();
        idle();
        mMarket = mMain.getSupportFragmentManager().findFragmentByTag("tab_market").getView();
        waitForText(mMarket, firstCar);
        mRv = list(mMarket);
    }

    private CarSelectActivity openCarSelect() {
        mMain.findViewById(R.id.btn_car_select).performClick();
        return launchNext(mMain, CarSelectActivity.class);
    }

    /**
     * Opens one tab of the select screen, then taps the option's row in the first list found in
     * its window.
     */
    private static void pick(CarSelectActivity select, int tab, String option) {
        select.findViewById(tab).performClick();
        idle();
        row(list(select.getWindow().getDecorView()), option).performClick();
        idle();
    }

    /**
     * Opens the button's popup, taps the option and expects the popup to be closed.
     */
    private void choose(int button, String option) {
        mMain.findViewById(button).performClick();
        idle();
        PopupWindow window = shadowOf(mMain.getApplication()).getLatestPopupWindow();
        row(list(window.getContentView()), option).performClick();
        idle();
        assertFalse(window.isShowing());
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /**
     * Neighbours with equal prices pass, so ties in the sort are allowed.
     */
    private static void assertAscending(List<AuctionListInfo> cars) {
        for (int i = 1; i < cars.size(); i++) assertTrue(cars.get(i - 1).nowPrice <= cars.get(i).nowPrice);
    }
}
