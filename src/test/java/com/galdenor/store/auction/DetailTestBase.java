package com.galdenor.store.auction;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.galdenor.store.AppTest;
import com.galdenor.store.server.StoreServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the car detail's tests: open a car, click through to a screen or a dialog. */
abstract class DetailTestBase extends AppTest {

    /**
     * Exact titles the detail tests wait for before they click on.
     */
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

    /** Restarts the backend on a copy of the data file that edit has changed. */
    void serve(Consumer<JsonObject> edit) throws IOException {
        // Each call starts again from the file on disk, so edits from earlier calls do not add up.
        // The relative path needs the project root as the working directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path copy = Files.createTempFile("data", ".json");
        Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first. The app takes its address from the property, so the
        // property must follow the new server.
        mServer.stop();
        mServer = StoreServer.start(copy);
        System.setProperty("store.base.url", mServer.baseUrl());
    }

    /** The entry of the car in one of the data file's lists. */
    static JsonObject entry(JsonObject data, String list, long carId) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            // Returns the first entry with that id. An entry without auctionCarId fails here.
            if (e.getAsJsonObject().get("auctionCarId").getAsLong() == carId) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + carId + " in " + list);
    }

    AuctionDetailActivity open(long carId, String title) {
        AuctionDetailActivity detail = launch(AuctionDetailActivity.class, AuctionDetailActivity.createIntent(app(), carId));
        waitForText(root(detail), title);
        return detail;
    }

    /** Clicks and opens the screen the click starts (gated clicks ask the server first). */
    <T extends Activity> T clickTo(Activity from, View view, Class<T> type) {
        view.performClick();
        // A gated click starts its screen only after the server answers, so this waits for the
        // start before launchNext builds the screen.
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return launchNext(from, type);
    }

    /** Clicks and returns the dialog the click shows. */
    static Dialog clickToDialog(View view) {
        // An older dialog that is still showing must not count as the click's dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
