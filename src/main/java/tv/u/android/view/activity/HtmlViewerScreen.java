/*
 * Screen that inflates an HTML viewer layout and lets its controller fill it in.
 */
package tv.u.android.view.activity;

import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.HtmlViewerScreenController;

public class HtmlViewerScreen extends BaseActivity {
	
	private HtmlViewerScreenController controller = new HtmlViewerScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.html_viewer_screen);		
		// Runs after setContentView so the controller can find the layout's views.
		controller.init();
	}
}
