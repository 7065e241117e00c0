/*
 * Opens the URL passed as the "htmlSource" extra in a web view with JavaScript enabled. A missing
 * or blank extra leaves the view untouched.
 */
package tv.u.android.controller;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tv.u.android.R;
import tv.u.android.view.activity.HtmlViewerScreen;

public class HtmlViewerScreenController {

	private HtmlViewerScreen activity;

	public HtmlViewerScreenController(HtmlViewerScreen activity) {
		this.activity = activity;
	}

	public void init() {
		String htmlSource = activity.getIntent().getStringExtra("htmlSource");
		if (htmlSource != null && !htmlSource.equals("")) {
			WebView webView = (WebView) activity.findViewById(R.id.web_view);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {});
			// The extra is loaded as a URL, not as inline markup.
			webView.loadUrl(htmlSource);
		}
	}
}
