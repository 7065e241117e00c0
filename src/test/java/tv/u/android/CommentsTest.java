/*
 * Exercises the story-comments page and the two-step post form. Each test builds a screen through
 * Robolectric with a "guid" extra, drives it by filling TextViews and clicking buttons, and checks
 * the result through shadows of the WebView, the dialogs and the started intents. Posted comments
 * are read back through the remote service's getComments. Both the posting test and the refusal
 * test expect story-3clips to start with exactly two comments. waitFor polls until background work
 * has landed.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.Comment;
import tv.u.android.view.activity.*;

public class CommentsTest extends AppTestCase {

    /**
     * setup() runs the full create, start and resume lifecycle, so the form's views exist before
     * fill and click use them.
     */
    private static PostCommentScreen form(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentScreen.class).putExtra("guid", guid);
        return Robolectric.buildActivity(PostCommentScreen.class, intent).setup().get();
    }

    /**
     * The cast to TextView also covers EditText fields; an id missing from the layout gives null
     * and a NullPointerException on setText.
     */
    private static void fill(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Fills the contact step (location "Bangor") and presses Post. */
    private static void post(Activity screen, String name, String email) {
        fill(screen, R.id.name, name);
        fill(screen, R.id.email, email);
        fill(screen, R.id.location, "Bangor");
        // Returns right after the click; callers wait for finishing or for dialogs themselves.
        screen.findViewById(R.id.post_button).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Yields null when there is no alert or the latest one was dismissed, so an old alert is not
     * mistaken for a new one.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    private static List<Comment> comments(String guid) {
        // Page size 200 and page 1 fetch every comment of a story in one call.
        return DataProvider.getInstance().getRemoteService().getComments(guid, 200, 1);
    }

    @Test
    public void allCommentsScreenShowsEveryCommentEncoded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryCommentsScreen.class)
                .putExtra("guid", "story-7comments").putExtra("title", "News");
        StoryCommentsScreen screen = Robolectric.buildActivity(StoryCommentsScreen.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        // The page is handed to the WebView asynchronously, so this waits until
        // loadDataWithBaseURL has been called.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("file:///android_asset/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // None of the utv_html_ tokens may be left in the rendered page.
        assertFalse(html.contains("utv_html_"));
        // The limit -1 keeps trailing pieces, so seven comment divs split the HTML into eight
        // parts.
        assertEquals(8, html.split("<div class=\"comment\">", -1).length);
        assertTrue(html.contains("<h3>Comments</h3>\n<div class=\"comment\"><h5>Paddy <span>in</span> Belfast </h5>"));
        // The ampersand and angle brackets of the body must come out HTML-escaped.
        assertTrue(html.contains("<h5>Mark <span>in</span> Holywood </h5><p>Parks &amp; trees beat concrete &lt;every&gt; time.</p>"));
        // The last comment is followed directly by the closing body tag.
        assertTrue(html.contains("<h5>Jim <span>in</span> Newry </h5><p>Wait for the consultation before deciding.</p></div>\n</body>"));
    }

    @Test
    public void postedCommentThanksAndAppearsWithTheStory() throws Exception {
        PostCommentScreen screen = form("story-3clips");
        assertEquals("Comment", text(screen, R.id.text));
        fill(screen, R.id.comment_text, "Raise the wall & fast");
        // Next with a non-empty comment moves to the contact step: the comment layout is hidden,
        // the info layout shown, and the header text gives way to the logo.
        screen.findViewById(R.id.next_button).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.comment_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logo).getVisibility());

        post(screen, "Ann", "ann@example.com");
        // A successful post finishes the form asynchronously, so this waits for isFinishing.
        waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentSendScreen.class.getName(), next.getComponent().getClassName());
        // Builds the thanks screen from the exact intent the form started.
        CommentSendScreen thanks = Robolectric.buildActivity(CommentSendScreen.class, next).setup().get();
        assertEquals("Thank you", text(thanks, R.id.text));

        // The story held two comments before, so the new one is third, at index 2, and its body is
        // stored unescaped.
        List<Comment> comments = comments("story-3clips");
        assertEquals(3, comments.size());
        assertEquals("Ann", comments.get(2).getAuthor());
        assertEquals("Bangor", comments.get(2).getLocation());
        assertEquals("Raise the wall & fast", comments.get(2).getBody());
    }

    @Test
    public void rulesLinkOpensWebPageWithLoadingDialogUntilFinished() throws Exception {
        PostCommentScreen screen = form("story-3clips");
        screen.findViewById(R.id.rules).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewScreen.class.getName(), rules.getComponent().getClassName());
        // The rules link must pass this exact URL as the "url" extra.
        String url = "http://mobile.site.example/mobile/info.aspx?pageid=1190&appPage=true";
        assertEquals(url, rules.getStringExtra("url"));

        WebViewScreen page = Robolectric.buildActivity(WebViewScreen.class, rules).setup().get();
        assertEquals("UTV Mobile", text(page, R.id.text));
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The latest dialog is the loading dialog that shows while the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric loads no real page, so the test calls onPageFinished itself. Idling the main
        // looper then runs any posted dismissal before the assertion.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void formRefusesEmptyCommentAndMissingFieldsAndStaysOpenWhenPostIsRefused() throws Exception {
        PostCommentScreen screen = form("story-3clips");
        // Next with an empty comment raises an alert and keeps the first step shown.
        screen.findViewById(R.id.next_button).performClick();
        assertEquals("Comment cannot be empty", message());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.info_layout).getVisibility());
        // Dismissing it makes message() report only the next alert.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        fill(screen, R.id.comment_text, "Good");
        screen.findViewById(R.id.next_button).performClick();
        // An empty email is refused before anything is sent: the form stays open and the story
        // still has two comments.
        post(screen, "Ann", "");
        assertEquals("Please fill all the fields", message());
        assertFalse(screen.isFinishing());
        assertEquals(2, comments("story-3clips").size());

        // For an unknown guid the post is refused after the loading dialog shows; the dialog
        // closes, the form stays open and no thanks screen starts.
        PostCommentScreen refused = form("no-such-story");
        fill(refused, R.id.comment_text, "Good");
        refused.findViewById(R.id.next_button).performClick();
        post(refused, "Ann", "ann@example.com");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertFalse(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
