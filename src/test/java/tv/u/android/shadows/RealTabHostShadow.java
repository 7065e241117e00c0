package tv.u.android.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's fake ShadowTabHost: no @Implementation methods, so the real TabHost code runs. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {}
