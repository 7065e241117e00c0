/*
 * Drives the two-step story form opened by the main tab controller, which may pass an image as the
 * "imageUri" extra. The first step takes the story text; the second takes name, email, location
 * and phone. Then it submits on a background thread and returns RESULT_OK or RESULT_CANCELED to
 * the caller. The caller shows a thank-you only for RESULT_OK. init must run before the handlers
 * because it creates the CreateStoryInfo they fill.
 */
package tv.u.android.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import tv.u.android.R;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.CreateStoryInfo;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.PostStoryScreen;
import tv.u.android.view.activity.WebViewScreen;

public class PostStoryScreenController {
	
	private CreateStoryInfo storyInfo;
	
	private PostStoryScreen activity;
	
	
	public PostStoryScreenController(PostStoryScreen activity) {
		this.activity = activity;
	}
	
	public void init() {
		this.storyInfo = new CreateStoryInfo();
		
		// The image URI is turned into a file path for the upload; with no URI the story has no
		// path set.
		Uri uri = (Uri)activity.getIntent().getExtras().get("imageUri");
		if (uri != null) {
			storyInfo.setPath(Utils.getPathByUri(activity, uri));
		}
		
	}
	
	public void onResume() {
		EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendView("android_app/share_story");
	}
	

	public void initTitle() {
		TextView text = (TextView)activity.findViewById(R.id.text);
		text.setText("Story Description");
	}
	
	public void addHandlers() {
		activity.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The story text is saved before it is checked, so a rejected draft is still held.
				storyInfo.setStory(((EditText)activity.findViewById(R.id.story_text)).getText().toString());
				if(Utils.isEmpty(storyInfo.getStory())) {
					Utils.showSimpleDialog(activity, "Story cannot be empty");
				} else {
					// Swaps the story step for the contact step and the title text for the logo.
					activity.findViewById(R.id.story_layout).setVisibility(View.GONE);
					activity.findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.text).setVisibility(View.GONE);
					activity.findViewById(R.id.logo).setVisibility(View.VISIBLE);
				}
			}
		});

		// The terms page opens in WebViewScreen through the "url" extra.
		activity.findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebViewScreen.class);
				intent.putExtra("url","http://mobile.site.example/mobile/info.aspx?pageid=1870&appPage=true");
				activity.startActivity(intent);
				
			}
		});
		
		activity.findViewById(R.id.post_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				storyInfo.setName(((EditText)activity.findViewById(R.id.name)).getText().toString());
				storyInfo.setEmail(((EditText)activity.findViewById(R.id.email)).getText().toString());
				storyInfo.setLocation(((EditText)activity.findViewById(R.id.location)).getText().toString());
				// Phone is collected, but only name, email and location are required.
				storyInfo.setPhone(((EditText)activity.findViewById(R.id.phone)).getText().toString());
				if(Utils.isEmpty(storyInfo.getName()) ||
						Utils.isEmpty(storyInfo.getEmail()) ||
						Utils.isEmpty(storyInfo .getLocation())) {
					Utils.showSimpleDialog(activity, "Please fill all the fields");
				}
				else
				{
					// The analytics event is sent once validation passes, before the network
					// result is known.
					EasyTracker.getTracker().sendEvent("android_app/submit_story", "image", "", 0L);
					final ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
					dialog.show();
					
					Thread thread = new Thread(new Runnable() {
						public void run() {
							// Submission runs off the UI thread; only its boolean result is passed
							// back to it.
							final boolean status = DataProvider.getInstance().getRemoteService().submitYourStory(storyInfo);
							dialog.cancel();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The caller's onActivityResult checks only the result code,
									// so the starting intent is returned unchanged.
									Intent intent = activity.getIntent();
									if(status) {
										activity.setResult(Activity.RESULT_OK, intent);
									} else {
										activity.setResult(Activity.RESULT_CANCELED, intent);
									}
									activity.finish();
								}
							});
						}
					});
					thread.start();
				}
			}
		});
		
	}
}
