/*
 * Checks the launcher path. SplashScreen fetches the app pages from the test server into local
 * storage, stays up at least three seconds, then starts MainTabScreen and finishes. It does the
 * same even when the fetch fails.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.AppPage;
import tv.u.android.view.activity.MainTabScreen;
import tv.u.android.view.activity.SplashScreen;

public class StartTest extends AppTestCase {

    @Test
    public void splashImportsPagesInServerOrderThenOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Time is measured from before the splash is built, so this holds only if the splash waits
        // out its full time.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainTabScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Pages come back from local storage in the server's order: position 0 is News under
        // category 101, and position 7 is Blogs with id 7.
        List<AppPage> pages = DataProvider.getInstance().getLocalService(app).getAppPages();
        assertEquals("News", pages.get(0).getTitle());
        assertEquals(101, pages.get(0).getCategoryID());
        assertEquals("Blogs", pages.get(7).getTitle());
        assertEquals(7, pages.get(7).getId());
    }

    @Test
    public void splashOpensTheMainScreenAfterItsTimeWhenThePagesCannotBeFetched() throws Exception {
        // With the server stopped the fetch fails, yet the splash must still wait out its time
        // before moving on.
        server.stop();
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        // The main screen built from the started intent gets no pages, so it has no tabs.
        assertEquals(0, Robolectric.buildActivity(MainTabScreen.class, main).setup().get().getTabHost().getTabWidget().getTabCount());
    }
}
