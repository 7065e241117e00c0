/*
 * Base for most screens: it keeps ScreensManager's shared count of started screens, adding one in
 * onStart and removing one in onStop.
 */
package tv.u.android.view.activity;

import android.app.Activity;

import tv.u.android.view.ScreensManager;

public class BaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		if ( ScreensManager.INSTANSE.getScreensCount() == 0 ) {
			// On the first start seen with no other screen running, the shared first-start flag is
			// cleared, so this runs once.
			if ( ScreensManager.INSTANSE.isFirstStart() ) {
				ScreensManager.INSTANSE.setFirstStart( false );
			} else if ( this instanceof IRefreshableScreen ){
			}
		}
		// The count goes up only after the zero check, so the check sees the count from before
		// this screen started.
		ScreensManager.INSTANSE.increaseScreensCount();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ScreensManager.INSTANSE.decreaseScreensCount();
	}
	
	
}
