/*
 * Drives a two-step comment form for the item named by the "guid" extra. The first step takes the
 * comment body; the second takes name, email and location. Then it posts on a background thread
 * and, on success, opens the confirmation screen and closes this one. init creates the
 * CreateCommentInfo that the click handlers fill, so it must run before any handler fires.
 */
package tv.u.android.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import tv.u.android.R;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.CreateCommentInfo;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.CommentSendScreen;
import tv.u.android.view.activity.PostCommentScreen;
import tv.u.android.view.activity.WebViewScreen;

public class PostCommentScreenController {
	
	/**
	 * Built in init and filled field by field by the next and post handlers.
	 */
	private CreateCommentInfo commentInfo;
	
	private PostCommentScreen activity;
	
	
	public PostCommentScreenController(PostCommentScreen activity) {
		this.activity = activity;
	}
	
	public void init() {
		this.commentInfo = new CreateCommentInfo();
		// The guid ties the comment to the item it belongs to.
		this.commentInfo.setGuid(activity.getIntent().getStringExtra("guid"));
	}
	
	public void onResume() {
		EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendView("android_app/leave_a_comment");
	}
	

	public void initTitle() {
		TextView text = (TextView)activity.findViewById(R.id.text);
		text.setText("Comment");
	}
	
	public void addHandlers() {
		activity.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The body is stored before validation, so it is kept even when rejected.
				commentInfo.setBody(((EditText)activity.findViewById(R.id.comment_text)).getText().toString());
				if(Utils.isEmpty(commentInfo.getBody())) {
					Utils.showSimpleDialog(activity, "Comment cannot be empty");
				} else {
					// Swaps the body step for the contact step and the title text for the logo.
					activity.findViewById(R.id.comment_layout).setVisibility(View.GONE);
					activity.findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.text).setVisibility(View.GONE);
					activity.findViewById(R.id.logo).setVisibility(View.VISIBLE);
				}
			}
		});
		
		activity.findViewById(R.id.post_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commentInfo.setName(((EditText)activity.findViewById(R.id.name)).getText().toString());
				commentInfo.setEmail(((EditText)activity.findViewById(R.id.email)).getText().toString());
				commentInfo.setLocation(((EditText)activity.findViewById(R.id.location)).getText().toString());
				// All three contact fields are required; any empty one stops the post before a
				// dialog or thread starts.
				if(Utils.isEmpty(commentInfo.getName()) ||
						Utils.isEmpty(commentInfo.getEmail()) ||
						Utils.isEmpty(commentInfo .getLocation())) {
					Utils.showSimpleDialog(activity, "Please fill all the fields");
					return;
				}
				// The spinner covers the network call and is cancelled once it returns.
				final ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
				dialog.show();
				
				Thread thread = new Thread(new Runnable() {
					public void run() {
						// Posting runs off the UI thread; only the boolean result is passed back
						// to it.
						final boolean status = DataProvider.getInstance().getRemoteService().postComment(commentInfo);
						dialog.cancel();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On a false result the form stays open as it was.
								if(status) {
									activity.startActivity(new Intent(activity, CommentSendScreen.class));
									activity.finish();
								}
							}
						});
					}
				});
				thread.start();
			}
		});
		
		// The rules page opens in WebViewScreen, which takes its address from the "url" extra.
		activity.findViewById(R.id.rules).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebViewScreen.class);
				intent.putExtra("url","http://mobile.site.example/mobile/info.aspx?pageid=1190&appPage=true");
				activity.startActivity(intent);
				
			}
		});
		
	}
}
