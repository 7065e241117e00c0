/*
 * Splash screen: it extends Activity directly, so it is not counted as a started screen, and its
 * controller starts a timer once the layout is shown.
 */
package tv.u.android.view.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.u.android.R;
import tv.u.android.controller.SplashScreenController;

public class SplashScreen extends Activity {

	private SplashScreenController controller = new SplashScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		controller.startTimer();
	}
}
