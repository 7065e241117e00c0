/*
 * Resolves a weather icon's drawable id from a numeric code.
 */
package tv.u.android.data;

import android.content.Context;

import tv.u.android.utils.Utils;

public class WeatherImageHelper {
    public static int getWeatherIcon(Context context, int sigCode){
        // The code is shifted by one, so code 0 maps to "weather1" and code 4 maps to "weather5".
        return Utils.getDrawableIdByName(context, "weather" + (sigCode+1));
    }
}
