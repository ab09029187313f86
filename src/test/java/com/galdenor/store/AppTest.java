package com.galdenor.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenor.store.domain.UserInfo;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.server.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend replacement (stubs/server/data.json) for each test, the
 * app pointed at it, nobody logged in, and the screens a test opens closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StoreServer mServer;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    /**
     * Order matters: the server must be up before its URL is published, and the user is cleared so
     * no login carries over from an earlier test.
     */
    @Before
    public void startBackend() {
        mServer = StoreServer.start(Paths.get("stubs/server/data.json"));
        System.setProperty("store.base.url", mServer.baseUrl());
        UserInfoHelper.setUserInfo(null);
    }

    @After
    public void stopBackend() {
        // Screens opened through launch are closed while the backend still answers. JUnit builds a
        // new instance per test, so mControllers never holds an earlier test's screens.
        for (ActivityController<?> controller : mControllers) controller.pause().stop().destroy();
        mServer.stop();
        System.clearProperty("store.base.url");
    }

    /** Opens a screen as the system would, through its whole start-up. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the whole create, start, resume and visible sequence.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Opens the screen that {@code from} last started, with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call sees the one started after
        // it. The failure message shows the intent actually started, or null if there was none.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return launch(type, next);
    }

    /** Logs a user of the data file in, as the H5 login page does through the bridge. */
    protected static UserInfo login(long userId, String nickname) {
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.nickname = nickname;
        // The IM account and token are derived from the id: 7 gives "user7" and "token7". No
        // request is made.
        user.imAccid = "user" + userId;
        user.imToken = "token" + userId;
        UserInfoHelper.setUserInfo(user);
        return user;
    }

    /** Runs what is queued on the main thread. */
    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds; requests answer on background threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is wall time, 10 s. The condition is checked after each idle, so one that
        // already holds returns without sleeping. The sleeps give background threads time to
        // answer.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a visible view under root shows the text. */
    protected static void waitForText(View root, String text) {
        // The message is built before waiting, so on a timeout it lists the texts present when the
        // wait began.
        waitFor("\"" + text + "\" in " + texts(root), () -> texts(root).contains(text));
    }

    /** The texts of the visible text views under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view skips its whole subtree, even children that are VISIBLE themselves. Texts
        // are gathered depth first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
