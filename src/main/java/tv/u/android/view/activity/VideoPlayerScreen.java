/*
 * Video player screen: it inflates the player layout and hands setup to its controller.
 */
package tv.u.android.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.VideoPlayerScreenController;

public class VideoPlayerScreen extends BaseActivity {

	private VideoPlayerScreenController controller = new VideoPlayerScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.video_player_screen);
        
        // Runs after setContentView so the controller can reach the player's views.
        controller.init();
	}

	/**
	 * Only defers to the superclass; no handling of its own.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
}
