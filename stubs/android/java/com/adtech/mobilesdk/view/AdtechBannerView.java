// Stand-in for outside code: the ad service is not rebuilt; this banner is an empty view that loads nothing.
package com.adtech.mobilesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Takes the place of the ad banner in the layouts. load() only logs the alias; no network.
 */
public class AdtechBannerView extends View {

    private static final String TAG = "AdtechBannerView";

    private final AdConfiguration adConfiguration = new AdConfiguration();

    public AdtechBannerView(Context context) {
        super(context);
    }

    public AdtechBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdtechBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    public void load() {
        Log.d(TAG, "load, alias " + adConfiguration.getAlias());
    }

    public void stop() {
    }

    /** Which ad placement the banner stands for. */
    public static class AdConfiguration {

        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
