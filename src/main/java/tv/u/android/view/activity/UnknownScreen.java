/*
 * Screen with no behavior of its own; it only takes part in the started-screen counting it
 * inherits.
 */
package tv.u.android.view.activity;

public class UnknownScreen extends BaseActivity {
	
}
