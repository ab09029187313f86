/*
 * Opens car detail screens from the backend data and checks what each auction state shows. It also
 * checks how the bottom button gates users who are not logged in, unpaid or paid. Finally it
 * checks that the countdown ticks once a second and still uses a single ticker after a pause and
 * resume. Detail data arrives on background threads, so each check waits on the main looper.
 */
package com.galdenor.store.auction;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.browser.WebActivity;
import com.galdenor.store.home.AuctionListActivity;
import com.galdenor.store.utils.DateUtil;
import com.galdenor.store.view.dialog.QuoteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car detail; its state branches, login and membership gates, and the countdown. */
public class AuctionDetailTest extends DetailTestBase {

    @Test
    public void listRowOpensDetail() {
        AuctionListActivity list = launch(AuctionListActivity.class, AuctionListActivity.createIntent(app(), 1));
        waitForText(root(list), P911);
        ArrayList<View> found = new ArrayList<>();
        root(list).findViewsWithText(found, P911, View.FIND_VIEWS_WITH_TEXT);
        // First view that shows the title; the loop below climbs from it to the nearest ancestor
        // with a click listener, which is the row.
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Fails unless the click started the detail screen, and opens that screen with the intent
        // the click gave.
        AuctionDetailActivity detail = launchNext(list, AuctionDetailActivity.class);
        waitForText(root(detail), P911);
        assertTrue(texts(root(detail)).containsAll(asList("1/2", "[美规]", "$\t95500.00", "$\t113000.00", "已验车",
                "王海", "天津港王氏平行进口汽车贸易有限公司", "在售\t\t\t\t14", "累计发布\t\t77", "成交数\t\t\t82",
                "查看车辆配置单150.98 KB", "请先登录以查看车源细节信息", "\t收藏", "立即出价")));
    }

    @Test
    public void stateBranches() {
        // Arguments are the car id, title, expected state hint (null when the hint is hidden),
        // current price, left-time text, bottom button text, and whether the bottom and contact
        // buttons are enabled. Only the collective-stage car has them enabled.
        state(1001, X5, null, "***(集合出价阶段)", "集合出价中", "立即报价", true);
        state(1013, "2018款 宝马X7 xDrive40i", "已成交", "$\t69500.00", "已成交", "已成交", false);
        state(1017, "2018款 奔驰C300 Coupe", "流拍", "$\t39000.00", "已流拍", "已流拍，无法出价", false);
        state(1020, "2020款 路虎揽胜运动版", "等待开始", "€\t70000.00", "等待拍卖", "即将开始", false);
        state(1025, "2018款 奔驰AMG GT (已下架)", "已下架", "$\t90000.00", "暂未开始", "已下架", false);
    }

    private void state(long carId, String title, String hint, String price, String left, String button, boolean enabled) {
        AuctionDetailActivity detail = open(carId, title);
        TextView hintTv = detail.findViewById(R.id.tv_state_hint);
        TextView bottom = detail.findViewById(R.id.btn_bottom);
        // A hint that exists but is not shown is compared as null.
        assertEquals(title, hint, hintTv.isShown() ? hintTv.getText().toString() : null);
        assertEquals(price, text(detail, R.id.tv_current_price));
        assertEquals(left, text(detail, R.id.tv_left_time));
        assertEquals(button, bottom.getText().toString());
        assertEquals(enabled, bottom.isEnabled());
        assertEquals(enabled, detail.findViewById(R.id.btn_connect).isEnabled());
    }

    private static String text(AuctionDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void loginAndMembershipGates() {
        AuctionDetailActivity detail = open(1001, X5);
        View bottom = detail.findViewById(R.id.btn_bottom);
        Dialog hint = clickToDialog(bottom);
        assertTrue(texts(hint).contains("请先登录"));
        // The login hint's right button must lead to the web screen.
        hint.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login(1, "李明");
        assertTrue(texts(clickToDialog(bottom)).contains("抱歉，您还未成为付费会员。付费后才能享受此服务噢!"));
        // For a logged-in unpaid user, a freshly opened detail also asks for payment in its body.
        assertTrue(texts(root(open(1001, X5))).contains("请先付费以查看车源细节信息"));

        // Payment marked on the backend takes effect on the next click, without reopening the
        // screen.
        mServer.markPaid(1);
        Dialog quote = clickToDialog(bottom);
        assertTrue(quote instanceof QuoteDialog);
        assertTrue(texts(quote).containsAll(asList(X5, "报价")));
    }

    @Test
    public void countdownShowsTimeLeftWithOneTicker() {
        ActivityController<AuctionDetailActivity> controller = Robolectric.buildActivity(AuctionDetailActivity.class,
                AuctionDetailActivity.createIntent(app(), 1007)).setup();
        TextView left = controller.get().findViewById(R.id.tv_left_time);
        waitFor("countdown", () -> left.getText().toString().contains("天"));
        // Expected seconds left: the fixed end time in milliseconds minus now, divided by 1000.
        long expected = (1893499200000L - System.currentTimeMillis()) / 1000;
        long shown = seconds(left);
        // Allows up to 3 seconds between the screen computing its value and this line.
        assertTrue(DateUtil.getCountdown(expected) + " vs " + left.getText(), shown <= expected && shown >= expected - 3);
        assertEquals(DateUtil.getCountdown(shown), left.getText().toString());

        // Pause and resume reload the detail; a ticker left running from before would tick
        // alongside the new one.
        controller.pause().resume();
        waitFor("reload", () -> left.isShown() && left.getText().toString().contains("天"));
        long before = seconds(left);
        waitFor("a tick", () -> seconds(left) != before);
        long tick = seconds(left);
        long start = System.currentTimeMillis();
        // one tick a second: a second ticker left running would make two in this time
        waitFor("1.5 s", () -> System.currentTimeMillis() - start > 1500);
        assertEquals(tick - 1, seconds(left));
        controller.pause().stop().destroy();
    }

    /** Seconds in a "N天HH:MM:SS" countdown. */
    private static long seconds(TextView tv) {
        // Splits on 天 or a colon into days, hours, minutes and seconds, so "1天02:03:04" gives
        // ((1*24+2)*60+3)*60+4 = 93784.
        List<Long> parts = new ArrayList<>();
        for (String part : tv.getText().toString().split("天|:")) parts.add(Long.parseLong(part));
        return ((parts.get(0) * 24 + parts.get(1)) * 60 + parts.get(2)) * 60 + parts.get(3);
    }
}
