// Replacement for outside code: a ListView with section headers, the top one pinned, written for this app.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Shows each section's header above the section's first row and keeps the current section's header
 * pinned at the top while scrolling. Positions seen by listeners are the app adapter's own positions.
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter sections;
    private View pinned;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes a StickyListHeadersAdapter only; anything else is an IllegalArgumentException. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null && !(adapter instanceof StickyListHeadersAdapter)) {
            throw new IllegalArgumentException("Adapter must implement StickyListHeadersAdapter");
        }
        sections = (StickyListHeadersAdapter) adapter;
        pinned = null;
        super.setAdapter(adapter == null ? null : new SectionsAdapter(sections));
    }

    private static boolean startsSection(StickyListHeadersAdapter adapter, int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (sections == null || getChildCount() == 0 || first >= sections.getCount()) {
            return;
        }
        pinned = sections.getHeaderView(first, pinned, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinned.getMeasuredHeight();
        pinned.layout(0, 0, width, height);

        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount() && first + i < sections.getCount(); i++) {
            if (startsSection(sections, first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - height);
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        // The pinned header is only drawn onto the canvas and is never added as a child, so in
        // this stub it gets no touch events. The library's list can instead report taps on its
        // headers to an OnHeaderClickListener.
        pinned.draw(canvas);
        canvas.restore();
    }

    /** One list row: the section header (on a section's first position) above the app's row. */
    private static class Row extends LinearLayout {
        View header;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    /** Hands the app adapter's rows to the ListView, each with its header where a section starts. */
    private class SectionsAdapter implements ListAdapter {

        private final StickyListHeadersAdapter app;

        SectionsAdapter(StickyListHeadersAdapter app) {
            this.app = app;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.removeAllViews();
            if (startsSection(app, position)) {
                row.header = app.getHeaderView(position, row.header, row);
                row.addView(row.header);
            }
            row.item = app.getView(position, row.item, row);
            row.addView(row.item);
            return row;
        }

        @Override
        public int getCount() {
            return app.getCount();
        }

        @Override
        public Object getItem(int position) {
            return app.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return app.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return app.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return app.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return app.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return app.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return app.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return app.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            app.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            app.unregisterDataSetObserver(observer);
        }
    }
}
