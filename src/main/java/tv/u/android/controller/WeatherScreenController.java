/*
 * Drives a weather screen: `loadWeather` fetches a summary, the location list, the saved city and
 * that city's forecast on a worker thread, then posts the results to the UI thread. There,
 * `fillWeatherSummary` renders colored summary text and `fillWeatherForecast` builds hourly rows,
 * a header and a row of day selectors. The fields `locations`, `weatherForecast`, `region` and
 * `currentDay` are shared between the worker, the UI callbacks and the click and editor handlers.
 * `initAd` must run before `onResume`/`onPause`, and `init` before `addHandlers`, because
 * `adTechView` and `search` are only assigned there. Tapping a day or searching a known city
 * re-renders through `fillWeatherForecast`.
 */
package tv.u.android.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.adtech.mobilesdk.view.AdtechBannerView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import tv.u.android.R;
import tv.u.android.data.AdAliasHelper;
import tv.u.android.data.WeatherImageHelper;
import tv.u.android.data.dataprovider.DataProvider;
import tv.u.android.model.WeatherForecast;
import tv.u.android.model.WeatherLocation;
import tv.u.android.model.WeatherSummary;
import tv.u.android.utils.Utils;
import tv.u.android.view.activity.WeatherScreen;

public class WeatherScreenController {
    private WeatherScreen activity;

    private List<WeatherLocation> locations;
    private List<WeatherForecast> weatherForecast;

    /**
     * Offset in days from today of the selected column, 0 being today; it also indexes the child
     * of `selectors_layout` that `showCurrentSelection` makes visible, so it must stay below that
     * row's child count.
     */
    private int currentDay = 0;

    private AdtechBannerView adTechView;
    private AutoCompleteTextView search;

    /**
     * City whose forecast is shown, read from local storage on load and replaced by a matching
     * search term in `downloadCityInfo`.
     */
    private String region;

    public WeatherScreenController(WeatherScreen activity) {
        this.activity = activity;
    }

    /**
     * `search` has to be looked up before `loadWeather` starts, because its UI-thread callback
     * builds the adapter on it and writes the region into it.
     */
    public void init() {
        search=(AutoCompleteTextView)activity.findViewById(R.id.search);
        loadWeather();
    }
    
    public void refresh()
    {
    	loadWeather();
    }

    /**
     * `adTechView` is only assigned by `initAd`, so that must have run first; every resume reloads
     * all weather data through `refresh`.
     */
    public void onResume() {
        adTechView.load();
        EasyTracker.getInstance().setContext(activity);
		EasyTracker.getTracker().sendView("android_app/weather");
        refresh();
    }

    public void onPause() {
        adTechView.stop();
    }

    public void initAd() {
        adTechView = (AdtechBannerView) activity
                .findViewById(R.id.ad_container);
        adTechView.getAdConfiguration().setAlias(
                AdAliasHelper.getAliasForPage("Weather"));
    }

    /**
     * The spinner is shown and the content hidden before the worker starts; the content becomes
     * visible again only once both summary and locations arrive. Network calls run off the UI
     * thread and every view change is posted back with `runOnUiThread`.
     */
    private void loadWeather() {
    	activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    	activity.findViewById(R.id.root_weather).setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WeatherSummary weatherSummary= DataProvider.getInstance().getRemoteService().getWeatherSummary();
                // `locations` and `region` are written here on the worker thread and read later on
                // the UI thread by the adapter, search check and header.
                locations = DataProvider.getInstance().getRemoteService().getWeatherLocations();
                region=DataProvider.getInstance().getLocalService(activity).getCity();
                // The forecast is fetched only when a city has been saved; otherwise
                // `weatherForecast` keeps whatever it held before.
                if (region != null && region.length() > 0)
                    weatherForecast = DataProvider.getInstance().getRemoteService().getWeatherForecast(region);
                
                activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				        // Posted separately so the spinner is hidden even when the early return
				        // below leaves the content hidden.
				        activity.findViewById(R.id.progress).setVisibility(View.GONE);						
					}
				});
                
                
                // When any of these is missing, the content is never shown, so the screen stays
                // empty with no spinner.
                if (weatherSummary == null || locations == null || locations.size() == 0)
                    return;

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        fillWeatherSummary(weatherSummary);
                        initSearchAdapter();

                        // Without a forecast the day and region panels are left untouched, and
                        // only the summary and search box are refreshed.
                        if (weatherForecast != null && weatherForecast.size() > 0) {
                            activity.findViewById(R.id.days_layout).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.region_layout).setVisibility(View.VISIBLE);

                            // Reset to today so the selector marker matches the date rendered
                            // next.
                            currentDay = 0;
                            fillWeatherForecast(new Date());

                            search.setText(region);
                        }

                        activity.findViewById(R.id.root_weather).setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

    }

    private void initSearchAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, getStringsList());
        search.setAdapter(adapter);
    }

    private void fillWeatherSummary(WeatherSummary weatherSummary) {

        // Entries appear in the key set's iteration order; each becomes "\nkey : value\n" with the
        // leading part colored.
        Set<String> keys = weatherSummary.getBodySplit().keySet();
        Spanned fullText = new SpannableString("");
        for (String key : keys) {
            Spannable str = new SpannableString("\n" + key + " : " + weatherSummary.getBodySplit().get(key) + "\n");
            // The span end `key.length() + 3` covers the newline, the key and " :"; for key "Oslo"
            // (length 4) it spans indices 0–6, ending on the colon.
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#d64b46")), 0,
                    key.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // `TextUtils.concat` keeps the spans of both parts, which plain string concatenation
            // would drop.
            fullText = (Spanned) TextUtils.concat(fullText, str);
        }

        ((TextView) activity.findViewById(R.id.general_weather)).setText(fullText);
    }


    /**
     * Rows are kept only for entries on `day` whose "kk" hour is not "24" (the 1–24 clock shows
     * midnight as 24, so midnight entries are skipped) and that `isFutureDate` accepts. The
     * header, then the three selector rows, are then refreshed, and the selection marker last.
     */
    private void fillWeatherForecast(Date day) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.day_forecast_layout);
        layout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Computed once per render so every row of today is compared against the same cutoff hour.
        int roundedHours = getRoundedTime();
        for (WeatherForecast forecast : weatherForecast) {
            if (Utils.isSameDay(day, forecast.getDate())
            		&&!Utils.formatDate(forecast.getDate(), "kk").equals("24")
                    &&isFutureDate(forecast.getDate(), roundedHours)) {
                View view = inflater.inflate(R.layout.weather_day_forecast_item, null);

                ((TextView) view.findViewById(R.id.time)).setText(Utils.formatDate(forecast.getDate(), "kk:mm"));
                ((TextView) view.findViewById(R.id.degree)).setText(forecast.getTemp() + "°");
                ((TextView) view.findViewById(R.id.speed)).setText(forecast.getWindSpeed() + "");
                // A fresh bitmap is decoded and rotated for each row.
                setWindDir(forecast, view);

                ((ImageView) view.findViewById(R.id.icon)).setImageResource(
                        WeatherImageHelper.getWeatherIcon(activity, forecast.getSigCode()));
                layout.addView(view);
            }
        }

        ((TextView) activity.findViewById(R.id.current_region)).setText(region);
        ((TextView) activity.findViewById(R.id.current_date)).setText(
                Utils.formatDate(day, "EEE d MMMM").replace("" + Utils.getDayFromDate(day), Utils.getDayWithSuffix(day)));

        // This guard keeps the `get(0)` fallbacks in the helper methods below from running on an
        // empty list.
        if (weatherForecast != null && weatherForecast.size() > 0) {
            activity.findViewById(R.id.region_layout).setBackgroundResource(getBackground(day));
            ((TextView) activity.findViewById(R.id.current_degree)).setText(getTempForDate(day));
            ((ImageView) activity.findViewById(R.id.current_image)).setImageResource(getImageResForDate(day));

            TableRow daysLayout = (TableRow) activity.findViewById(R.id.day_selector_layout);
            // Child i of each of the three rows stands for today plus i days, matching
            // `getImageResForDay`, `getTempForDay` and `getShortNameForDay`.
            for (int i = 0; i < daysLayout.getChildCount(); i++) {
                ((ImageView) daysLayout.getChildAt(i)).setImageResource(getImageResForDay(i));
            }

            TableRow tempLayout = (TableRow) activity.findViewById(R.id.days_temp_layout);
            for (int i = 0; i < tempLayout.getChildCount(); i++) {
                ((TextView) tempLayout.getChildAt(i)).setText(getTempForDay(i));
            }

            TableRow nameLayout = (TableRow) activity.findViewById(R.id.days_name_layout);
            for (int i = 0; i < nameLayout.getChildCount(); i++) {
                ((TextView) nameLayout.getChildAt(i)).setText(getShortNameForDay(i));
            }
        }

        showCurrentSelection();
    }

    /**
     * Only entries dated today can be rejected: they fail when their hour is below `roundedHours`.
     * For a cutoff of 15, a 12:00 entry is dropped and a 15:00 entry kept, while entries on other
     * days always pass.
     */
    private boolean isFutureDate(Date date, int roundedHours) {
        boolean result = true;
        if (Utils.isSameDay(date, new Date())) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(date);
            if (roundedHours > cal.get(Calendar.HOUR_OF_DAY)) {
                result = false;
            }
        }

        return result;
    }

    // Current hour rounded up to the next multiple of 3
    private int getRoundedTime() {
        // For 14:20 the hour becomes 15 and stays 15. For 13:00 it stays 13 and rounds up to 15.
        // For 23:10 it becomes 24.
        Date date = new Date();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        int hours = cal.get(Calendar.HOUR_OF_DAY);
        if (cal.get(Calendar.MINUTE) > 0) {
            hours++;
        }

        return ceilToNearest(hours, 3);
    }

    private int ceilToNearest(int hours, int nearest) {
        // For hours 14 and nearest 3: 14/3 ≈ 4.67, ceil gives 5, times 3 gives 15; exact multiples
        // are returned unchanged.
        return (int) (Math.ceil(hours * 1.0 / (nearest * 1.0)) * (nearest));
    }

    private void setWindDir(WeatherForecast forecast, View view) {
        // The arrow image is rotated around its origin by the angle from
        // `windIndicatorRotationForWindDir`, with filtering enabled to smooth the rotated pixels.
        Bitmap bmpOriginal = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wind_direction_bg);
        Matrix matrix = new Matrix();
        matrix.postRotate(windIndicatorRotationForWindDir(forecast.getWindDir()));
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(),
                bmpOriginal.getHeight(), matrix, true);

        ImageView image = (ImageView) view.findViewById(R.id.wind);
        image.setImageBitmap(rotatedBitmap);
    }

    /**
     * For today, the first entry of today in list order wins; for other days, the first entry at
     * hour 12. Failing both, the first entry of the whole list is used.
     */
    private String getTempForDate(Date day) {
        for (WeatherForecast forecast : weatherForecast) {
            if (Utils.isSameDay(day, new Date())
                    && Utils.isSameDay(forecast.getDate(), day)) {
                return forecast.getTemp() + "°";
            } else if (Utils.isSameDay(forecast.getDate(), day)
                    && Utils.formatDate(forecast.getDate(), "kk").equals("12")) {
                return forecast.getTemp() + "°";
            }
        }

        return weatherForecast.get(0).getTemp() + "°";
    }

    /**
     * Same selection order as `getTempForDate`, but returns the icon resource for the chosen
     * entry's sig code.
     */
    private int getImageResForDate(Date day) {
        for (WeatherForecast forecast : weatherForecast) {
            if (Utils.isSameDay(day, new Date())
                    && Utils.isSameDay(forecast.getDate(), day)) {
                return WeatherImageHelper.getWeatherIcon(activity, forecast.getSigCode());
            } else if (Utils.isSameDay(forecast.getDate(), day)
                    && Utils.formatDate(forecast.getDate(), "kk").equals("12")) {
                return WeatherImageHelper.getWeatherIcon(activity, forecast.getSigCode());
            }
        }

        return WeatherImageHelper.getWeatherIcon(activity, weatherForecast.get(0).getSigCode());
    }

    /**
     * Same entry choice as `getTempForDate`; the sig code is shifted by one before lookup, so sig
     * code 0 maps to code 1.
     */
    private int getBackground(Date day) {
        for (WeatherForecast forecast : weatherForecast) {
            if (Utils.isSameDay(new Date(), day)
                    && Utils.isSameDay(forecast.getDate(), day)) {
                return getResBgByCode(forecast.getSigCode() + 1);
            } else if (Utils.isSameDay(forecast.getDate(), day)
                    && Utils.formatDate(forecast.getDate(), "kk").equals("12")) {
                return getResBgByCode(forecast.getSigCode() + 1);
            }
        }

        // Unlike the other helpers this fallback checks for a null or empty list and then uses
        // `day_bg`.
        return weatherForecast != null && weatherForecast.size() > 0
                ? getResBgByCode(weatherForecast.get(0).getSigCode()+ 1)
                : R.drawable.day_bg;
    }

    /**
     * Maps a shifted code to a background by exact values and ranges: 1 gives `night_bg`, 15 gives
     * `rainy_bg`, 30 gives `overcast_bg`, and codes matching no branch, such as 2–5 or above 32,
     * fall through to `day_bg`.
     */
    private int getResBgByCode(int code) {
        if (code == 1) {
            return R.drawable.night_bg;
        }

        return code == 32 ? R.drawable.tropical_storm_bg
                : code == 29 ? R.drawable.thunder_night_bg

                : (code == 24
                        || code == 25
                        || code == 27
                        || code == 28) ? R.drawable.snowy_day_bg

                : (code == 23
                        || code == 26) ? R.drawable.snowy_night_bg

                : (code >= 10 && code <= 22) ? R.drawable.rainy_bg

                : (code >= 6 && code <= 9
                        || code == 30
                        || code == 31) ? R.drawable.overcast_bg

                : R.drawable.day_bg;
    }

    /**
     * The 16 compass points are listed clockwise, so neighbouring entries are 22.5 degrees apart.
     * Matching is exact and case-sensitive, and an unknown or null direction gives no rotation.
     */
    private float windIndicatorRotationForWindDir(String windDir) {
        List<String> allDirs = new ArrayList<String>();
        allDirs.add("N");
        allDirs.add("NNE");
        allDirs.add("NE");
        allDirs.add("ENE");
        allDirs.add("E");
        allDirs.add("ESE");
        allDirs.add("SE");
        allDirs.add("SSE");
        allDirs.add("S");
        allDirs.add("SSW");
        allDirs.add("SW");
        allDirs.add("WSW");
        allDirs.add("W");
        allDirs.add("WNW");
        allDirs.add("NW");
        allDirs.add("NNW");

        int idx = allDirs.indexOf(windDir);
        if (idx < 0)
        {
            return 0;
        }

        float increment = (float) (1.0 / allDirs.size());
        float percent = idx * increment;

        // Adds a fixed half turn to the compass angle: "E" has index 4, 4 × (1/16) × 360 = 90, so
        // the arrow turns 270 degrees.
        return 180 + percent * 360;
    }

    private String getShortNameForDay(int num) {
        // Abbreviated weekday name of today plus `num` days.
        return Utils.formatDate(Utils.addDays(new Date(), num), "EEE");
    }

    /**
     * Day 0 takes the first entry dated today; later days take their 12:00 entry, with the first
     * entry of the list as a fallback.
     */
    private String getTempForDay(int day) {
        Date date = Utils.addDays(new Date(), day);
        for (WeatherForecast forecast : weatherForecast) {
            if (day == 0
                    && Utils.isSameDay(forecast.getDate(), date)) {
                return forecast.getTemp() + "°";
            } else if (Utils.isSameDay(forecast.getDate(), date)
                    && Utils.formatDate(forecast.getDate(), "kk").equals("12")) {
                return forecast.getTemp() + "°";
            }
        }

        return weatherForecast.get(0).getTemp() + "°";
    }

    /**
     * Same entry choice as `getTempForDay`, returning the icon resource instead of the
     * temperature.
     */
    private int getImageResForDay(int day) {
        Date date = Utils.addDays(new Date(), day);
        for (WeatherForecast forecast : weatherForecast) {
            if (day == 0
                    && Utils.isSameDay(forecast.getDate(), date)) {
                return WeatherImageHelper.getWeatherIcon(activity, forecast.getSigCode());
            } else if (Utils.isSameDay(forecast.getDate(), date)
                    && Utils.formatDate(forecast.getDate(), "kk").equals("12")) {
                return WeatherImageHelper.getWeatherIcon(activity, forecast.getSigCode());
            }
        }

        return WeatherImageHelper.getWeatherIcon(activity, weatherForecast.get(0).getSigCode());
    }

    /**
     * Each day image and the name below it share one handler that reads the view's String tag as
     * the day offset; untagged views ignore taps. `days_name_layout` needs at least as many
     * children as `day_selector_layout`, since both are indexed by the same loop.
     */
    public void addHandlers() {
        TableRow daysLayout = (TableRow) activity.findViewById(R.id.day_selector_layout);
        TableRow namesLayout = (TableRow) activity.findViewById(R.id.days_name_layout);

        for (int i = 0; i < daysLayout.getChildCount(); i++) {
            daysLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        // `currentDay` is set before rendering so `showCurrentSelection` marks the
                        // tapped column.
                        currentDay = Integer.parseInt((String) v.getTag());
                        EasyTracker.getTracker().sendEvent("android_app/weather",
                				"change_day", "", 0L);
                        fillWeatherForecast(Utils.addDays(new Date(), currentDay));
                    }
                }
            });
            
            namesLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        currentDay = Integer.parseInt((String) v.getTag());
                        EasyTracker.getTracker().sendEvent("android_app/weather",
                				"change_day", "", 0L);
                        fillWeatherForecast(Utils.addDays(new Date(), currentDay));
                    }
                }
            });
        }

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action searches; returning false lets the default editor handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    EasyTracker.getTracker().sendEvent("android_app/weather",
            				"search", v.getText().toString(), 0L);
                    downloadCityInfo(v.getText().toString());
                }

                return false;
            }
        });
    }

    private void showCurrentSelection() {
        // Every marker is hidden first, so exactly one, at `currentDay`, ends up visible.
        TableRow layout = (TableRow) activity.findViewById(R.id.selectors_layout);

        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        layout.getChildAt(currentDay).setVisibility(View.VISIBLE);
    }

    /**
     * A name not in `locations` resets the box to the last region, or to empty text if none. A
     * known name is stored as the region and saved locally before its forecast is fetched, so it
     * is kept even if the fetch returns nothing.
     */
    private void downloadCityInfo(String text) {
        if (!isExist(text)) {
            search.setText(region != null ? region : "");
        } else {
            region = text;
            DataProvider.getInstance().getLocalService(activity).saveCity(region);

            final ProgressDialog dialog = ProgressDialog.show(activity, "",
                    activity.getString(R.string.loading), true);

            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<WeatherForecast> forecast = DataProvider.getInstance().getRemoteService()
                            .getWeatherForecast(region);
                    dialog.cancel();

                    // On an empty result the previous views and their forecast are left as they are.
                    if (forecast == null || forecast.size() == 0)
                        return;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The new list is assigned on the UI thread, just before the render
                            // that reads it.
                            weatherForecast = forecast;
                            activity.findViewById(R.id.days_layout).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.region_layout).setVisibility(View.VISIBLE);
                            currentDay = 0;
                            fillWeatherForecast(new Date());
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The comparison is case-insensitive: the query is lowercased and checked against each
     * location's stored lowered name. `locations` must already be loaded.
     */
    private boolean isExist(String query) {
        for (WeatherLocation location : locations) {
            if (location.getNameLowered().equals(query.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    private List<String> getStringsList() {
        // Names come out in the order of `locations` and feed the autocomplete dropdown.
        List<String> list = new ArrayList<String>();
        for (WeatherLocation item : locations) {
            list.add(item.getName());
        }

        return list;
    }
}
