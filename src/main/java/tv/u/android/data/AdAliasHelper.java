/*
 * Turns a page title into an ad alias string through a chain of exact-match comparisons.
 */
package tv.u.android.data;

public class AdAliasHelper {
    public static String getAliasForPage(String page) {
        // Matching is exact and case-sensitive, so "news", null or any unlisted title falls
        // through to the default alias. Calling equals on the literal keeps null input from
        // throwing.
        return "News".equals(page)?"android-news-bottom-5":
                "Sport".equals(page)?"android-sport-bottom-5":
                        "Entertainment".equals(page)?"android-entertainment-bottom-5":
                                "Videos".equals(page)?"android-videos-bottom-5":
                                        "Galleries".equals(page)?"android-galleries-bottom-5":
                                                "Weather".equals(page)?"android-weather-bottom-5":
                                                        "Blogs".equals(page)?"android-blogs-bottom-5":
                                                                "android-default-bottom-5";
    }
}
