/*
 * Talks to the backend's HTTP API and hands the raw response text to the JSON parser. Every method
 * builds a fresh parameter list that always starts with the API key, calls a static HttpManager
 * helper with an endpoint address, and passes the returned string to the matching IJsonParser
 * method. On a bad or unparseable response, reads therefore return an empty list or null instead
 * of throwing. postComment and submitYourStory skip the parser and judge success from the raw
 * text. The instance keeps no request state, only the parser created in the constructor.
 */
package tv.u.android.data.dataprovider.service;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tv.u.android.Constants;
import tv.u.android.data.dataprovider.parser.IJsonParser;
import tv.u.android.data.dataprovider.parser.JsonParserJacksonImpl;
import tv.u.android.model.AppPage;
import tv.u.android.model.Category;
import tv.u.android.model.Clip;
import tv.u.android.model.ClipCategory;
import tv.u.android.model.Comment;
import tv.u.android.model.CreateCommentInfo;
import tv.u.android.model.CreateStoryInfo;
import tv.u.android.model.Gallery;
import tv.u.android.model.Story;
import tv.u.android.model.TickerItem;
import tv.u.android.model.WeatherForecast;
import tv.u.android.model.WeatherLocation;
import tv.u.android.model.WeatherSummary;
import tv.u.android.utils.http.HttpManager;

public class RemoteServiceImpl implements IRemoteService {
	
	/**
	 * Created once and shared by all methods.
	 */
	private IJsonParser jsonParser;
	
	public RemoteServiceImpl() {
		jsonParser = new JsonParserJacksonImpl();
	}

	@Override
	public List<Category> getCategories() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		// Only the API key is sent, and the response is parsed as a JSON array of categories.
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/categories", params);
		return jsonParser.parseCategories(response);
	}

	@Override
	public List<Story> getStories(int categoryId, int count, int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("itemCount", count + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		// count and page become decimal strings for the itemCount and page parameters, while
		// categoryId becomes a path segment. For example, categoryId 5, count 20 and page 2
		// request stories/5 with itemCount=20 and page=2.
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/stories/" + categoryId, params);
		return jsonParser.parseStories(response);
	}
	
	@Override
	public List<Story> getStoriesByTag(String tagGuid, int count, int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("itemCount", count + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		// Uses the same paging parameters as getStories, but the tag GUID is appended to the path
		// as given, without URL encoding.
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/stories/tag/" + tagGuid, params);
		return jsonParser.parseStories(response);
	}

	@Override
	public Story getStory(String guid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/story/" + guid, params);
		// Returns a single Story, or null if the response cannot be parsed.
		return jsonParser.parseStory(response);
	}

	@Override
	public List<Gallery> getGalleries(int count, int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("itemCount", count + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/galleries", params);
		return jsonParser.parseGalleries(response);
	}

	@Override
	public Gallery getGallery(String guid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/gallery/" + guid, params);
		return jsonParser.parseGallery(response);
	}

	@Override
	public List<WeatherLocation> getWeatherLocations() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/weather/locations", params);
		return jsonParser.parseWeatherLocations(response);
	}

	@Override
	public List<WeatherForecast> getWeatherForecast(String locationName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		// Uri.encode escapes the location name so that spaces and reserved characters stay inside
		// one path segment; a space, for example, is sent as %20.
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/weather/forecast/" + Uri.encode(locationName), params);
		return jsonParser.parseWeatherForecast(response);
	}
	
	@Override
	public WeatherSummary getWeatherSummary() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/weather/summary", params);
		return jsonParser.parseWeatherSummary(response);
	}
	
	@Override
	public List<Comment> getComments(String guid, int count, int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("itemCount", count + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/comments/" + guid, params);
		return jsonParser.parseComments(response);
	}
	
	@Override
	public List<Clip> getClips(String guid, int count, int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("itemCount", count + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		// The guid goes after the clips tag path, and paging works as in the story lists.
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/clips/tag/" + guid, params);
		return jsonParser.parseClips(response);
	}
	
	@Override
	public List<ClipCategory> getClipsAll(int count, int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("itemCount", count + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/clips/all", params);
		// The all-clips endpoint is parsed into ClipCategory objects, not Clip objects.
		return jsonParser.parseClipCategories(response);
	}
	
	@Override
	public List<TickerItem> getTickerItems() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/tickerItems", params);
		return jsonParser.parseTickerItems(response);
	}
	
	@Override
	public List<AppPage> getAppPages() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/appPages", params);
		// Parsed into AppPage objects, the same type that LocalServiceImpl stores in its cache.
		return jsonParser.parseAppPages(response);
	}

	@Override
	public boolean postComment(CreateCommentInfo commentInfo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		// Each CreateCommentInfo field is sent as its own named parameter next to the API key.
		params.add(new BasicNameValuePair("guid", commentInfo.getGuid()));
		params.add(new BasicNameValuePair("name", commentInfo.getName()));
		params.add(new BasicNameValuePair("email", commentInfo.getEmail()));
		params.add(new BasicNameValuePair("location", commentInfo.getLocation()));
		params.add(new BasicNameValuePair("body", commentInfo.getBody()));
		
		// The comment goes through the same simple request helper as the reads, and the response
		// is not parsed as JSON. A response of two quote characters counts as success, while null
		// or any other text, such as an error message, gives false.
		String response = HttpManager.simpleGetRequestString("http://m.newsapp.example/api/comments/create", params);
		
		// An empty body or an empty JSON string means success
		return response != null && (response.equals("") || response.equals("\"\""));
	}
	
	@Override
	public boolean submitYourStory(CreateStoryInfo storyInfo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", Constants.API_KEY));
		params.add(new BasicNameValuePair("email", storyInfo.getEmail()));
		params.add(new BasicNameValuePair("location", storyInfo.getLocation()));
		params.add(new BasicNameValuePair("name", storyInfo.getName()));
		// The phone parameter is left out entirely when the phone is null or empty, so it is never
		// sent blank.
		if (storyInfo.getPhone() != null && storyInfo.getPhone().length() > 0)
			params.add(new BasicNameValuePair("phone", storyInfo.getPhone()));
		params.add(new BasicNameValuePair("story", storyInfo.getStory()));
		// The filename parameter is always the same fixed name, whatever storyInfo.getPath()
		// holds.
		params.add(new BasicNameValuePair("filename", "filename.jpg"));
		
		// Uses the multipart helper and passes storyInfo.getPath() as its third argument next to
		// the fields. A null response, or any text other than empty or 200, means failure.
		String response = HttpManager.postRequestWithMultipartString("http://m.newsapp.example/api/submitYourStory", params, storyInfo.getPath());
		
		// An empty body or "200" means success
		return response != null && (response.equals("") || response.equals("200"));
	}

}
