// Replacement for outside code: the adapter contract of the sticky-header list, written for this app.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections; rows of one section share a header id.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view of the section that holds this position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Equal for all positions of one section, different between neighbouring sections. */
    long getHeaderId(int position);
}
