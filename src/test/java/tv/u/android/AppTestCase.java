/*
 * Base class for Robolectric tests that reach the network. Each test gets its own stub server,
 * started before it and stopped after it, with the JVM proxy pointing at that server. Two static
 * helpers serve subclasses: importPages stores pages through the app's real remote and local
 * services, and waitFor pumps the main looper until a condition holds.
 */
package tv.u.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.List;
import java.util.concurrent.Callable;
import newsapi.NewsApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.AppPage;

/**
 * Runs each test against a fresh stub news API server, which the app reaches as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected NewsApiServer server;

    @Before
    public void startServer() {
        server = NewsApiServer.start(0);
        // Set for the whole JVM, so the app's plain HTTP urls reach this test's server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the server's pages with ids in server order, as the splash screen does. */
    public static void importPages() {
        List<AppPage> pages = DataProvider.getInstance().getRemoteService().getAppPages();
        // Ids 0 to n-1 follow server order and overwrite any id the server sent.
        for (int i = 0; i < pages.size(); i++) pages.get(i).setId(i);
        DataProvider.getInstance().getLocalService(RuntimeEnvironment.getApplication()).saveAppPages(pages);
    }

    /** Runs the main looper, where the app's worker threads post their results, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails the test after 15 seconds of polling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // Each round runs what is queued on the main looper, then sleeps 20 ms so worker
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle after the condition holds runs anything posted along with it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
