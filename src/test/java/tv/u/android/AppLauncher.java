/*
 * start sends all of the app's plain HTTP to a local stub server by setting the JVM's proxy
 * properties. It then builds the launcher activity from the launch intent and pumps the main
 * looper until that activity asks to start another one. That intent builds MainTabScreen. After a
 * pause for its workers, start prints the tab labels, the current tab's activity and every visible
 * non-empty text, and draws the decor view into a PNG.
 */
package tv.u.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import newsapi.NewsApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import tv.u.android.view.activity.MainTabScreen;
import tv.u.android.view.activity.SplashScreen;

/**
 * The start, as a phone does it: the stub API server, then the manifest's launcher activity, whose
 * timer opens the main screen. Prints the tabs and the current tab's texts and writes a screenshot.
 * Not a test (surefire's default includes skip it): run through RunApp, see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // start(0) is read back through getPort, so the proxy points at whichever port the server
        // got.
        NewsApiServer server = NewsApiServer.start(0);
        // These properties apply to the whole JVM, so every plain HTTP url the app opens goes to
        // the stub.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // The intent the home screen would send, so the manifest decides which activity opens.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        System.out.println("=== splash screen shown, waiting for its timer");
        // peek leaves the started intent in place; getNextStartedActivity on the next line takes
        // it.
        AppTestCase.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        MainTabScreen main = Robolectric.buildActivity(MainTabScreen.class, next).setup().get();
        // The fixed sleep gives the main screen's worker threads time; waitFor with a condition
        // already true then idles the main looper once to apply what they posted.
        Thread.sleep(1500);
        AppTestCase.waitFor(() -> true);
        TabWidget tabs = main.getTabHost().getTabWidget();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's label is read from its R.id.tabsText view, and labels are joined with " |
            // ".
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText());
        }
        System.out.println("=== main screen, tabs: " + titles);
        System.out.println("=== current tab: " + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
        printTexts(main.getTabHost().getTabContentView(), "  ");
        View root = main.getWindow().getDecorView();
        // The Config qualifiers give 360x640 dp at mdpi, where one dp is one pixel, so the bitmap
        // is 360x640 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the parent folders are created if missing.
        File png = new File("target/screenshots/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view, String indent) {
        // A hidden view is skipped with its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order; indent stays the same at every depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
