/*
 * Turns JSON response text into the app's model objects, with one method per content type. The
 * list methods give a list of that model, while parseStory, parseGallery and parseWeatherSummary
 * give a single object. In the Jackson implementation a failed list parse gives an empty list and
 * a failed single parse gives null, so callers check for those results instead of catching
 * exceptions.
 */
package tv.u.android.data.dataprovider.parser;

import java.util.List;

import tv.u.android.model.AppPage;
import tv.u.android.model.Category;
import tv.u.android.model.Clip;
import tv.u.android.model.ClipCategory;
import tv.u.android.model.Comment;
import tv.u.android.model.Gallery;
import tv.u.android.model.Story;
import tv.u.android.model.TickerItem;
import tv.u.android.model.WeatherForecast;
import tv.u.android.model.WeatherLocation;
import tv.u.android.model.WeatherSummary;

public interface IJsonParser {

	public List<Category> parseCategories(String jsonString);
	public List<Story> parseStories(String jsonString);
	public Story parseStory(String jsonString);
	public List<Gallery> parseGalleries(String jsonString);
	public Gallery parseGallery(String jsonString);
	public List<WeatherLocation> parseWeatherLocations(String jsonString);
	public List<WeatherForecast> parseWeatherForecast(String jsonString);
	public WeatherSummary parseWeatherSummary(String jsonString);
	public List<Comment> parseComments(String jsonString);
	public List<Clip> parseClips(String jsonString);
	public List<ClipCategory> parseClipCategories(String jsonString);
	public List<TickerItem> parseTickerItems(String jsonString);
	public List<AppPage> parseAppPages(String jsonString);
	
}
