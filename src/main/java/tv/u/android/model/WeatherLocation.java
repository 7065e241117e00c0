/*
 * Holds a location's name; getNameLowered derives the lower-case form on each call rather than
 * storing it.
 */
package tv.u.android.model;

public class WeatherLocation {

	private String name;

	public String getName() {
		return name;
	}

	/**
	 * The name in lower case, for case-insensitive matching.
	 */
	public String getNameLowered() {
		return name.toLowerCase();
	}

	public void setName(String name) {
		this.name = name;
	}
}
