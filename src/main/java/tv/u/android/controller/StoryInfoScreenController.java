package tv.u.android.controller;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import tv.u.android.R;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.Story;
import tv.u.android.utils.ImageManager;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.StoryInfoScreen;

public class StoryInfoScreenController {

    private StoryInfoScreen activity;

    public StoryInfoScreenController(StoryInfoScreen activity) {
        this.activity = activity;
    }

    public void init() {
        final String guid = activity.getIntent().getStringExtra("guid");
        if (guid != null && guid.length() != 0) {

            // show already displays the indeterminate dialog, and the worker cancels it once the
            // fetch returns.
            final ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
            dialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Held in a final local rather than a field, so nothing outside this load
                    // keeps the story.
                    final Story story = DataProvider.getInstance().getRemoteService().getStory(guid);
                    dialog.cancel();
                    if (story != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) activity.findViewById(R.id.title)).setText(story.getSubject());
                                ((TextView) activity.findViewById(R.id.copyright)).setText(story.getImage().getDescription() + " © " + story.getImage().getCopyright());
                                // Uses the large placeholder drawable, and the image view is
                                // tagged with the source URL before the image is requested.
                                ImageManager manager = new ImageManager(activity, R.drawable.placeholder_big);
                                ImageView imageView = (ImageView) activity.findViewById(R.id.image);
                                imageView.setTag(story.getImage().getSource());
                                manager.displayImage(story.getImage().getSource(), imageView);
                                ((WebView) activity.findViewById(R.id.body)).loadData(story.getBody(), "text/html", "utf-8");
                            }
                        });
                    } else {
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
}
