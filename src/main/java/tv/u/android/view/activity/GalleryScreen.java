/*
 * Single gallery screen with a custom gallery title: the controller sets up content and then
 * attaches handlers, and it is told when the screen resumes.
 */
package tv.u.android.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.GalleryScreenController;

public class GalleryScreen extends BaseActivity {

	private GalleryScreenController controller = new GalleryScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the feature fails.
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );        
		
		setContentView(R.layout.gallery_screen);
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.gallery_title );  
		
		// Handlers are added after init, so the views they bind to are already set up.
		controller.init();
		controller.addHandlers();
	}


	/**
	 * Only defers to the superclass; the screen adds no handling of its own for configuration
	 * changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onResume() {
		// The controller is notified before the superclass resumes.
		controller.onResume();
		super.onResume();
	}
	
	
	
	
}
