/*
 * Shows clip categories in a sticky-header list, loads them with an AsyncTask and opens a tapped
 * clip in the video player. videosList is the same list object the adapter was given, so the
 * controller changes it in place and then calls notifyDataSetChanged. initListItems must run
 * before refresh or onResume, because they use the adapter it creates. initAd must run before
 * onResume and onPause, because they use the banner view.
 */
package tv.u.android.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.adtech.mobilesdk.view.AdtechBannerView;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import tv.u.android.R;
import tv.u.android.data.AdAliasHelper;
import tv.u.android.data.adapter.StickyVideosListAdapter;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.Clip;
import tv.u.android.model.ClipCategory;
import tv.u.android.view.activity.VideoPlayerScreen;
import tv.u.android.view.activity.VideosScreen;

public class VideosScreenController {

    private AdtechBannerView adTechView;

    private StickyListHeadersListView stickyList;

    /**
     * Handed to the adapter by reference. It is only cleared and refilled, never reassigned, so
     * the adapter always sees the current contents.
     */
    private List<ClipCategory> videosList = new ArrayList<ClipCategory>();

    private VideosScreen activity;
    private BaseAdapter adapter;

    public VideosScreenController(VideosScreen activity) {
        this.activity = activity;
    }

    public void initListItems() {
        stickyList = (StickyListHeadersListView) activity.findViewById(R.id.videos_list);

        // Kept across calls, so a repeated initListItems reattaches the same adapter and its list.
        if (adapter == null) {
            adapter = new StickyVideosListAdapter(activity, videosList);
        }

        stickyList.setAdapter(adapter);

        stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(activity, VideoPlayerScreen.class);
                // The adapter's item at the tapped position is cast to Clip.
                Clip clip = (Clip) adapter.getItem(position);
                // API level 11 and above get the HLS source, older versions the plain source, as
                // in the story page's single-clip case.
                if (Build.VERSION.SDK_INT >= 11) {
                    intent.putExtra("videoSource", clip.getHlsSource());
                } else {
                    intent.putExtra("videoSource", clip.getSource());
                }

                EasyTracker.getTracker().sendEvent("android_app/video", "video/" + clip.getDesc() + "/" + clip.getId(), "", 0L);
                activity.startActivity(intent);
            }
        });

        new RefreshDataTask().execute();
    }

    public void onResume() {
        adTechView.load();
        EasyTracker.getInstance().setContext(activity);
        EasyTracker.getTracker().sendView("android_app/videos");
        // Reloads the list on every resume. This relies on initListItems having already created
        // the adapter.
        refresh();
    }

    public void onPause() {
        adTechView.stop();
    }

    public void initAd() {
        adTechView = (AdtechBannerView) activity.findViewById(R.id.ad_container);
        adTechView.getAdConfiguration().setAlias(AdAliasHelper.getAliasForPage("Videos"));
    }

    /**
     * Clears the list and shows the progress bar before fetching. If the fetch then returns null
     * or nothing, the list stays empty.
     */
    public void refresh() {
        videosList.clear();
        adapter.notifyDataSetChanged();
        activity.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        new RefreshDataTask().execute();
    }

    private class RefreshDataTask extends AsyncTask<Void, Void, List<ClipCategory>> {

        @Override
        protected List<ClipCategory> doInBackground(Void... voids) {
            // Runs off the UI thread, and the result is handed to onPostExecute on the UI thread.
            return DataProvider.getInstance().getRemoteService().getClipsAll(10, 1);
        }

        @Override
        protected void onPostExecute(List<ClipCategory> result) {
            // The progress bar is hidden whatever the result. The shared list is replaced only by
            // a non-empty result, copied item by item.
            activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if (result != null && result.size() != 0) {
                videosList.clear();
                for (ClipCategory clipCategory : result) {
                    videosList.add(clipCategory);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }
}
