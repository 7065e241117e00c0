/*
 * A view that draws one dot per page of a ViewPager and passes on the pager's page events.
 * setViewPager makes the indicator the pager's only page change listener, so other code that needs
 * those events registers through addOnPageChangeListener. onDraw reads the page count from the
 * pager's adapter on every draw. currentPage is the only state the drawing uses; it is taken from
 * the pager when attached and updated on each selection.
 */
package tv.u.android.data.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.u.android.R;

/**
 * One circle per page of a ViewPager, the current one filled. A page change redraws it, sets the
 * title through the title manager and goes on to the added listeners.
 */
public class CircleTitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Colours, stroke width, radius and centring come from resources once in the constructor; the
	 * constructor's attrs don't change them.
	 */
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final boolean centered;

	private ViewPager viewPager;
	private ITitlePagerManager titleManager;
	private List<ViewPager.OnPageChangeListener> listeners = new ArrayList<ViewPager.OnPageChangeListener>();
	private int currentPage;

	public CircleTitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		pagePaint.setColor(res.getColor(R.color.default_circle_indicator_page_color));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(res.getColor(R.color.default_circle_indicator_stroke_color));
		strokePaint.setStrokeWidth(res.getDimension(R.dimen.default_circle_indicator_stroke_width));
		fillPaint.setColor(res.getColor(R.color.default_circle_indicator_fill_color));
		radius = res.getDimension(R.dimen.default_circle_indicator_radius);
		centered = res.getBoolean(R.bool.default_circle_indicator_centered);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Replaces whatever listener the pager had before.
		viewPager.setOnPageChangeListener(this);
		// No selection event fires for the page already showing, so it is read directly.
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		listeners.add(listener);
	}

	public void setTitleManager(ITitlePagerManager titleManager) {
		this.titleManager = titleManager;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or no adapter, count is 0 and nothing is drawn.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// Centres are three radii apart, which leaves one radius of gap between neighbouring
		// circles.
		float spacing = radius * 3;
		// Centred, with radius 4, 3 pages and a 100px width: spacing is 12, left = (100 - 2*12)/2
		// = 38, and the centres sit at 38, 50 and 62, symmetric about 50. Otherwise the first
		// centre is one radius inside the left padding.
		float left = centered ? (getWidth() - (count - 1) * spacing) / 2 : getPaddingLeft() + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// Fill first, then outline, so the stroke stays on top of the page colour.
			canvas.drawCircle(left + i * spacing, y, radius, pagePaint);
			canvas.drawCircle(left + i * spacing, y, radius, strokePaint);
		}
		// Skips the filled dot when currentPage is left over from an adapter with more pages.
		if (currentPage < count) {
			canvas.drawCircle(left + currentPage * spacing, y, radius, fillPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The indicator redraws and sets the title before the added listeners hear of the page.
		currentPage = position;
		invalidate();
		if (titleManager != null) {
			titleManager.setTitle(position);
		}
		for (ViewPager.OnPageChangeListener listener : listeners) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll events are only forwarded; the filled dot moves only on selection.
		for (ViewPager.OnPageChangeListener listener : listeners) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		for (ViewPager.OnPageChangeListener listener : listeners) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
