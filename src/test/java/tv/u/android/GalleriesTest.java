/*
 * Exercises the gallery list and the single-gallery viewer. galleries(rows) builds GalleriesScreen
 * and waits until its list is visible with the expected row count. gallery(guid) opens
 * GalleryScreen with an optional guid extra. Data comes from the inherited server, which tests
 * change by stopping it or by editing its galleries map through reflection, and pages are seeded
 * through importPages or the local service. openedGuid asserts that the last click started
 * GalleryScreen and returns the guid it carries.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.example.touch.TouchImageView;
import java.util.Collections;
import java.util.Map;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.AppPage;
import tv.u.android.view.activity.GalleriesScreen;
import tv.u.android.view.activity.GalleryScreen;

public class GalleriesTest extends AppTestCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String openedGuid(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call sees only what was started
        // since the last check; if nothing was started the intent is null and this throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryScreen.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("guid");
    }

    private static GalleriesScreen galleries(int rows) throws Exception {
        GalleriesScreen screen = Robolectric.buildActivity(GalleriesScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleriesScreen.class)).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // The row count includes the header view and, while present, the footer; waiting for
        // visibility as well ensures loading has ended.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == rows);
        return screen;
    }

    private static GalleryScreen gallery(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryScreen.class);
        // A null guid leaves the extra absent so that the no-guid path can be tested.
        if (guid != null) intent.putExtra("guid", guid);
        return Robolectric.buildActivity(GalleryScreen.class, intent).setup().get();
    }

    @Test
    public void galleriesShowHeaderPagerAndListThatPagesAndOpensGalleries() throws Exception {
        importPages();
        // With the imported pages the first load gives 12 rows: header, ten galleries and footer.
        GalleriesScreen screen = galleries(12); // header + 10 galleries + footer
        ListView list = screen.findViewById(R.id.list_view);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        TextView title = screen.findViewById(R.id.title);
        assertEquals(10, pager.getAdapter().getCount());
        // The image's tag holds its URL, so the test can check which image was bound without
        // loading it.
        View image = pager.getChildAt(0).findViewById(R.id.image);
        assertEquals("http://img.newsapp.example/images/gal-01-1.png", image.getTag());
        image.performClick();
        assertEquals("gal-01", openedGuid(screen));
        assertEquals("Storm damage along the coast", title.getText().toString());
        // The title follows the pager's current item, and clicking it opens that item's gallery:
        // index 2 is gal-03.
        pager.setCurrentItem(2);
        assertEquals("Christmas lights switch-on", title.getText().toString());
        title.performClick();
        assertEquals("gal-03", openedGuid(screen));

        // Child 0 is the header, so child 2 is the second gallery, gal-02.
        View row = list.getChildAt(2);
        assertEquals("The new ferry arrives", text(row, R.id.title));
        assertEquals("Entering the harbour", text(row, R.id.description));
        assertEquals("http://img.newsapp.example/images/gal-02-1-thumb.png", row.findViewById(R.id.preview).getTag());
        shadowOf(list).performItemClick(2);
        assertEquals("gal-02", openedGuid(screen));

        // The footer sits at position 11, after the header and ten rows, and is fetched through
        // the adapter.
        View footer = list.getAdapter().getView(11, null, list);
        assertEquals("Load More Galleries", text(footer, android.R.id.empty));
        footer.findViewById(android.R.id.empty).performClick();
        // The second page brings only three galleries, fewer than a full page, so the footer is
        // removed: header plus 13 rows makes 14.
        waitFor(() -> list.getCount() == 14); // 13 galleries, footer dropped after the short page
        assertEquals(0, list.getFooterViewsCount());
        shadowOf(list).performItemClick(13);
        assertEquals("gal-13", openedGuid(screen));
        // The pager keeps working after the list has grown.
        pager.setCurrentItem(8);
        assertEquals("Museum ship model", title.getText().toString());

        // A refresh goes back to the first page, and the footer returns.
        screen.refresh();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 12);
        assertEquals(1, list.getFooterViewsCount());

        server.stop(); // a refresh that fails keeps the galleries shown
        screen.refresh();
        // Once the progress view is gone after the failed refresh, the old list must still be
        // visible.
        waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void footerGoesAtThePagesMaxItems() throws Exception {
        // Saves a Galleries page with max items 10 locally; ten galleries then fill the page and
        // no footer is added, giving 11 rows.
        AppPage page = new AppPage();
        page.setTitle("Galleries");
        page.setMaxItems(10);
        DataProvider.getInstance().getLocalService(RuntimeEnvironment.getApplication())
                .saveAppPages(Collections.singletonList(page));
        ListView list = galleries(11).findViewById(R.id.list_view); // header + 10, no footer
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void galleryPagesZoomableImagesWithCaptionsAndSharesTheCurrentOne() throws Exception {
        GalleryScreen screen = gallery("gal-03");
        TextView title = screen.findViewById(R.id.text);
        // The title shows "position of total", so waiting for "1 of 5" waits for the gallery to
        // load.
        waitFor(() -> "1 of 5".equals(title.getText().toString()));
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        TouchImageView image = page.findViewById(R.id.image);
        assertEquals("http://img.newsapp.example/images/gal-03-1.png", image.getTag());
        // maxZoom is private in TouchImageView, so it is read by reflection.
        assertEquals(4f, (float) ReflectionHelpers.getField(image, "maxZoom"), 0f);
        assertEquals("The big tree \u00a9 Newsapp Photos", text(page, R.id.copyright));
        pager.setCurrentItem(2);
        assertEquals("3 of 5", title.getText().toString());
        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the real send intent sits in its EXTRA_INTENT. Its text is
        // the current caption, then a link ending in the guid and the 1-based position, 3 for item
        // index 2.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Fireworks over city hall\nhttp://www.newsapp.example/gallery/gal-03/3",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryWithUnknownGuidShowsNetworkProblemsAndWithoutGuidLoadsNothing() throws Exception {
        GalleryScreen failed = gallery("no-such-gallery");
        // Waits until the latest dialog is no longer the progress dialog, which means the error
        // alert has appeared; by then the first shown dialog, the loading one, is closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        assertEquals("Network problems", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With no gallery loaded, share starts nothing.
        failed.findViewById(R.id.share).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());

        // Clears the recorded dialogs so the null check below sees only this screen's.
        ShadowDialog.reset();
        GalleryScreen screen = gallery(null);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter());
        assertEquals("", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        screen.findViewById(R.id.share).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void galleryWithoutImagesOpensEmpty() throws Exception {
        // Replaces gal-03's images in the server's map with an empty array.
        Map<String, ObjectNode> galleries = ReflectionHelpers.getField(server, "galleries");
        galleries.get("gal-03").putArray("images");
        GalleryScreen screen = gallery("gal-03");
        // A non-empty title shows the load has finished.
        waitFor(() -> ((TextView) screen.findViewById(R.id.text)).length() > 0);
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
