/*
 * Galleries list screen that can be refreshed: it passes creation, refresh, resume and pause to
 * its controller, which fills the list and the ad.
 */
package tv.u.android.view.activity;

import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.GalleriesScreenController;

public class GalleriesScreen extends BaseActivity implements IRefreshableScreen {

	private GalleriesScreenController controller = new GalleriesScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.galleries_screen);
		
		// The list is set up before the ad, both after the layout is inflated.
		controller.initListItems();
		controller.initAd();
	}


	@Override
	public void refresh() {
		controller.refresh();
	}

	@Override
	public void onResume() {
		// The controller resumes before the superclass does, the same order as onPause below.
		controller.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		controller.onPause();
		super.onPause();
	}
}
