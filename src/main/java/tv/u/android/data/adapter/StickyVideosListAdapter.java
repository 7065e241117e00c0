/*
 * Flattens a list of categories into one run of row positions: a position belongs to the first
 * category whose clip count exceeds it, once the counts of the categories before it have been
 * subtracted. getCount, getItem and getHeaderId all walk the categories this way, so a row and its
 * header always agree. getView and getHeaderView build on those three, and thumbnails load through
 * an ImageManager with the placeholder drawable.
 */
package tv.u.android.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

import tv.u.android.R;
import tv.u.android.model.Clip;
import tv.u.android.model.ClipCategory;
import tv.u.android.utils.ImageManager;

/**
 * The clips of all categories in order, one row each, under a sticky header per category. The
 * category list is read live, so the caller refills it and calls notifyDataSetChanged.
 */
public class StickyVideosListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private Context context;
	private List<ClipCategory> categories;
	private ImageManager imageManager;

	public StickyVideosListAdapter(Context context, List<ClipCategory> categories) {
		this.context = context;
		this.categories = categories;
		// One ImageManager per adapter, but its memory cache and thread pool are static, so every
		// ImageManager shares them.
		imageManager = new ImageManager(context, R.drawable.placeholder);
	}

	@Override
	public int getCount() {
		// A category whose clips are null counts as zero rows, so it gets no rows and never shows
		// a header.
		int count = 0;
		for (ClipCategory category : categories) {
			count += getClipsCount(category);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With categories of 2, 0 and 3 clips, position 3 fails the first (3 >= 2, leaving 1),
		// skips the empty second (1 >= 0) and returns the third category's clip at index 1.
		for (ClipCategory category : categories) {
			if (position < getClipsCount(category)) {
				return category.getClips().get(position);
			}
			position -= getClipsCount(category);
		}
		// Reached only when position is at or past getCount.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the categories are refilled.
		return position;
	}

	/**
	 * The index of the category that holds the row.
	 */
	@Override
	public long getHeaderId(int position) {
		for (int i = 0; i < categories.size(); i++) {
			if (position < getClipsCount(categories.get(i))) {
				return i;
			}
			// Same subtraction as getItem; returns -1 for a position past the last row.
			position -= getClipsCount(categories.get(i));
		}
		return -1;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.videos_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(categories.get((int) getHeaderId(position)).getTitle());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
		}
		// position must be below getCount, since getItem gives null past the end.
		Clip item = (Clip) getItem(position);
		ImageView preview = (ImageView) convertView.findViewById(R.id.image);
		((TextView) convertView.findViewById(R.id.text)).setText(item.getDesc());
		// The tag goes on before the load starts, because ImageManager sets the bitmap only while
		// the tag still equals this url; a recycled row with a newer tag keeps its own image.
		preview.setTag(item.getThumbnail());
		imageManager.displayImage(item.getThumbnail(), preview);
		return convertView;
	}

	private int getClipsCount(ClipCategory category) {
		return category.getClips() != null ? category.getClips().size() : 0;
	}
}
