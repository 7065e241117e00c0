/*
 * Stories list screen that can be refreshed: the controller sets up content, list and ad, and
 * receives refresh, resume and pause.
 */
package tv.u.android.view.activity;

import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.StoriesScreenController;

public class StoriesScreen extends BaseActivity implements IRefreshableScreen {

	private StoriesScreenController controller = new StoriesScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.stories_screen);
		
		// init runs before the list and ad are set up.
		controller.init();
		controller.initListItems();
		controller.initAd();
	}

	@Override
	public void onResume() {
		// The controller is notified before the superclass resumes.
		controller.onResume();
		super.onResume();
	}

	@Override
	public void refresh() {
		controller.refresh();
	}

	@Override
	protected void onPause() {
		// The controller pauses before the superclass does.
		controller.onPause();
		super.onPause();
	}
}
