/*
 * Screen for posting a comment under a custom text title; the controller sets up content, title
 * and handlers in that order and is told on resume.
 */
package tv.u.android.view.activity;

import android.os.Bundle;
import android.view.Window;

import tv.u.android.R;
import tv.u.android.controller.PostCommentScreenController;

public class PostCommentScreen extends BaseActivity {

	private PostCommentScreenController controller = new PostCommentScreenController( this );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Requested before setContentView, as the window requires.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );		
		setContentView(R.layout.post_comment_screen);
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.simple_text_title );
		
		// init runs first so the title and handlers work on prepared content.
		controller.init();
		controller.initTitle();
		controller.addHandlers();
	}

	@Override
	public void onResume() {
		// The controller is notified before the superclass resumes.
		controller.onResume();
		super.onResume();
	}

}
