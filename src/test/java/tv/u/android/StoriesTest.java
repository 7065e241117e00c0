/*
 * Checks StoriesScreen's list for a category or a tag against the test server's data: the first
 * row, ten-row pages, the load-more footer, row icons, opening a story and refreshing. The helpers
 * read the list as a user sees it, building each row from the adapter. They call settle after
 * every action that loads, so assertions run after the background work. serverData reaches into
 * the server's private maps so a test can change stories before the screen asks for them.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import newsapi.NewsApiServer;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.AppPage;
import tv.u.android.view.activity.StoriesScreen;
import tv.u.android.view.activity.StoryInfoHtmlScreen;

public class StoriesTest extends AppTestCase {

    /**
     * The title extra is always set; after that the screen gets either a categoryId or a tagGuid
     * extra, never both, and tagGuid wins when given.
     */
    private static StoriesScreen open(String title, int categoryId, String tagGuid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoriesScreen.class).putExtra("categoryTitle", title);
        if (tagGuid == null) intent.putExtra("categoryId", categoryId); else intent.putExtra("tagGuid", tagGuid);
        StoriesScreen screen = Robolectric.buildActivity(StoriesScreen.class, intent).setup().get();
        settle();
        return screen;
    }

    /** Waits until every AsyncTask queued so far has run and its result reached the main looper. */
    private static void settle() throws Exception {
        // The serial executor runs tasks in submission order, so the latch task runs only after
        // every task queued before it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
    }

    private static ListView list(StoriesScreen screen) {
        return screen.findViewById(R.id.list_view);
    }

    private static View row(StoriesScreen screen, int position) {
        // Builds a new view each time with nothing to reuse, so it reflects the adapter's current
        // data even for rows off screen. Positions count through the list's own adapter, footer
        // included.
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The status icon's drawable resource, 0 when hidden. */
    private static int icon(View view) {
        ImageView status = view.findViewById(R.id.status);
        return status.getVisibility() == View.GONE ? 0 : shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /** Titles of header and rows as the list shows them. */
    private static List<String> titles(StoriesScreen screen) {
        List<String> result = new ArrayList<>();
        // Stops at the item count less the footers, so the load-more row is never read as a story.
        for (int i = 0; i < list(screen).getCount() - list(screen).getFooterViewsCount(); i++) result.add(text(row(screen, i), R.id.title));
        return result;
    }

    private static View loadMore(StoriesScreen screen) throws Exception {
        // The footer is the adapter's last position, and its load-more control is the view with
        // android.R.id.empty.
        View footer = row(screen, list(screen).getAdapter().getCount() - 1);
        footer.findViewById(android.R.id.empty).performClick();
        settle();
        return footer;
    }

    private static String opened(StoriesScreen screen, int position) {
        shadowOf(list(screen)).performItemClick(position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryInfoHtmlScreen.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("guid");
    }

    @SuppressWarnings("unchecked")
    private <T> T serverData(String name) throws Exception {
        Field field = NewsApiServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(server);
    }

    @Test
    public void categoryShowsHeaderAndRowsLoadsMoreOpensStoriesAndRefreshes() throws Exception {
        StoriesScreen screen = open("News", 101, null);
        View header = row(screen, 0);
        assertEquals("Storm brings flooding to coastal towns", text(header, R.id.title));
        assertEquals("Homes and roads flooded as high tides and gales hit the east coast overnight.", text(header, R.id.description));
        assertEquals(R.drawable.photos_videos, icon(header));
        assertEquals("http://img.newsapp.example/images/story-3clips.png", header.findViewById(R.id.image).getTag());
        List<String> titles = titles(screen);
        assertEquals(10, titles.size());
        assertEquals("New ferry route to open in spring", titles.get(1));
        assertEquals("Council approves new cycle lanes", titles.get(5));
        assertEquals("story-3clips", opened(screen, 0));
        assertEquals("story-1clip", opened(screen, 1));
        assertEquals("news-05", opened(screen, 9));

        // Loading more adds the next ten rows and keeps the footer, since more stories remain.
        View footer = loadMore(screen);
        assertEquals("Load More News", text(footer, android.R.id.empty));
        titles = titles(screen);
        assertEquals(20, titles.size());
        assertEquals("Library reopens after renovation", titles.get(10));
        assertEquals("news-15", opened(screen, 19));
        assertEquals(1, list(screen).getFooterViewsCount());

        // A refresh drops the loaded pages and shows the first ten again, with a single footer
        // rather than a second one.
        screen.refresh();
        settle();
        assertEquals(10, titles(screen).size());
        assertEquals(1, list(screen).getFooterViewsCount());

        server.stop(); // a refresh that fails keeps the stories shown
        screen.refresh();
        settle();
        assertEquals(View.VISIBLE, list(screen).getVisibility());
        assertEquals(10, titles(screen).size());
    }

    @Test
    public void tagShowsItsStoriesWithoutFooterForMostPopular() throws Exception {
        StoriesScreen screen = open("Most Popular", 0, "tag-most-popular");
        // A tag list here shows five stories and no footer, and its first row's icon is hidden.
        assertEquals(5, titles(screen).size());
        assertEquals("Plans for city centre park divide opinion", titles(screen).get(0));
        assertEquals(0, icon(row(screen, 0)));
        assertEquals(0, list(screen).getFooterViewsCount());
        assertEquals("story-7comments", opened(screen, 0));
        assertEquals("news-01", opened(screen, 3));
    }

    @Test
    public void rowIconShowsTheStorysMedia() throws Exception {
        // The counts are changed on the server's stored stories before the screen loads, so rows 1
        // to 3 show three different icons and row 4 shows none.
        Map<String, ObjectNode> stories = serverData("stories");
        stories.get("story-7comments").put("clipCount", 2);
        stories.get("story-youtube").put("galleryCount", 1);
        StoriesScreen screen = open("News", 101, null);
        assertEquals(R.drawable.photos_videos, icon(row(screen, 1)));
        assertEquals(R.drawable.videos, icon(row(screen, 2)));
        assertEquals(R.drawable.photos, icon(row(screen, 3)));
        assertEquals(0, icon(row(screen, 4)));
    }

    @Test
    public void loadMoreSkipsShownStoriesAndFooterGoesAtTheEnd() throws Exception {
        StoriesScreen screen = open("News", 101, null);
        // a new story goes on top, so the next page starts with the last one shown
        Map<Integer, List<JsonNode>> categories = serverData("categoryStories");
        // With the moved story now at index 0, page two begins with a story already shown. Page
        // two therefore adds 9 rows, not 10: 10 + 9 = 19.
        categories.get(101).add(0, categories.get(101).remove(22));
        loadMore(screen);
        assertEquals(19, titles(screen).size());
        assertEquals(1, list(screen).getFooterViewsCount());
        loadMore(screen); // 3 stories: the last page
        List<String> titles = titles(screen);
        assertEquals(22, titles.size());
        // The set size equals the list size, so no story appears twice, and the short last page
        // removes the footer.
        assertEquals(22, new HashSet<>(titles).size());
        assertEquals(0, list(screen).getFooterViewsCount());

        // A category with no stories hides the list and gets no footer.
        screen = open("Entertainment", 103, null);
        assertEquals(0, list(screen).getFooterViewsCount());
        assertEquals(View.GONE, list(screen).getVisibility());

        // A locally saved page limit of 20 for News caps loading: one load more reaches 20 rows
        // and drops the footer.
        AppPage page = new AppPage();
        page.setTitle("News");
        page.setCategoryID(101);
        page.setMaxItems(20);
        DataProvider.getInstance().getLocalService(RuntimeEnvironment.getApplication()).saveAppPages(Arrays.asList(page));
        screen = open("News", 101, null);
        assertEquals(1, list(screen).getFooterViewsCount());
        loadMore(screen);
        assertEquals(20, titles(screen).size());
        assertEquals(0, list(screen).getFooterViewsCount());
    }
}
