/*
 * Drives the app's web screens under Robolectric. The mine tab of MainActivity and each
 * WebActivity host an X5 WebView: page reaches the system WebView beneath it, and bridge reaches
 * the JavaScript object registered on it as ETCJsBridge. Tests call bridge methods directly, as
 * page script would, and feed load events straight into the WebViewClient. They then check the
 * views, the user stored by UserInfoHelper and the events posted on RxBus. mineTab runs first in
 * each test, because openPage and bridge read the WebView of the activity it launches.
 */
package com.galdenor.store.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdenor.store.AppTest;
import com.galdenor.store.MainActivity;
import com.galdenor.store.R;
import com.galdenor.store.domain.UserInfo;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.event.AppLogoutEvent;
import com.galdenor.store.event.LoginSuccessEvent;
import com.galdenor.store.utils.RxBus;
import com.galdenor.store.utils.StoreApplication;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's H5 pages and their JS bridge; a stored login survives a restart. */
public class WebBridgeTest extends AppTest {

    /**
     * A successful login answer: code "0" and a result with user id 1, a nickname, and an IM
     * account and token, which loginApp is expected to store and use for the IM login.
     */
    private static final String LOGIN = "{\"code\":\"0\",\"result\":{\"userId\":1,\"nickname\":\"李明\","
            + "\"imAccid\":\"buyer_liming\",\"imToken\":\"tk1\"}}";

    /** The system WebView that the X5 WebView of the screen runs on under Robolectric. */
    public static android.webkit.WebView page(Activity screen) {
        // getView gives the view inside the X5 wrapper. Under Robolectric that view is a system
        // WebView, so the cast lets Robolectric's WebView shadow report the loaded URLs, the
        // client and the interfaces.
        return (android.webkit.WebView) ((WebView) screen.findViewById(R.id.web_view)).getView();
    }

    /** What the screen's page reaches as window.ETCJsBridge. */
    public static WebBridgeInterface bridge(Activity screen) {
        // Looks up the object added under that name with addJavascriptInterface; the cast gives
        // null if nothing was added.
        return (WebBridgeInterface) shadowOf(page(screen)).getJavascriptInterface("ETCJsBridge");
    }

    /**
     * idle lets the tab switch and the page load finish, so that page(main) and bridge(main) find
     * the mine tab's WebView.
     */
    private MainActivity mineTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        return main;
    }

    /** The mine tab's page opens another page through loadWeb. */
    private WebActivity openPage(MainActivity main, String path) {
        // Calls loadWeb as the page's script would. The mine tab is expected to start a
        // WebActivity in response, and launchNext creates it from the started intent.
        bridge(main).loadWeb(path);
        return launchNext(main, WebActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the title's real width
    public void pageOpensFailsReloadsGoesBackAndCloses() {
        MainActivity main = mineTab();
        // The mine tab loads the user center page under the test server's base URL.
        assertEquals(mServer.baseUrl() + "/wap/app/user/center.htm", shadowOf(page(main)).getLastLoadedUrl());
        WebActivity web = openPage(main, "/wap/app/user/membership.htm");
        android.webkit.WebView page = page(web);
        // The path given to loadWeb is loaded with from=app appended.
        String url = mServer.baseUrl() + "/wap/app/user/membership.htm?from=app";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        View progress = web.findViewById(R.id.progress);
        TextView error = web.findViewById(R.id.result_text);
        assertTrue(progress.isShown());
        TextView title = web.findViewById(R.id.title);
        title.setText(url); // a long title, as a page's address

        WebViewClient client = shadowOf(page).getWebViewClient();
        // The error arrives before onPageFinished, as it does from a real WebView, so the screen
        // must remember the failure when the page finishes rather than show the page.
        client.onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(page, url);
        // Advances the main looper by three seconds, so any work the screen posts with a delay of
        // up to that long runs before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        View close = web.findViewById(R.id.btn_close);
        // The title must start right of the close button and end at least one close-button width
        // before the parent's right edge. This needs native graphics, so that the long text gets a
        // real measured width.
        assertTrue("title clear of the icons", title.getLeft() >= close.getRight()
                && title.getRight() <= ((View) title.getParent()).getWidth() - close.getWidth());
        assertFalse(progress.isShown());
        assertFalse(web.findViewById(R.id.web_view).isShown());
        assertTrue(error.isShown());
        assertEquals("网络连接失败，点击刷新", error.getText().toString());

        // Changes the last loaded URL, so the next check proves that tapping the error text loads
        // the original address again.
        page.loadUrl("about:blank"); // the WebView's own error page
        error.performClick();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A finish with no error reported before it shows the WebView again and hides the error
        // text.
        client.onPageFinished(page, url);
        assertTrue(web.findViewById(R.id.web_view).isShown());
        assertFalse(error.isShown());

        String own = mServer.baseUrl() + "/wap/app/user/center.htm";
        // An address under the test server's base URL stays in the same WebView.
        client.shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // Any other site leaves the last loaded URL unchanged and is opened instead with an
        // ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(page, "https://other.example/page.htm");
        assertEquals("other sites stay out of the page", own, shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.htm", browser.getDataString());

        // While there is history, back calls goBack once and keeps the screen open; close finishes
        // it.
        shadowOf(page).setCanGoBack(true);
        web.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.btn_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginFromPageStoresUserClosesPageAndLogsIntoIM() {
        MainActivity main = mineTab();
        View exit = main.findViewById(R.id.btn_exit);
        assertFalse(exit.isShown());
        WebActivity web = openPage(main, "/wap/app/login.htm");

        bridge(web).loginApp(LOGIN);
        idle();
        assertTrue(web.isFinishing());
        UserInfo user = UserInfoHelper.getUserInfo();
        assertEquals(1, user.userId);
        assertEquals("李明", user.nickname);
        assertTrue(UserInfoHelper.getIMStatus());
        assertTrue(exit.isShown());
    }

    @Test
    public void loginWithoutUserPostsEventButStoresNobody() {
        WebActivity web = openPage(mineTab(), "/wap/app/login.htm");
        List<Object> events = new ArrayList<>();
        // Subscribing before the calls makes every LoginSuccessEvent posted afterwards count.
        RxBus.getDefault().toObserverable(LoginSuccessEvent.class).subscribe(events::add);

        // An empty answer must do nothing: no event is posted and the screen stays open.
        bridge(web).loginApp("");
        idle();
        assertTrue(events.isEmpty());
        assertFalse(web.isFinishing());

        // A refused answer still posts one event and closes the page, but stores no user and
        // leaves IM logged out.
        bridge(web).loginApp("{\"code\":\"1\",\"msg\":\"密码错误\"}");
        idle();
        assertEquals(1, events.size());
        assertNull(UserInfoHelper.getUserInfo());
        assertFalse(UserInfoHelper.getIMStatus());
        assertTrue(web.isFinishing());
    }

    @Test
    public void exitButtonOfMineTabLogsOutAfterConfirming() {
        login(1, "李明");
        MainActivity main = mineTab();
        View exit = main.findViewById(R.id.btn_exit);
        assertTrue(exit.isShown());
        List<Object> events = new ArrayList<>();
        RxBus.getDefault().toObserverable(AppLogoutEvent.class).subscribe(events::add);

        // Cancelling keeps user 1 and posts nothing; confirming clears the stored user, posts one
        // AppLogoutEvent and hides the button.
        answerExitDialog(exit, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, UserInfoHelper.getUserInfo().userId);
        assertTrue(events.isEmpty());

        answerExitDialog(exit, DialogInterface.BUTTON_POSITIVE);
        assertNull(UserInfoHelper.getUserInfo());
        assertEquals(1, events.size());
        assertFalse(exit.isShown());

        android.webkit.WebView page = page(main);
        // After logout, an error on the tab page's last URL must still show the error text.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(page).getLastLoadedUrl());
        assertTrue("the reloaded page still shows its failure", main.findViewById(R.id.result_text).isShown());
    }

    /**
     * Taps exit and answers the confirm dialog. The idle after each step lets the dialog show and
     * its handler's effects land before the caller's assertions.
     */
    private static void answerExitDialog(View exit, int button) {
        exit.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void storedLoginSurvivesRestartAndLogsIntoIMAtStart() throws Exception {
        bridge(mineTab()).loginApp(LOGIN);
        idle();

        // Setting the static field sUserInfo to null and rerunning the application's onCreate acts
        // as a restart. The user read afterwards must come from what the login stored, and
        // isLoginIM shows that start-up logged into IM again.
        Field cache = UserInfoHelper.class.getDeclaredField("sUserInfo");
        cache.setAccessible(true);
        cache.set(null, null);
        ((StoreApplication) RuntimeEnvironment.getApplication()).onCreate();

        UserInfo user = UserInfoHelper.getUserInfo();
        assertEquals(1, user.userId);
        assertEquals("buyer_liming", user.imAccid);
        assertTrue(user.isLoginIM);
        assertTrue(mineTab().findViewById(R.id.btn_exit).isShown());
    }
}
