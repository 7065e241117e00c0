/*
 * Holds a weather body text, a labelled breakdown in bodySplit and a WeatherWarning, all bound by
 * Jackson.
 */
package tv.u.android.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeatherSummary {

	private String body;
	private Map<String, String> bodySplit;
	private WeatherWarning weatherWarning;


	@JsonProperty("bodySplit")
	public void setBodySplit(List<Map<String, String>> bodiesList) {
		this.bodySplit = new LinkedHashMap<String, String>();
		for (Map<String, String> body : bodiesList) {
			this.bodySplit.put(body.get("Key"), body.get("Value"));
		}
	}

	public String getBody() {
		return body;
	}

	public Map<String, String> getBodySplit() {
		return bodySplit;
	}

	public WeatherWarning getWeatherWarning() {
		return weatherWarning;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setWeatherWarning(WeatherWarning weatherWarning) {
		this.weatherWarning = weatherWarning;
	}
}
