/*
 * Prints the stack trace of each failure from the AppLauncher run, then one verdict line, and
 * turns the result into the exit status: 0 when every test passed, 1 otherwise.
 */
package tv.u.android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() of the start command: runs AppLauncher (a Robolectric JUnit class) through JUnitCore. */
public class RunApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) System.out.println("FAILED: " + failure.getTrace());
        System.out.println(result.wasSuccessful() ? "app start OK" : "app start FAILED");
        // Robolectric keeps a non-daemon main thread alive: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
