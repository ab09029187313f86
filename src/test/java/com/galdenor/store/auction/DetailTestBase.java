package com.galdenor.store.auction;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.galdenor.store.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the car detail's tests: open a car, click through to a screen or a dialog. */
abstract class DetailTestBase extends AppTest {

    static final String X5 = "2019款 宝马X5 xDrive40i";
    static final String P911 = "2019款 保时捷911 Carrera S";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** A logged-in paid member. */
    void member(long userId, String nickname) {
        login(userId, nickname);
        mServer.markPaid(userId);
    }

    AuctionDetailActivity open(long carId, String title) {
        AuctionDetailActivity detail = launch(AuctionDetailActivity.class, AuctionDetailActivity.createIntent(app(), carId));
        waitForText(root(detail), title);
        return detail;
    }

    /** Clicks and opens the screen the click starts (gated clicks ask the server first). */
    <T extends Activity> T clickTo(Activity from, View view, Class<T> type) {
        view.performClick();
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return launchNext(from, type);
    }

    /** Clicks and returns the dialog the click shows. */
    static Dialog clickToDialog(View view) {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
