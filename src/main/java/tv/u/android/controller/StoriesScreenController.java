/*
 * Shows a paged list of stories, chosen by category id or, when the id is 0, by tag guid. The
 * first story is also shown in a header, and the screen has an ad banner and an optional "Load
 * More" footer. The activity calls init, then initListItems and initAd, then onResume and onPause;
 * onResume and onPause use adTechView, and refresh uses listView. Each fetch runs in
 * RefreshDataTask: true reloads from page 1, while false appends the next page after dropping
 * stories already listed. currentPage and storiesList are shared between the task's background
 * step and onPostExecute. Paging stops on a short or empty page, or once the page's maxItems limit
 * is reached.
 */
package tv.u.android.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adtech.mobilesdk.view.AdtechBannerView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.u.android.R;
import tv.u.android.data.AdAliasHelper;
import tv.u.android.data.adapter.StoriesListAdapter;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.AppPage;
import tv.u.android.model.Story;
import tv.u.android.utils.ImageManager;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.StoriesScreen;
import tv.u.android.view.activity.StoryInfoHtmlScreen;

@SuppressLint("InflateParams")
public class StoriesScreenController {
	
	/**
	 * Page size requested from the service. A page returning fewer stories than this is treated as
	 * the last one.
	 */
	private final int ITEMS_PER_PAGE = 10;

	private StoriesScreen activity;
	
	private ListView listView;
	private AppPage page;
	private View footerView, headerView;
	private List<Story> storiesList = new ArrayList<Story>();
	private ArrayAdapter<Story> arrayAdapter;
	/**
	 * Number of the last page fetched, or 0 before the first fetch.
	 */
	private int currentPage = 0;
	private AdtechBannerView adTechView;

	private String categoryTitle;

	private int categoryId;
	private String tagGuid;
	
	public StoriesScreenController(StoriesScreen activity) {
		this.activity = activity;
	}
	
	public void init() {
		// A category id of 0 switches the screen to tag mode.
		categoryId = activity.getIntent().getIntExtra("categoryId", 0);
		categoryTitle = activity.getIntent().getStringExtra("categoryTitle");
		
		// May be null when no saved page has this title; in that case the maxItems limit is not
		// applied.
		page = DataProvider.getInstance().getLocalService(activity).getAppPageWithTitle(categoryTitle);
	}
	
	
	public void initListItems() {
		if (categoryId == 0) {
			tagGuid = activity.getIntent().getStringExtra("tagGuid");
			// Without a category id or a tag there is nothing to load, so the method returns
			// before listView is set.
			if (tagGuid == null || tagGuid.equals(""))
				return;
		}
		
	    listView = (ListView)activity.findViewById(R.id.list_view);
		
	    // The two ranking lists get no footer, so footerView stays null, and later code checks for
	    // that.
	    if(!"Most Popular".equals(categoryTitle) && !"Most Commented".equals(categoryTitle)) {
	    	initFooter();
	    }
	    
	    // header data
	    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.story_list_item_header, null, false);
		
		// Added before setAdapter, which older ListView versions require for header views.
		listView.addHeaderView(headerView);
		
		if(arrayAdapter == null) {
			arrayAdapter = new StoriesListAdapter(activity, R.id.list_view, storiesList);
		}
		
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
             	if(arrayAdapter.getCount() != 0){
             		Intent intent = new Intent(activity, StoryInfoHtmlScreen.class);
					intent.putExtra("guid", arrayAdapter.getItem((int)id + 1).getGuid());
					intent.putExtra("categoryTitle", categoryTitle);
					activity.startActivity(intent);
             	}
            }
	    });
	    // Initial load, which starts again from page 1.
	    new RefreshDataTask().execute(true);
	}
	
	private void initFooter() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.list_footer, null, false);
		((TextView)footerView.findViewById(android.R.id.empty)).setText("Load More " + categoryTitle);
		
		footerView.findViewById(android.R.id.empty).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the next page loads, the footer shows a progress bar instead of its
				// button; onPostExecute switches it back.
				footerView.findViewById(android.R.id.empty).setVisibility(View.GONE);
				footerView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
				EasyTracker.getTracker().sendEvent("android_app/load_more", "Load More " + categoryTitle,"", 0L);
				// false means append the next page rather than reload.
				new RefreshDataTask().execute(false);
			}
		});
		listView.addFooterView(footerView);
	}
	
	private void setHeaderViewData(Story story) {
		ImageManager imageManager = new ImageManager(activity, R.drawable.placeholder_big);
		((TextView)headerView.findViewById(R.id.title)).setText(story.getSubject());
		((TextView)headerView.findViewById(R.id.description)).setText(story.getIntro());
		
		ImageView status = (ImageView)headerView.findViewById(R.id.status);
		// Status icon: hidden when the story has neither clips nor galleries, combined when it has
		// both, and otherwise either videos or photos.
		if(story.getClipCount() == 0 && story.getGalleryCount() == 0) {
			status.setVisibility(View.GONE);
		} else {
			status.setVisibility(View.VISIBLE);
			if(story.getClipCount() > 0 && story.getGalleryCount() > 0) {
				status.setImageResource(R.drawable.photos_videos);
			} else {
				if(story.getClipCount() > 0) {
					status.setImageResource(R.drawable.videos);
				} else {
					status.setImageResource(R.drawable.photos);
				}
			}
		}
		ImageView image = (ImageView)headerView.findViewById(R.id.image);
		image.setTag(story.getImage().getSource());
		imageManager.displayImage(story.getImage().getSource(), image);
		Utils.improveImageSize(activity, image);
		
		listView.setDivider(new ColorDrawable(Color.BLACK));
		listView.setDividerHeight(1);
		
		activity.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
	}
	
	public void onResume() {
		adTechView.load();
		EasyTracker.getInstance().setContext(activity);
		// The screen name is the lowercased title with spaces turned into underscores, for example
		// "Top Stories" becomes "android_app/top_stories".
		EasyTracker.getTracker().sendView("android_app/"+this.categoryTitle.replace(" ", "_").toLowerCase());
		// Every resume reloads from page 1 and hides the list until the results arrive.
		refresh();
	}
	
	public void onPause() {
		adTechView.stop();
	}

	public void refresh() {
		activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		new RefreshDataTask().execute(true);
	}
	
	public void initAd() {
		adTechView = (AdtechBannerView) activity.findViewById(R.id.ad_container);
		adTechView.getAdConfiguration().setAlias(AdAliasHelper.getAliasForPage(categoryTitle));
	}
	
	private class RefreshDataTask extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... params) 
		{
			// When true, currentPage is reset to 0 so that the pre-increment below fetches page 1;
			// when false, page currentPage+1 is fetched. The flag is returned so onPostExecute
			// knows whether to replace or append.
			boolean header = params[0];
			if(header) {
				currentPage = 0;
			}
			if(categoryId != 0) {
				// This replaces only the field. The list object given to the adapter earlier is a
				// different one, so stories reach the adapter through add in onPostExecute.
				storiesList = DataProvider.getInstance().getRemoteService().getStories(
									categoryId, 
									ITEMS_PER_PAGE, 
									++currentPage);
			} else {
				storiesList = DataProvider.getInstance().getRemoteService().getStoriesByTag(
						tagGuid, 
						ITEMS_PER_PAGE, 
						++currentPage);
			}
			return header;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			activity.findViewById(R.id.progress).setVisibility(View.GONE);
			// There are three outcomes: a non-empty page, null when the fetch failed, or an empty
			// page meaning there are no more stories.
			if(storiesList != null && storiesList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				int removed = 0;
				if(result) {
					// A reload clears the adapter and shows the first story in the header.
					arrayAdapter.clear();
					setHeaderViewData(storiesList.get(0));
				} else {
					// The removed count is added back in the short-page test below, so duplicates
					// do not make a full page look like the last. For example, with 10 fetched and
					// 3 duplicates, 7 + 3 = 10 is not below 10, so the footer stays.
					removed = removeDuplicates(storiesList);
				}
				for (Story story : storiesList) {
					arrayAdapter.add(story);	
				}
				if(storiesList.size() + removed < ITEMS_PER_PAGE) {
					listView.setOnScrollListener(null);
					if(footerView != null) listView.removeFooterView(footerView);
				} else {
					if(footerView != null) {
						// Re-adds the footer if an earlier short page had removed it.
						if(listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						footerView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
						footerView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
					}
				}
			} else if(storiesList == null){
				// The failed page is fetched again on retry.
				currentPage--;
				if(footerView != null) {
					footerView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
					footerView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
				}
			} else {
				// An empty page means there is nothing more to load.
				listView.setOnScrollListener(null);
				listView.removeFooterView(footerView);
			}
			// A failed or empty refresh leaves the stories already shown in view.
			if(arrayAdapter.getCount() > 0) {
				listView.setVisibility(View.VISIBLE);
			}
			
			// Stops paging once the adapter holds maxItems - 1 stories or more for this page.
			if(page != null && arrayAdapter.getCount() >= page.getMaxItems() - 1) {
				listView.setOnScrollListener(null);
				if(footerView != null) listView.removeFooterView(footerView);
			}

			arrayAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Drops from the fetched page each story whose guid matches one already in the adapter, and
	 * returns how many it dropped.
	 */
	private int removeDuplicates(List<Story> storiesList) {
		int duplicationsCount = 0;
		for (Iterator<Story> iterator = storiesList.iterator(); iterator.hasNext();) {
			Story story = iterator.next();
			for (int i = 0; i <= arrayAdapter.getCount(); i++) {
				if(arrayAdapter.getItem(i).getGuid().equals(story.getGuid())) {
					iterator.remove();
					duplicationsCount++;
					break;
				}
			}
		}
		return duplicationsCount;
	}
}
