/*
 * Weather screen that can be refreshed: the controller sets up content, handlers and ad, and
 * receives refresh, resume and pause.
 */
package tv.u.android.view.activity;

import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.WeatherScreenController;

public class WeatherScreen extends BaseActivity implements IRefreshableScreen {
	
	private WeatherScreenController controller = new WeatherScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_screen);
        // init runs before handlers so they bind to prepared views, and the ad comes last.
        controller.init();
        controller.addHandlers();
        controller.initAd();
	}

	@Override
	public void refresh() {
		controller.refresh();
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
