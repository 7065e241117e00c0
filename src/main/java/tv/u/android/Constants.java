/*
 * Holds app-wide constants: a file size limit of 2097152 bytes (2 × 1024 × 1024), the server API
 * base URL, two info page URLs, an API key and a preferences file name.
 */
package tv.u.android;

public class Constants {

	/**
	 * Max file size in bytes
	 * */
	public static final long MAX_FILE_SIZE = 2097152;

	public static final String SERVER_API_URL = "http://m.newsportal.example/api/";

	public static final String HOUSE_RULES_URL = "http://m.newsportal.example/mobile/info.aspx?pageid=1190&appPage=true";
	
	public static final String TERMS_URL = "http://m.newsportal.example/mobile/info.aspx?pageid=1870&appPage=true";
	
	public static final String API_KEY = "YOUR_API_KEY";

	public static final String SHARED_PREFS_NAME = "utv_prefs";

}
