/*
 * Gives Jackson a concrete list type whose WeatherForecast elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.WeatherForecast;

public class WeatherForecastList extends ArrayList<WeatherForecast> {

	private static final long serialVersionUID = -8638923932095905996L;
	
}
