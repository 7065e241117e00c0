/*
 * Story info screen shown as HTML in the shared web view layout and title; the controller sets up
 * title, content and ad, and follows resume and pause.
 */
package tv.u.android.view.activity;

import android.os.Bundle;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.StoryInfoHtmlScreenController;

public class StoryInfoHtmlScreen extends BaseActivity{
	
	private StoryInfoHtmlScreenController controller = new StoryInfoHtmlScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires.
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
        
		setContentView(R.layout.webview_screen);
        // The title is set after the content view, so initTitle below can reach it.
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.title );
        
        controller.initTitle();
        // Content is set up after the title and before the ad.
        controller.init();
        controller.initAd();
	}
	
	@Override
	public void onResume() {
		// The controller is notified before the superclass resumes, and pauses before it below.
		controller.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		controller.onPause();
		super.onPause();
	}
}
