/*
 * Shadows Activity so that getParent prefers the parent set through the shadow and otherwise reads
 * the framework's own mParent field by reflection; the ActivityGroup and TabActivity shadows
 * inherit this.
 */
package tv.u.android.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * ShadowActivity.getParent() returns a shadow-only field (set by setParent), so an activity hosted in a
 * TabActivity (LocalActivityManager) would see null. Fall back to the real Activity.mParent.
 */
@Implements(Activity.class)
public class RealParentActivityShadow extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity shadowParent = super.getParent();
        // The result is null only when neither parent is set.
        return shadowParent != null ? shadowParent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
