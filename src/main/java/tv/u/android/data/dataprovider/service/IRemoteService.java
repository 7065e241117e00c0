/*
 * Network calls to the news backend. Each read fetches one content type, and the paged reads take
 * an item count and a page number. postComment and submitYourStory send user input and report
 * success as a boolean.
 */
package tv.u.android.data.dataprovider.service;

import java.util.List;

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

public interface IRemoteService {
	List<Category> getCategories();
	/**
	 * count and page go out unchanged as request parameters, so the backend decides how pages are
	 * numbered.
	 */
	List<Story> getStories(int categoryId, int count, int page);
	List<Story> getStoriesByTag(String tagGuid, int count, int page);
	Story getStory(String guid);
	List<Gallery> getGalleries(int count, int page);
	Gallery getGallery(String guid);
	List<WeatherLocation> getWeatherLocations();
	List<WeatherForecast> getWeatherForecast(String locationName);
	WeatherSummary getWeatherSummary();
	List<Comment> getComments(String guid, int count, int page);
	List<Clip> getClips(String guid, int count, int page);
	List<ClipCategory> getClipsAll(int count, int page);
	List<TickerItem> getTickerItems();
	List<AppPage> getAppPages();
	boolean postComment(CreateCommentInfo commentInfo);
	boolean submitYourStory(CreateStoryInfo storyInfo);
}
