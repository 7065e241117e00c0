package tv.u.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.SimpleVideoScreenController;

/**
 * Video list screen with its own custom title: the controller builds title, list and handlers, and
 * it receives activity results, saved state and resume events.
 */
public class SimpleVideoScreen extends BaseActivity {

	private SimpleVideoScreenController controller = new SimpleVideoScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE ); 
        
		setContentView(R.layout.simple_videos_screen);
        // The title layout is set after the content view, so initTitle below can reach its views.
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.simple_videos_title );     
		
        // Title, then list, then handlers, so the handlers bind to views that exist.
        controller.initTitle();
        controller.initListItems();
		controller.addHandlers();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the controller; the superclass is not called.
		controller.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The superclass saves view state first, then the controller adds its entries to the
		// bundle.
		controller.onSaveInstanceState( outState );
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// View state is restored before the controller reads its entries back.
		controller.onRestoreInstanceState( savedInstanceState );
	}

	@Override
	public void onResume() {
		controller.onResume();
		super.onResume();
	}
}
