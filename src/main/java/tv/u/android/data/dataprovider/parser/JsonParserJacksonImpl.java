/*
 * Implements IJsonParser on one Jackson ObjectMapper that is set up once in the constructor. Each
 * public method only picks a target class and hands the text to one of two private helpers:
 * getObjectsList for JSON arrays and getObject for single JSON objects. The list targets are the
 * ArrayList subclasses in the list package, whose fixed element types let Jackson build real model
 * objects for each array element. Both helpers catch every exception, log the target class name
 * and return a fallback, so parse errors never reach callers.
 */
package tv.u.android.data.dataprovider.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import tv.u.android.data.dataprovider.parser.list.AppPagesList;
import tv.u.android.data.dataprovider.parser.list.CategoriesList;
import tv.u.android.data.dataprovider.parser.list.ClipCategoriesList;
import tv.u.android.data.dataprovider.parser.list.ClipsList;
import tv.u.android.data.dataprovider.parser.list.CommentsList;
import tv.u.android.data.dataprovider.parser.list.GalleryList;
import tv.u.android.data.dataprovider.parser.list.StoriesList;
import tv.u.android.data.dataprovider.parser.list.TickerItemsList;
import tv.u.android.data.dataprovider.parser.list.WeatherForecastList;
import tv.u.android.data.dataprovider.parser.list.WeatherLocationsList;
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

public class JsonParserJacksonImpl implements IJsonParser {

	private static final String TAG = "JsonParserJacksonImpl";
	
	/**
	 * Shared by all calls and configured before any parse, so every method ignores the same
	 * unknown fields.
	 */
	private ObjectMapper objectMapper;
	
	public JsonParserJacksonImpl() {
		objectMapper = new ObjectMapper();
		// Without this, any JSON field with no matching model property would throw, and the
		// helpers would turn the whole response into an empty list or null.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	@Override
	public List<Category> parseCategories(String jsonString) {
		// The unchecked cast holds because CategoriesList is an ArrayList of Category.
		return (List<Category>) getObjectsList(CategoriesList.class, jsonString);
	}

	@Override
	public List<Story> parseStories(String jsonString) {
		return (List<Story>) getObjectsList(StoriesList.class, jsonString);
	}

	@Override
	public Story parseStory(String jsonString) {
		return getObject(Story.class, jsonString);
	}

	@Override
	public List<Gallery> parseGalleries(String jsonString) {
		return (List<Gallery>) getObjectsList(GalleryList.class, jsonString);
	}

	@Override
	public Gallery parseGallery(String jsonString) {
		return getObject(Gallery.class, jsonString);
	}

	@Override
	public List<WeatherLocation> parseWeatherLocations(String jsonString) {
		return (List<WeatherLocation>) getObjectsList(WeatherLocationsList.class, jsonString);
	}

	@Override
	public List<WeatherForecast> parseWeatherForecast(String jsonString) {
		return (List<WeatherForecast>) getObjectsList(WeatherForecastList.class, jsonString);
	}

	@Override
	public WeatherSummary parseWeatherSummary(String jsonString) {
		return getObject(WeatherSummary.class, jsonString);
	}
	
	@Override
	public List<Comment> parseComments(String jsonString) {
		return (List<Comment>) getObjectsList(CommentsList.class, jsonString);
	}

	@Override
	public List<Clip> parseClips(String jsonString) {
		return (List<Clip>) getObjectsList(ClipsList.class, jsonString);
	}
	
	@Override
	public List<ClipCategory> parseClipCategories(String jsonString) {
		return (List<ClipCategory>) getObjectsList(ClipCategoriesList.class, jsonString);
	}
	
	@Override
	public List<TickerItem> parseTickerItems(String jsonString) {
		return (List<TickerItem>) getObjectsList(TickerItemsList.class, jsonString);
	}
	
	@Override
	public List<AppPage> parseAppPages(String jsonString) {
		return (List<AppPage>) getObjectsList(AppPagesList.class, jsonString);
	}

	// Returns an empty list when the response can't be parsed
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<?> getObjectsList(Class clazz, String jsonString) {
		
		// This raw empty ArrayList is what failures return, and the caller's cast to a typed list
		// still succeeds because the list is empty.
		List<?> objects = new ArrayList();
		
		try {			
			// A new JsonFactory is built on every call and only the mapper is reused. Any
			// exception here or in readValue, for example from malformed text, jumps to the catch
			// with objects still empty.
			JsonParser parser = (new JsonFactory()).createJsonParser(jsonString);
			// clazz must be one of the ArrayList subclasses, because plain ArrayList would lose
			// the element type and give generic maps instead of models.
			objects = (List<?>) objectMapper.readValue(parser, clazz);
		} catch (Exception e) {
			Log.e(TAG, "Unable to parse objects list for " + clazz.getSimpleName());
		}
		
		return objects;
	}
	
	// Returns null when the response can't be parsed
	private <T> T getObject(Class<T> clazz, String jsonString) {
		
		T resultObject = null;
		
		try {
			JsonParser parser = (new JsonFactory()).createJsonParser(jsonString);
			resultObject = objectMapper.readValue(parser, clazz);
		} catch (Exception e) {
			Log.e(TAG, "Unable to parse object for " + clazz.getSimpleName());
		}
		
		return resultObject;
	}

}
