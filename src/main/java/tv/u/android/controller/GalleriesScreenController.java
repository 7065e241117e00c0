/*
 * Drives the galleries list screen: a ListView whose header is a ViewPager of galleries with a
 * circle title indicator, whose footer is a load-more button, and whose rows open GalleryScreen.
 * Pages of ten galleries come from the remote service on a background RefreshDataTask, whose
 * onPostExecute either replaces the rows (refresh) or appends them (load more) and decides whether
 * the footer stays. currentPage and galleryList are shared between that task and the UI thread.
 * initListItems and initAd must run before refresh, onResume or onPause, since those use listView,
 * footerView and adTechView.
 */
package tv.u.android.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adtech.mobilesdk.view.AdtechBannerView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import tv.u.android.R;
import tv.u.android.data.AdAliasHelper;
import tv.u.android.data.adapter.GalleriesHeaderAdapter;
import tv.u.android.data.adapter.GalleriesListAdapter;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.data.viewpager.CircleTitlePageIndicator;
import tv.u.android.data.viewpager.TitlePagerManagerGalleryClickableImpl;
import tv.u.android.model.AppPage;
import tv.u.android.model.Gallery;
import tv.u.android.model.ITitle;
import tv.u.android.view.activity.GalleriesScreen;
import tv.u.android.view.activity.GalleryScreen;

public class GalleriesScreenController {
    /**
     * Page size sent to the remote service; a fetch that returns fewer galleries than this is
     * taken as the last page.
     */
    private final int ITEMS_PER_PAGE = 10;

    /**
     * Number of the last page fetched; 0 means none yet, so the next fetch asks for page 1.
     */
    private int currentPage = 0;

    private GalleriesScreen activity;

    private ViewPager pager;
    private AppPage page;
    private View headerView;
    private View footerView;
    private ListView listView;

    private AdtechBannerView adTechView;

    /**
     * Each fetch reassigns this to that fetch's page alone, so rows build up in the adapter, not
     * here.
     */
    private List<Gallery> galleryList = new ArrayList<Gallery>();

    private ArrayAdapter<Gallery> arrayAdapter;


    public GalleriesScreenController(GalleriesScreen activity) {
        this.activity = activity;
    }

    /**
     * Builds the list with footer, header pager and adapter, then starts a first fetch of page 1.
     */
    public void initListItems() {
        listView = (ListView) activity.findViewById(R.id.list_view);
        initFooter();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so the ListView can take it as its header, which occupies list
        // position 0.
        headerView = inflater.inflate(R.layout.galleries_list_item_header, null, false);
        pager = (ViewPager) headerView.findViewById(R.id.view_pager);
        listView.addHeaderView(headerView);
        if (arrayAdapter == null) {
            arrayAdapter = new GalleriesListAdapter(activity, R.id.list_view, galleryList);
        }
        listView.setAdapter(arrayAdapter);
        listView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(activity,
                        GalleryScreen.class);
                // list positions are shifted by the header view
                Gallery gallery = arrayAdapter.getItem(position-1);
                intent.putExtra("guid", gallery.getGuid());
                EasyTracker.getTracker().sendView("android_app/gallery/"+gallery.getTitle()+"/"+gallery.getGuid());
                activity.startActivity(intent);
            }
        });
        // Local page settings used in onPostExecute to cap the row count; when null, no cap
        // applies.
        page = DataProvider.getInstance().getLocalService(activity).getAppPageWithTitle("Galleries");
        // true asks for page 1 and for the rows to be replaced.
        new RefreshDataTask().execute(true);
    }

    /**
     * Builds the load-more footer; a tap swaps its label for a spinner and fetches the next page
     * with false, so rows are appended. listView must already be set.
     */
    private void initFooter() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.list_footer, null,
                false);
        TextView loadMoreTextView = (TextView)footerView.findViewById(android.R.id.empty);
        loadMoreTextView.setText("Load More Galleries");
        footerView.findViewById(android.R.id.empty)
        .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                footerView
                .findViewById(android.R.id.empty)
                .setVisibility(View.GONE);
                footerView
                .findViewById(R.id.progress_bar)
                .setVisibility(View.VISIBLE);
                // One analytics event per load-more tap, sent before the fetch starts.
                EasyTracker.getTracker().sendEvent("android_app/load_more", "Load More Galleries", "", 0L);
                new RefreshDataTask().execute(false);
            }
        });
        listView.addFooterView(footerView);		
    }

    /**
     * Shows the full-screen spinner, hides the list and reloads from page 1; onPostExecute shows
     * the list again once it has rows.
     */
    public void refresh() {
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        new RefreshDataTask().execute(true);
    }

    /**
     * Rebuilds the header pager from galleryList, which here is the freshly fetched first page,
     * and links the indicator and title view to it.
     */
    private void setHeaderViewData() {
        pager.setAdapter(new GalleriesHeaderAdapter(activity, galleryList));
        activity.findViewById(R.id.root_header).setBackgroundColor(Color.BLACK);
        CircleTitlePageIndicator titleIndicator = (CircleTitlePageIndicator) activity
                .findViewById(R.id.page_indicator);
        titleIndicator.setViewPager(pager);
        titleIndicator.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position is used on the adapter without the header shift, because the
                // pager's pages and the adapter's first rows come from the same first page.
                Gallery gallery = arrayAdapter.getItem(position);
                EasyTracker.getTracker().sendView("android_app/gallery/"+gallery.getTitle()+"/"+gallery.getGuid());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Copied because the title manager takes a List<ITitle>, and Java does not accept a
        // List<Gallery> in its place.
        List<ITitle> data = new ArrayList<ITitle>();
        data.addAll(galleryList);
        TitlePagerManagerGalleryClickableImpl titlePagerManager = new TitlePagerManagerGalleryClickableImpl(
                activity, (TextView) activity.findViewById(R.id.title), data);
        titleIndicator.setTitleManager(titlePagerManager);
        // Shows the first gallery's title to match the pager's starting page.
        titlePagerManager.setTitle(0);
        listView.setDivider(new ColorDrawable(Color.BLACK));
        listView.setDividerHeight(1);
    }

    /**
     * Fetches one page off the UI thread. The argument is true to restart from page 1 and replace
     * rows, or false to fetch the page after currentPage and append; the same value is passed on
     * to onPostExecute.
     */
    private class RefreshDataTask extends AsyncTask<Boolean, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... params) {
            if (params[0]) {
                currentPage = 0;
            }

            // Example: a refresh sets currentPage to 0 and asks for page 1; two load-more taps
            // then ask for pages 2 and 3.
            galleryList = DataProvider.getInstance().getRemoteService()
                    .getGalleries(ITEMS_PER_PAGE, ++currentPage);

            return params[0];
        }

        @Override
        protected void onPostExecute(Boolean isNewData) {
            // The full-screen spinner is hidden whatever the outcome.
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
            // Three outcomes follow: a non-empty page, a null result, or an empty page, which ends
            // paging.
            if ((galleryList != null) && (galleryList.size() > 0)) {
                listView.setVisibility(View.VISIBLE);
                // Only a refresh clears rows and rebuilds the header; load more just appends.
                if (isNewData) {
                    arrayAdapter.clear();
                    setHeaderViewData();
                }
                for (Gallery gallery : galleryList) {
                    arrayAdapter.add(gallery);
                }		

                // Example: 7 galleries out of 10 means there are no more pages, so the footer
                // goes; a full 10 keeps or re-adds the footer and turns it back from spinner to
                // label.
                if (galleryList.size() < ITEMS_PER_PAGE) {
                    listView.setOnScrollListener(null);
                    listView.removeFooterView(footerView);
                } else {
                    // After paging has ended, a refresh needs the footer added back.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    footerView
                    .findViewById(android.R.id.empty)
                    .setVisibility(View.VISIBLE);
                    footerView
                    .findViewById(R.id.progress_bar)
                    .setVisibility(View.GONE);
                }
            } else if (galleryList == null) {
                // The failed page is fetched again on retry.
                currentPage--;
                footerView
                .findViewById(android.R.id.empty)
                .setVisibility(View.VISIBLE);
                footerView
                .findViewById(R.id.progress_bar)
                .setVisibility(View.GONE);
            } else {
                listView.setOnScrollListener(null);
                listView.removeFooterView(footerView);
            }
            // A failed or empty refresh leaves the galleries already shown in view.
            if (arrayAdapter.getCount() > 0) {
                listView.setVisibility(View.VISIBLE);
            }

            if (page != null) {
                // Once the list holds the page's maximum or more, paging stops even if the last
                // fetch was full.
                if (arrayAdapter.getCount() >= page.getMaxItems()) {
                    listView.setOnScrollListener(null);
                    if (footerView != null) {
                        listView.removeFooterView(footerView);
                    }
                }
            }

            // Redraws the list after the clears, adds and footer changes above.
            arrayAdapter.notifyDataSetChanged();
            super.onPostExecute(isNewData);
        }
    }

    /**
     * Loads the ad, records a screen view and reloads from page 1 each time the screen resumes.
     */
    public void onResume() {
        adTechView.load();
        EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendView("android_app/galleries");
        refresh();
    }

    public void onPause() {
        adTechView.stop();
    }

    /**
     * Binds the banner view and sets its alias for the galleries page; this must happen before
     * onResume or onPause.
     */
    public void initAd() {
        adTechView = (AdtechBannerView) activity.findViewById(R.id.ad_container);
        adTechView.getAdConfiguration().setAlias(AdAliasHelper.getAliasForPage("Galleries"));		
    }
}
