/*
 * Builds the main tab bar from locally stored app pages and picks the screen each tab hosts. It
 * also turns horizontal flings below the header into tab changes and keeps the selected tab
 * scrolled into view. currentView is the shared selected index: the tab change listener and the
 * fling handler write it, and touch dispatch reads it. The refresh button forwards to the current
 * tab's activity. The photo button runs a chain through onActivityResult: camera or picker, then
 * the story screen, then a thank-you dialog. The camera output URI is held in a field and carried
 * through saved instance state.
 */
package tv.u.android.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.List;

import tv.u.android.Constants;
import tv.u.android.R;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.AppPage;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.GalleriesScreen;
import tv.u.android.view.activity.HtmlViewerScreen;
import tv.u.android.view.activity.IRefreshableScreen;
import tv.u.android.view.activity.MainTabScreen;
import tv.u.android.view.activity.PostStoryScreen;
import tv.u.android.view.activity.StoriesScreen;
import tv.u.android.view.activity.UnknownScreen;
import tv.u.android.view.activity.VideosScreen;
import tv.u.android.view.activity.WeatherScreen;

public class MainTabScreenController {
	/**
	 * Request codes that let onActivityResult tell apart the camera, picker and story-posting
	 * results.
	 */
	private static final int POST_STORY = 988;
	private static final int CAMERA_REQUEST = 1888;
	private static final int GALLERY_REQUEST = 2888;
	/**
	 * Pixel margin left beside a tab when the strip is scrolled to reveal it.
	 */
	private static final int DISTANCE = 100;
	/**
	 * A fling counts as a tab swipe when it travels more than 180 px horizontally, drifts at most
	 * 250 px vertically and moves faster than 200 px per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 180;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private MainTabScreen activity;

	private int currentView = 0;

	/**
	 * Holds the tab count, not the last index; the last valid tab is maxTabIndex - 1.
	 */
	private int maxTabIndex;

	private GestureDetector gestureDetector;

	private TabHost tabHost;
	private HorizontalScrollView scrollView;

	private List<AppPage> pages;

	/**
	 * Set just before the camera starts and read when its result comes back.
	 */
	private Uri selectedImageUri;

	public MainTabScreenController(MainTabScreen activity) {
		this.activity = activity;
	}

	public void initTabs() {
		// Tab i is built from pages.get(i), and dispatchTouchEvent relies on that match to look up
		// the current page.
		pages = DataProvider.getInstance().getLocalService(activity)
				.getAppPages();
		tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		scrollView = (HorizontalScrollView) activity.findViewById(R.id.scroll_view);

		for (AppPage page : pages) {
			setupTab(page.getTitle(), getIntent(page));
		}

		maxTabIndex = pages.size();

		// dispatchTouchEvent uses this detector and the pages list, so initTabs must run first.
		gestureDetector = new GestureDetector(new GestureListener());
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Keeps currentView in step when the user taps a tab, not only when they fling.
				currentView = tabHost.getCurrentTab();
				scrollIfNeeded(currentView);
			}
		});
	}

	/**
	 * Checks are tried in order and the first match wins. A non-zero category id beats a tag guid,
	 * which beats an HTML source, which beats a title match. For example, a page with category 0,
	 * an empty tag and a set HTML source opens HtmlViewerScreen. Unmatched pages get
	 * UnknownScreen.
	 */
	private Intent getIntent(AppPage page) {
		Intent result;
		if (page.getCategoryID() != 0) {
			result = new Intent(activity, StoriesScreen.class);
			result.putExtra("categoryId", page.getCategoryID());
			result.putExtra("categoryTitle", page.getTitle());
		} else if (page.getTagGuid() != null && !page.getTagGuid().equals("")) {
			result = new Intent(activity, StoriesScreen.class);
			result.putExtra("tagGuid", page.getTagGuid());
			result.putExtra("categoryTitle", page.getTitle());
		} else if (page.getHtmlSource() != null
				&& !page.getHtmlSource().equals("")) {
			result = new Intent(activity, HtmlViewerScreen.class);
			result.putExtra("htmlSource", page.getHtmlSource());
		} else if (page.getTitle() != null && page.getTitle().equals("Videos")) {
			result = new Intent(activity, VideosScreen.class);
		} else if (page.getTitle() != null && page.getTitle().equals("Weather")) {
			result = new Intent(activity, WeatherScreen.class);
		} else if (page.getTitle() != null && page.getTitle().equals("Galleries")) {
			result = new Intent(activity, GalleriesScreen.class);
		} else {
			result = new Intent(activity, UnknownScreen.class);
		}
		return result;
	}

	private void setupTab(final String tag, final Intent intent) {
		// The title is both the tab id and the indicator label.
		View tabview = createTabView(tabHost.getContext(), tag);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(intent);
		tabHost.addTab(tabSpec);
	}

	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		
		// Header heights are in dp, scaled by screen density: at density 2 the header is 240 px,
		// and on the Galleries tab 240 + 400 = 640 px.
		float headerSize = 120 * metrics.density;
		float galleryHeaderSize = 200 * metrics.density;
		
		AppPage currentPage = null;
		
		// The page is looked up only when currentView is a valid index; otherwise the plain header
		// height is used.
		if (pages.size() > 0 && currentView < pages.size()) {
			currentPage = pages.get(currentView);
		}
		float currentHeaderSize = headerSize;
		
		if (currentPage != null && currentPage.getTitle().equals("Galleries")) {
			currentHeaderSize += galleryHeaderSize;
		}
		// Touches on the header area are not treated as tab swipes
		if (ev.getY() < currentHeaderSize) {
			return false;
		}
		
		// A fling consumed by the detector is marked as a cancel and reported as handled; other
		// touches return false.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			return true;
		}

		return false;
	}

	/**
	 * Recognises only horizontal flings; taps and other gestures are left unhandled.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;

			TabHost currentTabHost = activity.getTabHost();

			try {
				// Too much vertical drift rules out a tab swipe: a 300 px drift returns false.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return result;
				// A finger moving left advances to the next tab, for example x going from 500 to
				// 300 gives 200 > 180.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// On the last tab the index stays put, but the fling is still reported as
					// handled.
					if (currentView < maxTabIndex - 1) {
						currentView += 1;
						currentTabHost.setCurrentTab(currentView);
						scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY() + DISTANCE);
					}
					result = true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// A finger moving right goes back one tab and stops at tab 0.
					if (currentView > 0) {
						currentView -= 1;
						currentTabHost.setCurrentTab(currentView);
					}
					result = true;
				}
			} catch (Exception e) {
				// An exception leaves result false, so the fling is reported as unhandled.
				e.printStackTrace();
			}
			return result;
		}
	}

	public void addHandlers() {
		activity.findViewById(R.id.refresh).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Refresh goes to the activity hosting the current tab and is ignored
						// unless it implements IRefreshableScreen.
						Activity currentActivity = activity
								.getLocalActivityManager()
								.getCurrentActivity();
						if (currentActivity instanceof IRefreshableScreen) {
							((IRefreshableScreen) currentActivity)
									.refresh();
						}
					}
				});
		activity.findViewById(R.id.second_action).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder getImageFrom = new AlertDialog.Builder(activity);
						getImageFrom.setTitle("Send us a photo");
						// The positions of these two labels are the which values 0 and 1 checked
						// below.
						final CharSequence[] opsChars = { "Take a photo","Choose existing" };
						getImageFrom.setItems(opsChars, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == 0){
									startCamera();
								} else if (which == 1) {
				                    Intent intent = new Intent();
				                    intent.setType("image/*");
				                    // The picker gets the same size limit as the camera.
				                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Constants.MAX_FILE_SIZE);
				                    intent.setAction(Intent.ACTION_GET_CONTENT);
				                    activity.startActivityForResult(Intent.createChooser(intent, "Choose via"), GALLERY_REQUEST);
				                }
								dialog.dismiss(); 
							}
						});
						
						AlertDialog alert = getImageFrom.create();
			            alert.show();
					}
				});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results end the chain here, including a story screen that returns
		// RESULT_CANCELED.
		if (resultCode != Activity.RESULT_OK) {
            return;
         }

		Intent i = new Intent(activity, PostStoryScreen.class);
		if (requestCode == CAMERA_REQUEST) {
			// The camera was given EXTRA_OUTPUT, so its image is found through the URI stored
			// before launch rather than through data.
			i.putExtra("imageUri", selectedImageUri);
		}
		else if (requestCode == GALLERY_REQUEST) {
			Uri selectedImage = data.getData();
			i.putExtra("imageUri", selectedImage);
		}
		// A successful story post closes the chain with a thank-you; camera and picker results
		// open the story screen under POST_STORY.
		if (requestCode == POST_STORY) {
			Utils.showSimpleDialog(activity, "Thank you for sharing your story.");
		} else {
			activity.startActivityForResult(i, POST_STORY);
		}
		
	}

	public void startCamera() {
		// A millisecond timestamp gives each photo its own file name.
		String fileName = new Date().getTime() + ".jpg";
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File imagePath;
		
		// The photo is written to external storage when it is mounted, and to the app cache
		// directory otherwise.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imagePath = new File(Environment.getExternalStorageDirectory(),fileName);
		}		
		else {
			imagePath = new File(activity.getCacheDir(), fileName);
		}
		
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
		cameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Constants.MAX_FILE_SIZE);
		
		// The same URI given to the camera is kept so onActivityResult can pass it on.
		selectedImageUri = Uri.fromFile(imagePath);
		activity.startActivityForResult(cameraIntent,CAMERA_REQUEST);
	}

	/**
	 * The activity may be recreated while the camera is in front; the photo's location is kept
	 * with its saved state.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("selectedImageUri", selectedImageUri);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the key written in onSaveInstanceState, so the two keys must stay identical.
		selectedImageUri = savedInstanceState.getParcelable("selectedImageUri");
	}

	/**
	 * Compares the visible part of the strip with the tab's bounds and scrolls only if the tab is
	 * cut off. A tab hidden on the left is placed DISTANCE px in from the left edge. For a tab
	 * hidden on the right, with right edge 900 and screen width 720, the scroll goes to 900 - 720
	 * + 100 = 280.
	 */
	public void scrollIfNeeded(int index){
		TabWidget tabWidget = tabHost.getTabWidget();
		View tab = tabWidget.getChildAt(index);
		int scrWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		Rect rect = new Rect();
		scrollView.getDrawingRect(rect);

		if (rect.left > tab.getLeft()){
			scrollView.scrollTo(tab.getLeft() - DISTANCE, tab.getTop());
		}
		else if (rect.right < tab.getRight()){
			scrollView.scrollTo(tab.getRight() - scrWidth + DISTANCE, tab.getTop());

		}

	}

}
