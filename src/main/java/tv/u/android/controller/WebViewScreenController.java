/*
 * Loads the URL from the launching intent's "url" extra into a `WebView`, showing a modal loading
 * dialog that the page client cancels when the page finishes. `initTitle` sets a fixed header
 * text.
 */
package tv.u.android.controller;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import tv.u.android.R;
import tv.u.android.view.activity.WebViewScreen;

public class WebViewScreenController {
    private WebViewScreen activity;
    private ProgressDialog dialog;
    
    public WebViewScreenController(WebViewScreen activity)
    {
        this.activity = activity;
    }
    
    public void init()
    {
        String url = activity.getIntent().getStringExtra("url");
        // A missing or empty URL returns before the dialog is created, so nothing is loaded.
        if (url== null || url.length() == 0)
            return;

        WebView webView = (WebView)activity.findViewById(R.id.webview);
                
        dialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
        dialog.show();
        
        webView.setWebViewClient(webClient);
        webView.loadUrl(url);
    }
    
    /**
     * Created with the controller, but attached only in `init` after `dialog` exists, so
     * `onPageFinished` has a dialog to cancel.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            dialog.cancel();
        }
    };
    
    public void initTitle() {
        TextView text = (TextView)activity.findViewById(R.id.text);
        text.setText("UTV Mobile");
    }

}
