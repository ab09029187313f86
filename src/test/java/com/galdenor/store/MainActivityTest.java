/*
 * Launches the main screen and waits for home content from the data file. It then clicks each tab
 * button and checks that exactly the expected fragment is the one visible, and, for the market
 * tab, that the selection state moved.
 */
package com.galdenor.store;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galdenor.store.browser.WebFragment;
import com.galdenor.store.home.HomeAuctionFragment;
import com.galdenor.store.home.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app starts on its main screen with the three tabs. */
public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = launch(MainActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        // Home content comes from the backend on a background thread, so the test waits for it
        // before touching any tab.
        waitForText(root, "2019款 宝马X5 xDrive40i");

        activity.findViewById(R.id.tab_market).performClick();
        // Runs the fragment switch that the click queued on the main thread.
        idle();
        Fragment market = visible(activity);
        assertTrue(market instanceof HomeAuctionFragment);
        assertTrue(activity.findViewById(R.id.tab_market).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());

        activity.findViewById(R.id.tab_mine).performClick();
        idle();
        assertTrue(visible(activity) instanceof WebFragment);
        activity.findViewById(R.id.tab_home).performClick();
        idle();
        assertTrue(visible(activity) instanceof HomeFragment);
    }

    /**
     * A fragment counts as shown when it has a view and is not hidden. The method fails if two
     * fragments qualify and returns null if none does.
     */
    private static Fragment visible(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && !fragment.isHidden()) {
                assertTrue("one tab at a time", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }
}
