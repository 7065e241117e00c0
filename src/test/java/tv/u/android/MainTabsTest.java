/*
 * Checks the main tabbed screen: one tab per imported page, the activity each page kind opens,
 * horizontal swipes that change tabs, and the refresh button. openMain seeds the pages and builds
 * the screen in touch mode. current returns the activity hosted by the selected tab, which the
 * routing and refresh checks inspect. swipe sends a down, move and up sequence to the screen's
 * dispatchTouchEvent.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tv.u.android.view.activity.*;

public class MainTabsTest extends AppTestCase {

    /** The main screen as the splash opens it, on a touch screen. */
    static MainTabScreen openMain() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        importPages();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabScreen.class);
        return Robolectric.buildActivity(MainTabScreen.class, intent).setup().get();
    }

    static Activity current(MainTabScreen main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void oneTabPerPageRoutedByItsKind() throws Exception {
        MainTabScreen main = openMain();
        TabWidget tabs = main.getTabHost().getTabWidget();
        // Expected titles and screens follow tab order; the Blogs page ends up on UnknownScreen.
        String[] titles = {"News", "Sport", "Most Popular", "Videos", "Galleries", "Weather", "About", "Blogs"};
        Class<?>[] screens = {StoriesScreen.class, StoriesScreen.class, StoriesScreen.class, VideosScreen.class,
                GalleriesScreen.class, WeatherScreen.class, HtmlViewerScreen.class, UnknownScreen.class};
        assertEquals(8, tabs.getTabCount());
        for (int i = 0; i < 8; i++) {
            View tab = tabs.getChildTabViewAt(i);
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tabsText)).getText().toString());
            tab.performClick();
            assertEquals(screens[i], current(main).getClass());
        }
        // Reselecting tabs checks the extras routing passes: a tag guid for Most Popular, category
        // id 102 for Sport, and the About page's URL loaded into its web view.
        tabs.getChildTabViewAt(2).performClick();
        assertEquals("tag-most-popular", current(main).getIntent().getStringExtra("tagGuid"));
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(102, current(main).getIntent().getIntExtra("categoryId", 0));
        tabs.getChildTabViewAt(6).performClick();
        assertEquals("http://m.newsapp.example/pages/about.html",
                shadowOf((android.webkit.WebView) current(main).findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    static void swipe(MainTabScreen main, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        // The move event at the midpoint gives a gesture a start, a middle and an end; events are
        // 40 ms apart and coordinates are in pixels.
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, actions[i], xs[i], y, 0));
        }
    }

    @Test
    public void flingsBelowHeaderChangeTabsWithinBoundsAndStripFollows() throws Exception {
        MainTabScreen main = openMain();
        // Heights are scaled by density so that 60dp falls in the header band and 200dp below it
        // on any screen.
        float dp = main.getResources().getDisplayMetrics().density;
        float below = 200 * dp, header = 60 * dp;
        // On the first tab a rightward swipe stays at 0, a leftward swipe moves to 1, and a swipe
        // across the header is ignored.
        swipe(main, 50, 300, below);
        assertEquals(0, main.getTabHost().getCurrentTab());
        swipe(main, 300, 50, below);
        assertEquals(1, main.getTabHost().getCurrentTab());
        swipe(main, 50, 300, header);
        assertEquals(1, main.getTabHost().getCurrentTab());
        swipe(main, 50, 300, below);
        assertEquals(0, main.getTabHost().getCurrentTab());
        // Selecting tab 5 scrolls the tab strip so that the tab's right edge is in view.
        View strip = main.findViewById(R.id.scroll_view), far = main.getTabHost().getTabWidget().getChildTabViewAt(5);
        far.performClick();
        assertTrue(strip.getScrollX() > 0 && far.getRight() <= strip.getScrollX() + strip.getWidth());
        // On the last tab, 7, a leftward swipe stays put and a rightward one moves back to 6.
        main.getTabHost().getTabWidget().getChildTabViewAt(7).performClick();
        swipe(main, 300, 50, below);
        assertEquals(7, main.getTabHost().getCurrentTab());
        swipe(main, 50, 300, below);
        assertEquals(6, main.getTabHost().getCurrentTab());
    }

    @Test
    public void refreshButtonReloadsTheStoriesTab() throws Exception {
        MainTabScreen main = openMain();
        // The stories tab's progress view shows again on refresh and hides when the reload ends.
        View progress = current(main).findViewById(R.id.progress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        main.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
    }
}
