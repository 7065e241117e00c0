package tv.u.android.view.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.MainTabScreenController;

/**
 * Tab host screen: it extends TabActivity rather than BaseActivity, so it takes no part in the
 * started-screen count. It builds tabs and handlers through its controller and routes touches,
 * activity results and saved state to that controller.
 */
public class MainTabScreen extends TabActivity {

	private MainTabScreenController controller = new MainTabScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
        
        setContentView( R.layout.main_tab_screen );
        // The custom title is set after the content view, as the window requires.
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.title );     
        // Tabs are built before handlers so the handlers have tabs to attach to.
        controller.initTabs();
        controller.addHandlers();
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The controller sees every touch first; the event is still dispatched normally and its
		// result returned.
		controller.dispatchTouchEvent( ev );
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the controller; the superclass is not called.
		controller.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The superclass saves view state first, then the controller adds its own entries to the
		// same bundle.
		super.onSaveInstanceState(outState);
		controller.onSaveInstanceState( outState );
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// View state is restored before the controller reads its entries back.
		controller.onRestoreInstanceState( savedInstanceState );
	}
	
}
