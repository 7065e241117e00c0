/*
 * Fetches a story by the intent's guid on a background thread, then fetches its comments and
 * renders them into the Comments.html template from assets in a WebView. A progress dialog covers
 * the load, and a "Network problems" dialog appears when the story comes back null. WebView and
 * dialog work is posted back to the UI thread with runOnUiThread. initAd must run before onResume
 * and onPause, since both use adTechView.
 */
package tv.u.android.controller;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.adtech.mobilesdk.view.AdtechBannerView;

import java.util.List;

import tv.u.android.R;
import tv.u.android.data.AdAliasHelper;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.Comment;
import tv.u.android.model.Story;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.StoryCommentsScreen;

public class StoryCommentsScreenController {
	
	private StoryCommentsScreen activity;
	private AdtechBannerView adTechView;
	
	public StoryCommentsScreenController(StoryCommentsScreen activity) {
		this.activity = activity;
	}
	
	public void initTitle() {
		activity.findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.second_action).setVisibility(View.INVISIBLE);
	}
	
	public void init() {
		// Without a guid, nothing is loaded.
		final String guid = activity.getIntent().getStringExtra("guid");
		if(guid != null) {
			final WebView webView = (WebView)activity.findViewById(R.id.webview);
			final ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Story story = DataProvider.getInstance().getRemoteService().getStory(guid);
					dialog.cancel();
					if(story != null) {
						// Requests up to 200 comments, from the first page only.
						final List<Comment> comments = DataProvider.getInstance().getRemoteService().getComments(story.getGuid(), 200, 1);
						dialog.cancel();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String original = Utils.readFileFromAssets(activity, "Comments.html");
								original = loadComments(original, comments);
								// The base URL points at the assets folder, so relative references
								// in the template resolve there.
								webView.loadDataWithBaseURL("file:///android_asset/", original, "text/html", "UTF-8", null);
							}
						});
					} else {
						dialog.cancel();
						// show error
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Utils.showSimpleDialog(activity, "Network problems");
							}
						});
					}
				}
			}).start();
		}
	}
	
	/**
	 * Each comment becomes a div holding its author, location and body, all HTML-escaped, so a
	 * body of "<b>" is shown as text as "&lt;b&gt;". The joined divs replace the placeholder token
	 * in the template.
	 */
	private String loadComments(String source, List<Comment> comments) {
		StringBuilder sb = new StringBuilder();
		for (Comment comment : comments) {
			sb.append(
					 "<div class=\"comment\"><h5>*a <span>in</span> *l </h5><p>*b</p></div>"
					.replace("*a", TextUtils.htmlEncode(comment.getAuthor()))
					.replace("*l", TextUtils.htmlEncode(comment.getLocation()))
					.replace("*b", TextUtils.htmlEncode(comment.getBody()))
					);
		}
		return source.replace("utv_html_comments_body_string", sb.toString());
	}
	
	public void onResume() {
		adTechView.load();
	}
	
	public void onPause() {
		adTechView.stop();
	}
	
	public void initAd() {
		adTechView = (AdtechBannerView) activity.findViewById(R.id.ad_container);
		// The ad alias is chosen from the intent's "title" extra.
		adTechView.getAdConfiguration().setAlias(AdAliasHelper.getAliasForPage(activity.getIntent().getStringExtra("title")));
	}
}
