package tv.u.android.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;

/** Replaces ShadowActivityGroup (whose getCurrentActivity() returns a field nobody sets). */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends RealParentActivityShadow {}
