/*
 * Shadows SdkSandboxActivityAuthority from SDK 34 up so that isSdkSandboxActivityIntent always
 * reports false, sending every launched activity down the ordinary path.
 */
package tv.u.android.shadows;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * API 35's ActivityThread.performLaunchActivity (used by LocalActivityManager, i.e. TabHost intent content)
 * calls isSdkSandboxActivityIntent(mSystemContext, intent), and mSystemContext is null under Robolectric.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class NoSdkSandboxShadow {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Neither argument is read, so a null context cannot fail here.
        return false;
    }
}
