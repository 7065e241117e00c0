/*
 * Checks the story screens against the stub server's stories: the HTML that StoryInfoHtmlScreen
 * generates, how its web view client routes each kind of link, the share button, the dialog for an
 * unknown guid, and StoryInfoScreen's plain fields. Every test opens a screen with guid and
 * categoryTitle extras and waits until the web view has received its data. It then checks
 * substrings of that data rather than the whole page, so markup outside the checked parts can
 * change without failing.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Map;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import tv.u.android.model.Clip;
import tv.u.android.view.activity.*;

public class ArticleTest extends AppTestCase {

    private static <T extends Activity> T open(Class<T> screen, String guid) {
        // categoryTitle is always News, which the comments link later passes on as title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("guid", guid).putExtra("categoryTitle", "News");
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    private static StoryInfoHtmlScreen article(String guid) throws Exception {
        StoryInfoHtmlScreen screen = open(StoryInfoHtmlScreen.class, guid);
        // The article is built off the main thread; the web view's last loadDataWithBaseURL stays
        // null until it arrives.
        waitFor(() -> shadowOf(webView(screen)).getLastLoadDataWithBaseURL() != null);
        return screen;
    }

    private static String html(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadDataWithBaseURL().data;
    }

    private static void has(String html, String... parts) {
        // The missing part is the assertion message, so a failure names what was absent.
        for (String part : parts) assertTrue(part, html.contains(part));
    }

    /** Follows a link of the page as the web view would; returns the activity it started. */
    private static Intent follow(Activity screen, String url) {
        // The client must claim the url by returning true; the started activity, or null when none
        // was started, is returned.
        assertTrue(shadowOf(webView(screen)).getWebViewClient().shouldOverrideUrlLoading(webView(screen), url));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent follow(Activity screen, String url, Class<?> expected) {
        Intent intent = follow(screen, url);
        // Matches by class name, so the intent must target that activity exactly.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void articleFillsThePageAndRoutesItsLinks() throws Exception {
        StoryInfoHtmlScreen screen = article("story-1clip");
        assertEquals("file:///android_asset/", shadowOf(webView(screen)).getLastLoadDataWithBaseURL().baseUrl);
        String html = html(screen);
        // No utv_html_ marker may remain anywhere in the page.
        assertFalse(html.contains("utv_html_"));
        // story-1clip has one comment, so both counts read 1 comment and only the Leave A Comment
        // button appears.
        has(html, "<h1>New ferry route to open in spring</h1>",
                "<p class=\"subtitle\">A new passenger ferry will link the two harbours from April.</p>",
                "Monday 14th December 2026 <div class=\"count\"><a href=\"#comments\">1 comment</a></div>",
                "<h4>Anne Mulholland, Business Correspondent</h4>",
                "<img src=\"http://img.newsapp.example/images/story-1clip.png\"",
                "The new ferry at its berth <span class=\"copyright\">© Harbour Board</span>",
                "<a href=\"showGalleries\">", "<span>1 gallery</span>", "<a href=\"showClips\">", "<span>1 clip</span>",
                "<div class=\"body\"><p>A new passenger ferry will sail between",
                "Booking line : <a class=\"phoneNumber\" href=\"tel:02890990000\">02890990000</a>",
                "<a class=\"external_link\" href=\"http://ferries.newsapp.example/timetable\">Ferry timetable</a>",
                "<a href=\"bigCommentButtonPressed\" class=\"leaveAComment\">Leave A Comment</a>",
                "<div class=\"count\">1 comment</div><h3>Comments</h3>",
                "<div class=\"comment\"><h5>Sean <span>in</span> Larne </h5><p>Great news for the town.</p></div>");
        assertFalse(html.contains("Show All Comments") || html.contains("Loading comments"));

        // With one gallery and one clip each link opens the item itself: GalleryScreen gets the
        // gallery's guid, and VideoPlayerScreen gets the single clip's stream url, not a list.
        assertEquals("gal-02", follow(screen, "file:///android_asset/showGalleries", GalleryScreen.class).getStringExtra("guid"));
        assertEquals("http://video.newsapp.example/clips/204/index.m3u8",
                follow(screen, "file:///android_asset/showClips", VideoPlayerScreen.class).getStringExtra("videoSource"));
        // The comments screen gets the story guid and, under title, the categoryTitle given when
        // the screen was opened.
        Intent intent = follow(screen, "file:///android_asset/showAllComments", StoryCommentsScreen.class);
        assertEquals("story-1clip", intent.getStringExtra("guid"));
        assertEquals("News", intent.getStringExtra("title"));
        assertEquals("story-1clip", follow(screen, "file:///android_asset/bigCommentButtonPressed", PostCommentScreen.class).getStringExtra("guid"));
        // An external http link becomes an ACTION_VIEW intent on the same url.
        intent = follow(screen, "http://ferries.newsapp.example/timetable");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://ferries.newsapp.example/timetable", intent.getDataString());
        // A tel link becomes ACTION_CALL on the same number.
        intent = follow(screen, "tel:02890990000");
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:02890990000", intent.getDataString());

        // Sharing goes through a chooser whose wrapped SEND intent carries the title, a newline
        // and the story's public url.
        screen.findViewById(R.id.second_action).performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("New ferry route to open in spring\nhttp://www.newsapp.example/story/story-1clip", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageFollowsCommentsAndNoComment() throws Exception {
        String html = html(article("story-7comments"));
        // split gives one piece more than the number of matches when the text doesn't end with the
        // match, so 3 means "7 comments" appears twice and 6 means five comment blocks are shown.
        assertEquals(3, html.split("7 comments").length);
        assertEquals(6, html.split("<div class=\"comment\">").length);
        // Comment text is escaped: &, < and > arrive as &amp;, &lt; and &gt;.
        has(html, "<h5>Mark <span>in</span> Holywood </h5><p>Parks &amp; trees beat concrete &lt;every&gt; time.</p>",
                "<a href=\"showAllComments\" class=\"leaveAComment blue\">Show All Comments</a>");

        html = html(article("story-nocomment"));
        // The 2nd shows the date's day suffix.
        has(html, "Wednesday 2nd December 2026");
        // With no comments there is no button, no Comments header and no count ending in
        // "comment</".
        assertFalse(html.contains("Leave A Comment") || html.contains("<h3>Comments") || html.contains("comment</"));
    }

    @Test
    public void pageShowsScoreMediaAndYoutubeThumbnail() throws Exception {
        String html = html(article("sport-score"));
        // A score story puts the score in its own author-style block, before the reporter line.
        has(html, "<div id=\"score\" class=\"author\"><h4>Harbour Rovers 2 - 1 Lagan Athletic</h4></div>", "<h4>Gary Boyd, Sports Reporter</h4>");
        // That story has neither an image caption block nor external links.
        assertFalse(html.contains("class=\"imageHUD\"") || html.contains("class=\"externalLinks\""));

        StoryInfoHtmlScreen screen = article("story-youtube");
        // Embedded YouTube players are replaced by thumbnail links with the vnd.youtube scheme.
        assertFalse(html(screen).contains("<iframe"));
        has(html(screen), "<a href=\"vnd.youtube:Yt3xVid0\"><div class=\"youtube-video\"><img src=\"http://img.youtube.com/vi/Yt3xVid0/0.jpg\"",
                "</a><p>The choir will sing at the city hall on Christmas Eve.</p>");
        // Without the YouTube package the link is claimed but starts nothing; once the package is
        // installed the same link starts an intent on that uri.
        assertNull(follow(screen, "vnd.youtube:Yt3xVid0"));
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(screen.getPackageManager()).installPackage(youtube);
        assertEquals("vnd.youtube:Yt3xVid0", follow(screen, "vnd.youtube:Yt3xVid0").getDataString());

        screen = article("story-3clips");
        // Counts of 1 and 3 show the singular and plural forms.
        has(html(screen), "<span>1 gallery</span>", "<span>3 clips</span>");
        assertEquals("gal-01", follow(screen, "file:///android_asset/showGalleries", GalleryScreen.class).getStringExtra("guid"));
        // Several clips go to SimpleVideoScreen as a parcelable list in story order, instead of
        // straight to VideoPlayerScreen.
        ArrayList<Clip> videos = follow(screen, "file:///android_asset/showClips", SimpleVideoScreen.class).getParcelableArrayListExtra("videos");
        assertEquals(3, videos.size());
        assertEquals("Residents count the cost", videos.get(2).getDesc());
    }

    @Test
    public void everyYoutubeEmbedGetsItsOwnThumbnailAndTheTextBetweenStays() throws Exception {
        // Reaches the stub's private stories map by reflection and rewrites one body before the
        // screen fetches it.
        Map<String, ObjectNode> stories = ReflectionHelpers.getField(server, "stories");
        // Two iframes, one with attributes across a newline and one with a query after its id:
        // each must become its own link with the id cut before ?, and the text between them must
        // stay.
        stories.get("story-youtube").put("body", "<p>Before</p><iframe width=\"480\"\n src=\"http://www.youtube.com/embed/FirstVid\" frameborder=\"0\">"
                + "</iframe> and then <iframe src=\"http://www.youtube.com/embed/SecondVid?rel=0\"></iframe><p>After</p>");
        String html = html(article("story-youtube"));
        assertFalse(html.contains("iframe"));
        has(html, "<p>Before</p><a href=\"vnd.youtube:FirstVid\"><div class=\"youtube-video\"><img src=\"http://img.youtube.com/vi/FirstVid/0.jpg\"",
                "</a> and then <a href=\"vnd.youtube:SecondVid\"><div class=\"youtube-video\"><img src=\"http://img.youtube.com/vi/SecondVid/0.jpg\"",
                "</a><p>After</p>");
    }

    @Test
    public void unknownStoryShowsNetworkProblemsAndSharesNothing() throws Exception {
        StoryInfoHtmlScreen screen = open(StoryInfoHtmlScreen.class, "no-such-story");
        // An unknown guid ends in a Network problems dialog; the latest dialog is polled until it
        // shows that message.
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog.isShowing() && "Network problems".equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // With no story loaded the share button starts nothing.
        screen.findViewById(R.id.second_action).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void plainStoryShowsTitleCaptionImageAndBody() throws Exception {
        // StoryInfoScreen uses native views for the title, caption and image and a web view only
        // for the body, loaded with loadData rather than the base-url variant.
        StoryInfoScreen screen = open(StoryInfoScreen.class, "story-1clip");
        WebView body = screen.findViewById(R.id.body);
        waitFor(() -> shadowOf(body).getLastLoadData() != null);
        assertEquals("New ferry route to open in spring", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("The new ferry at its berth © Harbour Board", ((TextView) screen.findViewById(R.id.copyright)).getText().toString());
        // The image view's tag holds its url, which ImageManager compares before setting the
        // bitmap.
        assertEquals("http://img.newsapp.example/images/story-1clip.png", screen.findViewById(R.id.image).getTag());
        // The body arrives as the story's HTML, unchanged.
        assertEquals("<p>A new passenger ferry will sail between the two harbours from April, operators have confirmed.</p>"
                + "<p>Tickets go on sale in the new year.</p>", shadowOf(body).getLastLoadData().data);
        assertEquals("text/html", shadowOf(body).getLastLoadData().mimeType);
    }
}
