/*
 * Story info screen that uses the shared title but hides its refresh and second action buttons,
 * then lets the controller fill in the content.
 */
package tv.u.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.StoryInfoScreenController;

public class StoryInfoScreen extends BaseActivity{

	private StoryInfoScreenController controller = new StoryInfoScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
        
		setContentView(R.layout.story_info_screen);
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.title ); 
        
        // These lookups run after the title layout is set, so both views can be found and hidden.
        findViewById( R.id.refresh ).setVisibility( View.GONE );
        findViewById( R.id.second_action ).setVisibility( View.GONE );
        
        // init runs last, after the title's buttons are hidden.
        controller.init();
	}
}
