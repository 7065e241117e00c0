/*
 * Screen for sending a comment: it shows the comment layout under a custom text title, and a
 * controller fills in the title.
 */
package tv.u.android.view.activity;

import android.os.Bundle;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.CommentSendScreenController;

public class CommentSendScreen extends BaseActivity {

	/**
	 * The controller is given the activity at construction, before onCreate, so it must not touch
	 * views until its init calls.
	 */
	private CommentSendScreenController controller = new CommentSendScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Window features must be requested before setContentView.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );		
		setContentView(R.layout.comment_add_screen);
        // The custom title layout can only be set once the content view exists.
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.simple_text_title );
        
        controller.initTitle();
        
	}
	
	
	
}
