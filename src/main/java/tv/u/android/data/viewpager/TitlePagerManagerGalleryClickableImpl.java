/*
 * A title manager whose title view, besides showing the current item's title, opens GalleryScreen
 * for that item when clicked and sends an analytics view named from the gallery's title and guid.
 */
package tv.u.android.data.viewpager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import tv.u.android.model.Gallery;
import tv.u.android.model.ITitle;
import tv.u.android.view.activity.GalleryScreen;

public class TitlePagerManagerGalleryClickableImpl extends TitlePagerManagerImpl {

	private Context context;

	public TitlePagerManagerGalleryClickableImpl(Context context,
			TextView title, List<ITitle> items) {
		super(title, items);
		// Used to build the intent and start GalleryScreen on click.
		this.context = context;
	}

	@Override
	public void setTitle(final int num) {
		super.setTitle(num);

		// Each call replaces the previous listener, so a click always opens the gallery at the
		// index set last.
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every item must be a Gallery. Any other ITitle in the list throws
				// ClassCastException on click.
				Gallery g = (Gallery) items.get(num);
				Intent intent = new Intent(context, GalleryScreen.class);
				// The gallery reaches GalleryScreen only as its guid extra.
				intent.putExtra("guid", g.getGuid());
				// A view is sent on every click, before the activity starts.
				EasyTracker.getTracker().sendView("android_app/gallery/" + g.getTitle() + "/" + g.getGuid());
				context.startActivity(intent);
			}
		});
	}

}
