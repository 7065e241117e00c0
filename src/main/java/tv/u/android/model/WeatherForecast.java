/*
 * Holds one forecast point's time, temperatures, wind and visibility plus an int sigCode. Jackson
 * or the setters fill it, and no value is checked.
 */
package tv.u.android.model;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeatherForecast {

	/**
	 * Jackson reads this Date from the JSON key dateISO8601 rather than date; getDate and setDate
	 * keep the Java name.
	 */
	@JsonProperty("dateISO8601")
	private Date date;
	private int sigCode;
	private int temp;
	private int tempFeelsLike;
	/**
	 * visibility and windDir are free strings, not enums, so any value the feed sends is accepted.
	 */
	private String visibility;
	private String windDir;
	private int windSpeed;

	public Date getDate() {
		return date;
	}

	public int getSigCode() {
		return sigCode;
	}

	public int getTemp() {
		return temp;
	}

	public int getTempFeelsLike() {
		return tempFeelsLike;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getWindDir() {
		return windDir;
	}

	public int getWindSpeed() {
		return windSpeed;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setSigCode(int sigCode) {
		this.sigCode = sigCode;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public void setTempFeelsLike(int tempFeelsLike) {
		this.tempFeelsLike = tempFeelsLike;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public void setWindDir(String windDir) {
		this.windDir = windDir;
	}

	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
	}

}
