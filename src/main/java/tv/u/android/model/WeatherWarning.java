package tv.u.android.model;

/**
 * Held by WeatherSummary; the app reads none of its fields.
 */
public class WeatherWarning {

}
