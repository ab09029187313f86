/*
 * Uses the detail's bottom bar against the backend. Collective quotes and auction bids go through
 * the price dialog and then the confirm dialog, favourites toggle, and the contact button opens a
 * chat that receives a car card. After each action, the test reads the car back from the backend
 * over HTTP to check what was stored.
 */
package com.galdenor.store.auction;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdenor.store.MainActivity;
import com.galdenor.store.R;
import com.galdenor.store.domain.UserInfoHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.session.P2PMessageActivity;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bids, favourites and the IM contact, from the detail's bottom bar. */
public class DetailActionsTest extends DetailTestBase {

    @Test
    public void collectiveQuote() throws IOException {
        member(1, "李明");
        AuctionDetailActivity detail = open(1001, X5);
        Dialog quote = clickToDialog(detail.findViewById(R.id.btn_bottom));
        EditText field = quote.findViewById(R.id.dialog_et_price);
        // Types the text key by key through a virtual keyboard map, so the field handles it as
        // typed input.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("72345.67".toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        assertEquals("whole amounts only", "7234567", field.getText().toString());
        // 59000 opens the confirm dialog, which is then cancelled, so nothing is quoted.
        price(quote, "59000").findViewById(R.id.dialog_btn_cancel).performClick();
        Dialog confirm = price(clickToDialog(detail.findViewById(R.id.btn_bottom)), "60000");
        assertTrue(texts(confirm).containsAll(asList("确认报价", "$60000.00")));
        // A collective quote that succeeds closes the confirm dialog.
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        waitForToast("报价成功");
        assertFalse(confirm.isShowing());
        // Checks the stored quote count for the car, read back from the backend.
        assertEquals(4, car(1001).get("callAuctionTimes").getAsInt());
    }

    /** A bid below the lowest shows the server's refusal; the second bid confirms its own price. */
    @Test
    public void auctionBidRefusedThenRaised() throws IOException {
        member(1, "李明");
        View bottom = open(1007, P911).findViewById(R.id.btn_bottom);
        Dialog quote = clickToDialog(bottom);
        assertTrue(texts(quote).containsAll(asList("当前价格 $95500.00", "出价")));
        // 95600 passes the dialog's own checks, so the refusal comes from the server.
        Dialog confirm = price(quote, "95600");
        assertTrue(texts(confirm).containsAll(asList("确认出价", "$95600.00")));
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        waitForToast("出价不能低于当前价加最低加价幅度");
        // The confirm dialog stays open after a refusal, and cancel closes it.
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_btn_cancel).performClick();

        confirm = price(clickToDialog(bottom), "96000");
        assertTrue(texts(confirm).contains("$96000.00"));
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        waitForToast("出价成功");
        JsonObject car = car(1007);
        assertEquals(96000, car.get("nowPrice").getAsDouble(), 0);
        assertEquals(4, car.get("auctionTimes").getAsInt());
    }

    /**
     * Fills in the quote dialog, clicks its confirm, and returns the dialog that click opens,
     * which is the confirm dialog for a valid price.
     */
    private static Dialog price(Dialog quote, String price) {
        ((EditText) quote.findViewById(R.id.dialog_et_price)).setText(price);
        return clickToDialog(quote.findViewById(R.id.dialog_btn_confirm));
    }

    @Test
    public void favouriteAndUnfavourite() throws IOException {
        login(1, "李明");
        TextView collect = open(1001, X5).findViewById(R.id.btn_collect);
        collect.performClick();
        waitForToast("收藏成功");
        // The button text and the backend flag flip together on each click.
        assertEquals("\t已收藏", collect.getText().toString());
        assertTrue(info(1001).get("isFavorite").getAsBoolean());
        collect.performClick();
        waitForToast("取消成功");
        assertEquals("\t收藏", collect.getText().toString());
        assertFalse(info(1001).get("isFavorite").getAsBoolean());

        // Switches to the car's seller without reopening the screen; the next click uses the
        // current user, and the backend refuses the seller's own car.
        login(2, "王海");
        collect.performClick();
        waitForToast("无法收藏自己的车源");
    }

    @Test
    public void contactSellerSendsCarCard() {
        member(1, "李明");
        AuctionDetailActivity detail = open(1001, X5);
        View connect = detail.findViewById(R.id.btn_connect);
        connect.performClick();
        // While IM is not logged in, the button shows a toast and starts nothing.
        waitForToast("请登录");
        assertNull(shadowOf(detail).peekNextStartedActivity());

        UserInfoHelper.setIMStatus(true);
        P2PMessageActivity chat = clickTo(detail, connect, P2PMessageActivity.class);
        // The chat shows a card with the title and region tag, the seller's account, and the price
        // with its currency.
        waitForText(root(chat), X5 + "[美规]");
        assertTrue(texts(root(chat)).containsAll(asList("seller_wanghai", "+USD$\t68000.0")));
    }

    /** Model and MSRP currency are optional: such a car is listed, quoted and sent to the seller. */
    @Test
    public void carWithoutModelOrCurrency() throws IOException {
        // Removes both fields from car 1001 before the server serves it.
        serve(data -> {
            entry(data, "cars", 1001).remove("carModel");
            entry(data, "cars", 1001).remove("msrpCurrency");
        });
        // The home list must still show the car.
        waitForText(root(launch(MainActivity.class, new Intent())), X5);
        member(1, "李明");
        AuctionDetailActivity detail = open(1001, X5);
        Dialog confirm = price(clickToDialog(detail.findViewById(R.id.btn_bottom)), "60000");
        // Without a currency, the confirm dialog shows the amount with no symbol.
        assertTrue(texts(confirm).contains("60000.00"));
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        waitForToast("报价成功");

        UserInfoHelper.setIMStatus(true);
        P2PMessageActivity chat = clickTo(detail, detail.findViewById(R.id.btn_connect), P2PMessageActivity.class);
        waitForText(root(chat), X5);
        // Without a currency, the card shows the negotiable-price text instead of an amount.
        assertTrue(texts(root(chat)).contains("价格面议"));
    }

    /** The backend's answer for the car as user 1 sees it. */
    private JsonObject info(long carId) throws IOException {
        // Queries the backend directly as user 1, without going through the app.
        URL url = new URL(mServer.baseUrl() + "/wap/auction/showAuction.json?userId=1&auctionCarId=" + carId);
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Reads the result object and then its Info.
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("Info");
        }
    }

    private JsonObject car(long carId) throws IOException {
        // The car record sits under data, then auctionCar, in that answer.
        return info(carId).getAsJsonObject("data").getAsJsonObject("auctionCar");
    }
}
