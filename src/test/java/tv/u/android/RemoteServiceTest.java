/*
 * Calls the remote service directly for categories, ticker items and tag clips fetched page by
 * page, then stops the server and checks that each call returns an empty list rather than failing.
 */
package tv.u.android;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.data.dataprovider.service.IRemoteService;
import tv.u.android.model.Category;
import tv.u.android.model.Clip;
import tv.u.android.model.TickerItem;

/** The remote calls no screen makes. */
public class RemoteServiceTest extends AppTestCase {

    @Test
    public void categoriesTickerItemsAndTagClipsByPageAndEmptyListsWithoutAnswer() {
        IRemoteService remote = DataProvider.getInstance().getRemoteService();
        List<Category> categories = remote.getCategories();
        assertEquals(3, categories.size());
        assertEquals(102, categories.get(1).getId());
        assertEquals("Sport", categories.get(1).getTitle());
        List<TickerItem> ticker = remote.getTickerItems();
        assertEquals(3, ticker.size());
        assertEquals("sport-score", ticker.get(1).getGuid());
        assertEquals("Harbour Rovers edge the derby", ticker.get(1).getTitle());

        // With page size 3, page 1 holds three clips, page 2 holds the one remaining clip, 204,
        // and page 3 is empty.
        List<Clip> first = remote.getClips("clips-news", 3, 1);
        assertEquals(3, first.size());
        assertEquals(202, first.get(1).getId());
        List<Clip> second = remote.getClips("clips-news", 3, 2);
        assertEquals(1, second.size());
        Clip clip = second.get(0);
        assertEquals(204, clip.getId());
        assertEquals("The new ferry on its trial run", clip.getDesc());
        assertEquals("clips-news", clip.getTagGuid());
        assertEquals("http://video.newsapp.example/clips/204.mp4", clip.getSource());
        assertEquals("http://video.newsapp.example/clips/204/index.m3u8", clip.getHlsSource());
        assertEquals("http://img.newsapp.example/images/clip-204-thumb.png", clip.getThumbnail());
        assertTrue(remote.getClips("clips-news", 3, 3).isEmpty());

        // Once the server is stopped, every call must come back as an empty list.
        server.stop();
        assertTrue(remote.getCategories().isEmpty());
        assertTrue(remote.getTickerItems().isEmpty());
        assertTrue(remote.getClips("clips-news", 3, 1).isEmpty());
    }
}
