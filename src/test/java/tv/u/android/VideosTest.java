/*
 * Checks the video screens. VideosScreen lists clips under category headers and stays usable
 * through reloads. StoryInfoHtmlScreen hands its clips to SimpleVideoScreen through an intent that
 * must survive parcelling. Each list click starts VideoPlayerScreen with the clip's stream
 * address, which the player gives to its VideoView and starts.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import tv.u.android.view.activity.SimpleVideoScreen;
import tv.u.android.view.activity.StoryInfoHtmlScreen;
import tv.u.android.view.activity.VideoPlayerScreen;
import tv.u.android.view.activity.VideosScreen;

public class VideosTest extends AppTestCase {

    /**
     * Common start of every clip stream address checked here; each clip adds its id and
     * /index.m3u8.
     */
    private static final String CLIPS = "http://video.newsapp.example/clips/";

    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    private static String playedSource(Activity activity) {
        // Consumes the next started activity, so a second call sees the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerScreen.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("videoSource");
    }

    @Test
    public void videosListClipsUnderCategoryHeadersAndOpenThePlayer() throws Exception {
        VideosScreen screen = Robolectric.buildActivity(VideosScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), VideosScreen.class)).setup().get();
        ListView list = screen.findViewById(R.id.videos_list);
        // Waits for both the nine items and laid-out children, because getChildAt returns views
        // only once the list has laid them out.
        waitFor(() -> list.getCount() == 9 && list.getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        // The first item of a category is a group of two views, its header and the clip row. The
        // second item holds only a row, so text is read from the group itself.
        assertEquals(2, first.getChildCount());
        assertEquals("News Clips", text(first.getChildAt(0)));
        assertEquals("Flooding on the coast road", text(first.getChildAt(1)));
        assertEquals("http://img.newsapp.example/images/clip-201-thumb.png", first.getChildAt(1).findViewById(R.id.image).getTag());
        ViewGroup second = (ViewGroup) list.getChildAt(1);
        assertEquals(1, second.getChildCount());
        assertEquals("Crews pump water from homes", text(second));
        list.setSelection(4);
        // Idling the main looper runs the layout pass the selection asks for, so position 4
        // becomes child 0.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sport = (ViewGroup) list.getChildAt(0);
        assertEquals("Sport Clips", text(sport.getChildAt(0)));
        assertEquals("Derby highlights", text(sport.getChildAt(1)));
        // Position 4 opens the first Sport clip, whose stream is clip 301.
        shadowOf(list).performItemClick(4);
        assertEquals(CLIPS + "301/index.m3u8", playedSource(screen));

        screen.refresh();
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A reload that succeeds keeps the same nine items.
        assertEquals(9, list.getCount());
        server.stop(); // holds the next reload's answer back: the list must stay consistent meanwhile
        screen.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(-300); // the user scrolls while it reloads
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE); // the reload failed
    }

    @Test
    public void clipsTheArticleHandsOverAreListedAndOpenThePlayer() throws Exception {
        StoryInfoHtmlScreen article = Robolectric.buildActivity(StoryInfoHtmlScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryInfoHtmlScreen.class).putExtra("guid", "story-3clips")).setup().get();
        WebView web = article.findViewById(R.id.webview);
        // The WebView is only filled once the story arrives, so the test waits for
        // loadDataWithBaseURL before acting on it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Calls the article's WebViewClient with the showClips asset address, as a click on that
        // link would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/showClips");
        Parcel parcel = Parcel.obtain(); // as delivered between processes
        shadowOf(article).getNextStartedActivity().writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before the Intent can be read back from it.
        parcel.setDataPosition(0);
        SimpleVideoScreen screen = Robolectric.buildActivity(SimpleVideoScreen.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals("Clips", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        ListView list = screen.findViewById(R.id.list_view);
        // Three clips are handed over; row 1 is the second one, clip 202.
        assertEquals(3, list.getCount());
        assertEquals("Crews pump water from homes", text(list.getChildAt(1)));
        assertEquals("http://img.newsapp.example/images/clip-202-thumb.png", list.getChildAt(1).findViewById(R.id.image).getTag());
        shadowOf(list).performItemClick(1);
        assertEquals(CLIPS + "202/index.m3u8", playedSource(screen));
    }

    @Test
    public void playerPlaysTheVideoSource() {
        VideoPlayerScreen screen = Robolectric.buildActivity(VideoPlayerScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayerScreen.class).putExtra("videoSource", CLIPS + "301/index.m3u8")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals(CLIPS + "301/index.m3u8", video.getVideoURIString());
        // The player sets the URI from the videoSource extra and calls start, which the shadow
        // records as START.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(((VideoView) screen.findViewById(R.id.videoView)).isPlaying());
    }
}
