/*
 * Gives Jackson a concrete list type whose WeatherLocation elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.WeatherLocation;

public class WeatherLocationsList extends ArrayList<WeatherLocation> {

	private static final long serialVersionUID = 8737231943700074534L;
	
}
