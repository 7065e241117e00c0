/*
 * Loads a story by the guid from the launching intent on a worker thread, then on the UI thread
 * fills an HTML template from the assets with the story's fields, turns embedded video players
 * into thumbnail links, inserts the first page of comments and shows the result in a WebView.
 * Links tapped inside that page come back through webClient, which maps fixed asset URLs to other
 * screens and hands web, tel: and vnd.youtube links to outside apps. The story field is shared by
 * the loader thread, the template builders, the click handler and the share button, and it stays
 * null until a load succeeds. init must run before initAd, because initAd reads the categoryTitle
 * that init sets. initAd must run before onResume or onPause, because both use the banner view
 * that initAd looks up.
 */
package tv.u.android.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.adtech.mobilesdk.view.AdtechBannerView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.u.android.R;
import tv.u.android.data.AdAliasHelper;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.Clip;
import tv.u.android.model.Comment;
import tv.u.android.model.Story;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.GalleryScreen;
import tv.u.android.view.activity.PostCommentScreen;
import tv.u.android.view.activity.SimpleVideoScreen;
import tv.u.android.view.activity.StoryCommentsScreen;
import tv.u.android.view.activity.StoryInfoHtmlScreen;
import tv.u.android.view.activity.VideoPlayerScreen;

public class StoryInfoHtmlScreenController {

    /**
     * Thumbnail URL template: prepareYoutubeVideos replaces "*id" with the id returned by
     * getVideoId.
     */
    private final String imageUrl = "http://img.youtube.com/vi/*id/0.jpg";
    private AdtechBannerView adTechView;
    private Story story;
    private String categoryTitle;
    private WebView webView;
    private StoryInfoHtmlScreen activity;
    private Pattern objectVideoPattern = Pattern.compile(".*?http://www.youtube.com/v/([^?\"']*)?.*");
    private Pattern iframeVideoPattern = Pattern.compile(".*?http://www.youtube.com/embed/([^?\"']*)?.*");
    /**
     * Set on the worker thread once getStory returns a story. onResume reads it so that it only
     * repeats the page view after a successful load.
     */
    private boolean loaded = false;
    /**
     * Only page 1 of this size is fetched here. loadComments adds a "Show All Comments" link when
     * the story reports more comments than that.
     */
    private static final int COMMENTS_PER_PAGE = 5;

    public StoryInfoHtmlScreenController(StoryInfoHtmlScreen activity) {
        this.activity = activity;
    }

    /**
     * A missing or empty guid starts no load, so the WebView stays blank and story stays null. In
     * that case the share button does nothing.
     */
    public void init() {
        final String guid = activity.getIntent().getStringExtra("guid");
        categoryTitle = activity.getIntent().getStringExtra("categoryTitle");


        // Must come before the thread starts, because the UI runnable loads the page into webView.
        initWebView();

        if (guid != null && guid.length() != 0) {
            // ProgressDialog.show already displays an indeterminate dialog. Every path through the
            // worker cancels it.
            final ProgressDialog dialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Network call on the worker thread. The result goes into the shared field
                    // that the click handler and the share button read later.
                    story = DataProvider.getInstance().getRemoteService().getStory(guid);
                    dialog.cancel();
                    if (story != null) {
                        loaded = true;
                        // Fetched on the same worker, after the story is known, so the page is
                        // built in one UI pass with both story and comments available.
                        final List<Comment> comments = DataProvider.getInstance().getRemoteService().getComments(story.getGuid(), COMMENTS_PER_PAGE, 1);
                        dialog.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EasyTracker.getInstance().setContext(activity);
                                // Same path that onResume sends on later resumes.
                                EasyTracker.getTracker().sendView("android_app/article/" + story.getSubject() + "/" + story.getGuid());
                                String html = Utils.readFileFromAssets(activity, "UTVHTML_Base.html");
                                // Order matters. replaceData inserts the body, which
                                // prepareYoutubeVideos then scans for embeds. It also inserts the
                                // comment section holding the "Loading comments..." marker that
                                // loadComments replaces. Running loadComments first would find no
                                // marker.
                                html = replaceData(html);
                                html = prepareYoutubeVideos(html);
                                html = loadComments(html, comments);
                                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                            }
                        });
                    } else {
                        dialog.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reached when getStory returns null.
                                Utils.showSimpleDialog(activity, "Network problems");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * JavaScript and plugins are enabled for the story's HTML. File access lets the asset base URL
     * serve images. webClient receives every navigation.
     */
    private void initWebView() {
        webView = (WebView) activity.findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient() {});
        webView.setWebViewClient(webClient);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
    }

    /**
     * Author, location and body are each passed through TextUtils.htmlEncode before going into the
     * markup. The marker exists only when getCommentBodyString emitted the comment section. If
     * isNoComment is set or the count is below 1, the replace matches nothing and no comments
     * appear.
     */
    private String loadComments(String html, List<Comment> comments) {
        StringBuilder builder = new StringBuilder();

        for (Comment comment : comments) {
            builder.append("<div class=\"comment\"><h5>*a <span>in</span> *l </h5><p>*b</p></div>"
                    .replace("*a", TextUtils.htmlEncode(comment.getAuthor())).replace("*l", TextUtils.htmlEncode(comment.getLocation())).replace("*b", TextUtils.htmlEncode(comment.getBody())));
        }
        // For example, 5 comments fetched against a story count of 12 adds the link. 5 fetched
        // against a count of 5 does not.
        if (comments.size() < story.getCommentCount()) {
            builder.append("<div class=\"\"><a href=\"showAllComments\" class=\"leaveAComment blue\">Show All Comments</a></div>");
        }

        html = html.replace("<h4>Loading comments...</h4>", builder.toString());
        return html;
    }

    /**
     * Returns true for every URL, so the WebView never navigates itself. A URL that matches no
     * branch, or a vnd.youtube link without the app installed, does nothing.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("file:///android_asset/showGalleries")) {
                Intent intent = new Intent(activity, GalleryScreen.class);
                // Only the first gallery's guid is passed on, whatever the gallery count.
                intent.putExtra("guid", story.getGalleries().get(0).getGuid());
                EasyTracker.getTracker().sendEvent("android_app/article", "galleries", "", 0L);
                activity.startActivity(intent);
            } else if (url.equals("file:///android_asset/showClips")) {

                Intent intent;
                // With more than one clip, every clip is sent as a Parcelable list to the list
                // screen. Otherwise the first clip is played directly.
                if (story.getClipCount() > 1) {
                    intent = new Intent(activity, SimpleVideoScreen.class);
                    ArrayList<Parcelable> videos = new ArrayList<Parcelable>();
                    for (Clip clip : story.getClips()) {
                        videos.add(clip);
                    }
                    EasyTracker.getTracker().sendEvent("android_app/article", "clips", "", 0L);
                    intent.putParcelableArrayListExtra("videos", videos);
                } else {
                    intent = new Intent(activity, VideoPlayerScreen.class);
                    final Clip clip = story.getClips().get(0);
                    // API level 11 and above get the HLS source, older versions get the plain
                    // source. VideosScreenController uses the same rule.
                    if (Build.VERSION.SDK_INT >= 11) {
                        intent.putExtra("videoSource", clip.getHlsSource());
                    } else {
                        intent.putExtra("videoSource", clip.getSource());
                    }
                    EasyTracker.getTracker().sendEvent("android_app/video", "video/" + clip.getDesc() + "/" + clip.getId(), "", 0L);
                }
                activity.startActivity(intent);
            } else if (url.equals("file:///android_asset/showAllComments")) {
                Intent intent = new Intent(activity, StoryCommentsScreen.class);
                intent.putExtra("guid", story.getGuid());
                intent.putExtra("title", categoryTitle);
                activity.startActivity(intent);
            } else if (url.equals("file:///android_asset/bigCommentButtonPressed")) {
                Intent intent = new Intent(activity, PostCommentScreen.class);
                intent.putExtra("guid", story.getGuid());
                EasyTracker.getTracker().sendEvent("android_app/article", "leave_a_comment", "", 0L);
                activity.startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(browserIntent);
            } else if (url.startsWith("tel:")) {
                // ACTION_CALL places the call directly rather than opening the dialer, and on
                // Android it needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
            else if(url.startsWith("vnd.youtube")) {
                // Opened only when that package is installed. Otherwise the tap is swallowed.
                if(Utils.isAppInstalled(activity, "com.google.android.youtube")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            }
            return true;
        }
    };

    /**
     * Each token is replaced literally, every occurrence, with no regex. Every getter returns ""
     * when its data is missing, so unfilled tokens disappear from the page. Apart from comments,
     * story values are inserted as given, so fields may carry their own HTML.
     */
    private String replaceData(String html) {

        return html.replace("utv_html_headline_string", getHeadlineString())
                .replace("utv_html_subtitle_string", getSubtitleString())
                .replace("utv_html_blog_author_string", getAuthorString())
                .replace("utv_html_score_results_string", getScoreString())
                .replace("utv_html_externallinks_string", getExternalLinksString())
                .replace("utv_html_image_HUD_string", getImagesString())
                .replace("utv_html_body_string", getBodyString())
                .replace("utv_html_leave_a_comment_string", getLeaveCommentString())
                .replace("utv_html_comment_body_string", getCommentBodyString())
                .replace("utv_html_copyright_info_string", getCopyrightString())
                .replace("utv_html_date_string", getDateString())
                .replace("utv_html_comments_html_string", getCommentsString())
                .replace("utv_html_image_source", getImageSourceString())
                .replace("utv_html_image_caption_string", getImageDescriptionString());
    }

    /**
     * The link target "bigCommentButtonPressed" resolves against the asset base URL and opens
     * PostCommentScreen through webClient.
     */
    private String getLeaveCommentString() {
        String result = "";
        if (!story.isNoComment()) {
            result = "<div class=\"leavecomment\" id=\"leavecomment\"><a href=\"bigCommentButtonPressed\" class=\"leaveAComment\">Leave A Comment</a></div>";
        }
        return result;
    }

    private String getImageSourceString() {
        return story.getImage().getSource() == null ? "" : story.getImage().getSource();
    }

    private String getImageDescriptionString() {
        String result;
        if (story.getImage().getCopyright() != null && story.getImage().getCopyright().length() > 0
                && story.getImage().getDescription() != null && story.getImage().getDescription().length() > 0) {
            String desc = "*d <span class=\"copyright\">© *c</span>".replace("*d", story.getImage().getDescription()).replace("*c", story.getImage().getCopyright());
            result = "<div class=\"imageCaption\">*d</div>".replace("*d", desc);
        } else {

            result = story.getImage().getDescription() != null ? "<div class=\"imageCaption\">*d</div>".replace("*d", story.getImage().getDescription()) : "";
        }
        return result;
    }

    private String getDateString() {
        // In "EEEE d MMMM yyyy" the weekday comes first and has no digits. So replaceFirst, which
        // treats the day number as a regex, swaps the day field for the text from
        // getDayWithSuffix.
        return story.getDate() == null ? "" : Utils.formatDate(story.getDate(), "EEEE d MMMM yyyy").replaceFirst("" + Utils.getDayFromDate(story.getDate()), Utils.getDayWithSuffix(story.getDate()));
    }

    private String getCopyrightString() {
        return story.getCopyright() != null && story.getCopyright().length() != 0 ? "<div class=\"copyright\">*c</div>".replace("*c", story.getCopyright()) : "";
    }

    private String getCommentBodyString() {
        // Disabled comments count as zero, so the whole section, including the loading marker, is
        // left out.
        int count = story.isNoComment() ? 0 : story.getCommentCount();
        String result;
        if (count < 1) {
            result = "";
        } else {
            String commentBody = "<p><a name=\"comments\" id=\"comments\"></a></p><div id=\"comments\"><div class=\"header\"><div class=\"count\">*c comment*s</div><h3>Comments</h3></div><h4>Loading comments...</h4></div>";
            // Pluralises the header: a count of 1 gives "1 comment", a count of 3 gives "3
            // comments".
            result = commentBody.replace("*c", "" + story.getCommentCount()).replace("*s", story.getCommentCount() == 1 ? "" : "s");
        }
        return result;
    }

    private String getCommentsString() {
        // Links to the "#comments" anchor, with the same singular/plural rule as the comment
        // header.
        return story.getCommentCount() == 0 ? "" : "<div class=\"count\"><a href=\"#comments\">*c comment*s</a></div>".replace("*c", "" + story.getCommentCount()).replace("*s", story.getCommentCount() == 1 ? "" : "s");
    }

    private String getBodyString() {
        return story.getBody() == null ? "" : story.getBody();
    }

    /**
     * Builds the button bar only when there is at least one gallery or clip. For example, 1
     * gallery and 3 clips show "1 gallery" and "3 clips". The hrefs are handled by webClient.
     */
    private String getImagesString() {
        String result;
        if (story.getGalleryCount() == 0 && story.getClipCount() == 0) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder("<div class=\"imageHUD\">");
            if (story.getGalleryCount() > 0) {
                String galleryText = story.getGalleryCount() == 1 ? " gallery" : " galleries";
                String gallery = "<div class=\"buttonHUD\"><a href=\"showGalleries\"><img src=\"gallery_small.png\" width=\"25\" height=\"25\" alt=\"Gallery Small\"><br/><span>*g</span></a></div>".replace("*g", story.getGalleryCount() + galleryText);
                builder.append(gallery);
            }
            if (story.getClipCount() > 0) {
                String clipsText = story.getClipCount() == 1 ? " clip" : " clips";
                String clips = "<div class=\"buttonHUD\"><a href=\"showClips\"><img src=\"video_small.png\" width=\"25\" height=\"25\" alt=\"Video Small\"><span>*c</span></a></div>".replace("*c", "" + story.getClipCount() + clipsText);
                builder.append(clips);
            }
            builder.append("</div>");
            result = builder.toString();
        }
        return result;
    }

    private String getExternalLinksString() {
        String result;
        // Shown when either map has entries. Phone numbers are listed before links, and within
        // each map the order is the map's key order.
        if ((story.getLinks() == null || story.getLinks().size() == 0) && (story.getPhoneNumbers() == null || story.getPhoneNumbers().size() == 0)) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder("<div class=\"externalLinks\"><div class=\"external_links_header\">External Links / Contacts</div><div class=\"content\">");

            if (story.getPhoneNumbers() != null) {
                for (String key : story.getPhoneNumbers().keySet()) {
                    // The key is the label, and the number fills both the tel: href and the
                    // visible text. The tel: href is routed to ACTION_CALL by webClient.
                    String phoneString = "*t : <a class=\"phoneNumber\" href=\"tel:*n\">*n</a><br>".replace("*t", key).replace("*n", story.getPhoneNumbers().get(key));
                    builder.append(phoneString);
                }
            }

            if (story.getLinks() != null) {
                for (String key : story.getLinks().keySet()) {
                    // The key is the link text and the value is the href. Taps go through the
                    // http/https branch of webClient.
                    String linksString = "<a class=\"external_link\" href=\"*u\">*t</a><br>".replace("*t", key).replace("*u", story.getLinks().get(key));
                    builder.append(linksString);
                }
            }
            builder.append("</div><div class=\"disclaimer\">UTV is not responsible for content of external websites</div></div>");
            result = builder.toString();
        }
        return result;
    }

    private String getScoreString() {
        return story.getScore() == null ? "" : "<div id=\"score\" class=\"author\"><h4>*s</h4></div>".replace("*s", story.getScore());
    }

    /**
     * Gives "" without an author. With a title it gives "Author, Title" inside the h4.
     */
    private String getAuthorString() {
        StringBuilder authorBuilder = new StringBuilder();
        String result;
        if (story.getAuthor() == null) {
            result = authorBuilder.toString();
        } else {
            authorBuilder.append(story.getAuthor());
            if (story.getAuthorTitle() != null) {
                authorBuilder.append(", ").append(story.getAuthorTitle());
            }
            result = "<div class=\"author\"><h4>*a</h4></div>".replace("*a", authorBuilder.toString());
        }
        return result;
    }

    private String getSubtitleString() {
        return story.getIntro() != null ? story.getIntro() : "";
    }

    private String getHeadlineString() {
        return story.getSubject() != null ? story.getSubject() : "";
    }

    /**
     * The share button reads story when tapped, so it does nothing until the load has set it.
     */
    public void initTitle() {
        activity.findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        ((ImageView) activity.findViewById(R.id.second_action)).setImageResource(R.drawable.share);
        activity.findViewById(R.id.second_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (story != null) {
                    Utils.share(activity, story.getSubject() + "\n" + story.getShareUrl());
                }
            }
        });
    }


    /**
     * Needs initAd first, since adTechView is only assigned there. The first page view is sent
     * when the page is built, and later resumes resend it only after a successful load.
     */
    public void onResume() {
        adTechView.load();
        if (loaded && story != null) {
            EasyTracker.getInstance().setContext(activity);
            EasyTracker.getTracker().sendView("android_app/article/" + story.getSubject() + "/" + story.getGuid());
        }
    }

    public void onPause() {
        adTechView.stop();
    }

    /**
     * Uses categoryTitle from the intent, so init must already have run for the alias to reflect
     * the category.
     */
    public void initAd() {
        adTechView = (AdtechBannerView) activity.findViewById(R.id.ad_container);
        adTechView.getAdConfiguration().setAlias(AdAliasHelper.getAliasForPage(categoryTitle));

    }

    /**
     * Each pass finds the first id and swaps the first iframe block, or the first object block
     * when the page has no iframe, for a thumbnail link to vnd.youtube:<id>. The inserted link
     * contains no embed URL, so the next pass finds the next id. For example, two iframes with ids
     * a and b take two replacing passes. Recursion stops when a pass changes nothing or no id is
     * left. At that point leftover object blocks are removed, but iframes stay.
     */
    private String prepareYoutubeVideos(String html) {
        String videoId = getVideoId(html);
        String result;
        if (videoId != null) {
            String videoTag;
            // Matches the choice in getVideoId: any iframe in the page means object embeds are
            // never used for ids or tags.
            if (html.contains("iframe")) {
                videoTag = "(?s)<iframe.*?</iframe>";
            } else {
                videoTag = "(?s)<object.*?</object>";
            }
            // One embed at a time, the one whose id was found; the rest are done by the next call.
            String replaced = html.replaceFirst(videoTag, "<a href=\"*url\"><div class=\"youtube-video\"><img src=\"*src\" width=\"480\" class=\"youtube-video-frame\" /><div class=\"youtube-video-play\"></div></a>".replace("*src", imageUrl.replace("*id", videoId)).replace("*url", "vnd.youtube:*id".replace("*id", videoId)));
            result = replaced.equals(html) ? html : prepareYoutubeVideos(replaced);
        } else {
            result = html.replaceAll("(?s)<object.*?</object>", "");
        }
        return result;
    }

    /**
     * Returns null when there is no match, and any exception from matching also leads to null.
     * find tries every start position, so the URL may sit anywhere in the page.
     */
    private String getVideoId(String html) {
        String result = null;
        try {
            Matcher matcher;
            if(html.contains("iframe")) {
                matcher = iframeVideoPattern.matcher(html);
            } else {
                matcher = objectVideoPattern.matcher(html);
            }

            if (matcher.find()) {
                result = matcher.group(1);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
