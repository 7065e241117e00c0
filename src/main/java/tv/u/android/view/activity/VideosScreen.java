/*
 * Videos list screen that can be refreshed: the controller builds the list and ad and receives
 * refresh, resume and pause.
 */
package tv.u.android.view.activity;

import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.VideosScreenController;

public class VideosScreen extends BaseActivity implements IRefreshableScreen {

	private VideosScreenController controller = new VideosScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_screen);
		
		// The list is set up before the ad.
		controller.initListItems();
		controller.initAd();
	}

	@Override
	public void onResume() {
		// Here the superclass resumes before the controller, unlike the sibling screens.
		super.onResume();
		controller.onResume();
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
