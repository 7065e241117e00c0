/*
 * Loads one gallery, named by the "guid" intent extra, on a background thread and shows its images
 * in a ViewPager. The title view shows a "N of M" counter, and an analytics page view is sent for
 * each image that is shown. init attaches the adapter to the shared images list before the fetch
 * starts. The loader thread then fills that list and notifies the adapter on the UI thread. The
 * share handler reads the same list at the pager's current position.
 */
package tv.u.android.controller;

import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import tv.u.android.R;
import tv.u.android.data.adapter.GalleryAdapter;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.Gallery;
import tv.u.android.model.ImageDescription;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.GalleryScreen;

public class GalleryScreenController {

	private ViewPager pager;
	/**
	 * The adapter is built over this same list instance and it is filled in place later, so loaded
	 * images appear only after notifyDataSetChanged.
	 */
	private List<ImageDescription> images = new ArrayList<ImageDescription>();
	private GalleryScreen activity;
	/**
	 * Set by the loader thread and read by the page listener to build each tracking path.
	 */
	private Gallery gallery;
	private TextView title;

	public GalleryScreenController(GalleryScreen activity) {
		this.activity = activity;
	}

	public void init() {
		final String guid = activity.getIntent().getStringExtra("guid");
		title = (TextView) activity.findViewById(R.id.text);
		// With no guid nothing is fetched and no adapter is set, but the title view has already
		// been looked up.
		if (guid == null || guid.length() == 0) {
			return;
		}

		pager = (ViewPager) activity.findViewById(R.id.view_pager);

		GalleryAdapter adapter = new GalleryAdapter(activity, images);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				if (pager.getAdapter().getCount() > 0) {
					// The counter is 1-based: page index 2 of 5 images reads "3 of 5".
					title.setText((pager.getCurrentItem() + 1) + " of "
							+ pager.getAdapter().getCount());

					ImageDescription curr = images.get(position);
					if (curr != null) {
						// The view path joins the gallery guid, the image description and the
						// image id with slashes.
						EasyTracker
								.getTracker()
								.sendView(
										"android_app/gallery/"
												+ gallery.getGuid()
												+ "/"
												+ curr.getDescription()
												+ "/"
												+ curr.getId());
					}
				} else {
					title.setText("");
				}
			};
		});

		final ProgressDialog dialog = ProgressDialog.show(activity, "",
				activity.getString(R.string.loading), true);
		// The spinner stays up until the fetch returns, whether it succeeds or fails.
		dialog.show();

		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The network call runs off the UI thread; its result is kept in the field for the
				// page listener.
				gallery = DataProvider.getInstance().getRemoteService()
						.getGallery(guid);
				dialog.cancel();
				if (gallery != null) {
					// The list change and adapter notification are posted to the UI thread because
					// the list backs the pager's adapter.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							images.addAll(gallery.getImages());
							pager.getAdapter().notifyDataSetChanged();

							// The first image is labelled and tracked here directly instead of
							// through the page listener.
							title.setText("1 of " + images.size());

							ImageDescription curr = images.isEmpty() ? null : images.get(0);

							if (curr != null) {
								EasyTracker
										.getTracker()
										.sendView(
												"android_app/gallery/"
														+ gallery.getGuid()
														+ "/"
														+ curr.getDescription()
														+ "/" + curr.getId());
							}
						}
					});
				} else {
					// A null gallery is treated as a failed fetch and reported in a dialog.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Utils.showSimpleDialog(activity,
									"Network problems");
						}
					});
				}
			}
		});
		thread.start();
	}

	public void onResume() {
		// The tracker is bound to this activity before the screen view is sent.
		EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendView("android_app/gallery");
	}

	public void addHandlers() {
		activity.findViewById(R.id.share).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Shares whichever image is at the current pager position, once there is one.
						if (images.isEmpty()) {
							return;
						}
						// The pager index maps straight into images because the adapter is built
						// over this list.
						ImageDescription currImage = images.get(pager.getCurrentItem());
						Utils.share(activity, currImage.getDescription() + "\n" + currImage.getShareUrl());
					}
				});
	}
}
