/*
 * Web view screen under a custom text title; the controller sets up content first and then the
 * title.
 */
package tv.u.android.view.activity;

import android.os.Bundle;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.WebViewScreenController;

public class WebViewScreen extends BaseActivity {

	private WebViewScreenController controller = new WebViewScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Requested before setContentView, as the window requires.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );		
		setContentView(R.layout.web_view_screen);
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.simple_text_title );
		
		// Content is set up before the title.
		controller.init();
		controller.initTitle();
		
	}

}
