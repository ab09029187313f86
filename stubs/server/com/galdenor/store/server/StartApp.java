/*
 * Sets the store.base.url system property to the local server's address before MainActivity is
 * built. After each tab click, settle alternates 30 main-looper idles with 50 ms sleeps (about 1.5
 * s). A depth-first walk then skips invisible subtrees and flattens line breaks. The finally block
 * stops the server even when a step throws.
 */
package com.galdenor.store.server;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenor.store.MainActivity;
import com.galdenor.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start launcher (not a test of the suite; README: run with -Dtest=StartApp): starts the
 * backend replacement with stubs/server/data.json or the file in -Dstore.data, launches
 * MainActivity in Robolectric with native graphics, prints each tab's visible texts and writes a
 * PNG screenshot of each tab to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_market, R.id.tab_mine};
    private static final String[] NAMES = {"home", "market", "mine"};

    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start(Paths.get(System.getProperty("store.data", "stubs/server/data.json")));
        System.setProperty("store.base.url", server.baseUrl());
        System.out.println("backend replacement at " + server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int i = 0; i < TABS.length; i++) {
                activity.findViewById(TABS[i]).performClick();
                settle();
                View root = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                collectTexts(root, texts);
                System.out.println("== tab " + NAMES[i] + " ==");
                for (String text : texts) System.out.println("  " + text);
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(dir, "tab_" + NAMES[i] + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  screenshot: " + png.getPath());
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the requests answer and the main thread draw their results. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
