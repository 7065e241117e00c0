/*
 * Checks WeatherScreen against the test server's weather data. The helpers recompute from formulas
 * what the server sends for Armagh, temp and sig for each day and three-hour slot. checkDay
 * compares, for a chosen day, every hourly row, the date heading, the current temperature, the
 * region background and the selection marks. Tests share the utv_prefs preferences: the saved city
 * decides what start loads, and search, day clicks, pause and resume change what is shown.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import tv.u.android.view.activity.WeatherScreen;

public class WeatherTest extends AppTestCase {

    /** The server's forecast for Armagh (location 2): day d from today, slot s = hour / 3. */
    static final int[] CURVE = {1, 0, 1, 4, 6, 7, 5, 3};
    /**
     * d * 2 % 5 groups as (d * 2) % 5. Day 1, slot 4 gives 3 + 2 + CURVE[4] = 3 + 2 + 6 = 11.
     */
    static int temp(int d, int s) { return 3 + d * 2 % 5 + CURVE[s]; }
    /**
     * Day 1, slot 4 gives (10 + 7 + 12) % 32 = 29, which icon draws as weather30.
     */
    static int sig(int d, int s) { return (10 + 7 * d + 3 * s) % 32; }

    /**
     * Set by start and replaced on each call, so after a second start the helpers read the new
     * screen.
     */
    WeatherScreen screen;
    ActivityController<WeatherScreen> c;
    /**
     * Mode 0 is private mode; the city key here holds the saved city the screen loads.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("utv_prefs", 0);

    /** Starts the tab; onCreate and onResume each load, so waits for each in turn. */
    void start() throws Exception {
        c = Robolectric.buildActivity(WeatherScreen.class).create();
        screen = c.get();
        waitFor(() -> view(R.id.root_weather).getVisibility() == View.VISIBLE);
        c.start().postCreate(null).resume().visible();
        waitFor(() -> view(R.id.root_weather).getVisibility() == View.VISIBLE);
    }

    View view(int id) { return screen.findViewById(id); }
    String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    int res(ImageView v) { return shadowOf(v.getDrawable()).getCreatedFromResId(); }
    /**
     * Looks up R.drawable.weather<sig+1> by reflection, so a signal with no such drawable throws.
     */
    int icon(int sig) throws Exception { return R.drawable.class.getField("weather" + (sig + 1)).getInt(null); }
    ViewGroup row(int id) { return (ViewGroup) view(id); }
    Date day(int d) { Calendar c = Calendar.getInstance(); c.add(Calendar.DATE, d); return c.getTime(); }

    /** Checks the hourly rows, region panel and selection mark shown for day d. */
    void checkDay(int d, int bg) throws Exception {
        Calendar now = Calendar.getInstance();
        // The hour is rounded up once minutes have passed, so 10:15 gives 11.
        int h = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) > 0 ? 1 : 0);
        // Today starts at the first slot not yet past: h = 11 gives (11 + 2) / 3 = 4, the 12:00
        // row, which leaves 8 - 4 = 4 rows. Other days show slots 1 to 7.
        int first = d == 0 ? Math.max(1, (h + 2) / 3) : 1; // 00:00 is "24" and skipped
        ViewGroup rows = row(R.id.day_forecast_layout);
        assertEquals(8 - first, rows.getChildCount());
        for (int s = first; s < 8; s++) {
            View r = rows.getChildAt(s - first);
            assertEquals(String.format("%02d:00", s * 3), text(r, R.id.time));
            assertEquals(temp(d, s) + "°", text(r, R.id.degree));
            // Day 0, slot 1 gives 4 + (6 + 0 + 2) % 19 = 12.
            assertEquals("" + (4 + (6 + 5 * d + 2 * s) % 19), text(r, R.id.speed));
            assertEquals(icon(sig(d, s)), res(r.findViewById(R.id.icon)));
            // The wind arrow turns in 22.5 degree steps from 180. Day 0, slot 2 gives index 8 and
            // angle 360, and for that angle the bitmap description need not name a rotation.
            float angle = 180 + 22.5f * ((6 + 5 * d + s) % 16);
            String wind = shadowOf(((BitmapDrawable) ((ImageView) r.findViewById(R.id.wind)).getDrawable()).getBitmap()).getDescription();
            assertTrue(wind, wind.startsWith("Bitmap for resource:tv.u.android:drawable/wind_direction_bg")
                    && (angle == 360 || wind.contains("rotate " + angle + "]")));
        }
        Date day = day(d);
        int n = Integer.parseInt(new SimpleDateFormat("d").format(day));
        // Days 10 to 19 always take th; otherwise the last digit picks st, nd or rd. So 22 gives
        // 22nd and 13 gives 13th.
        String suffix = n / 10 == 1 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
        assertEquals(new SimpleDateFormat("EEE ").format(day) + n + suffix + new SimpleDateFormat(" MMMM").format(day),
                text(screen.getWindow().getDecorView(), R.id.current_date));
        // Today's heading uses slot 0 and other days use slot 4, the same slots as the day strip
        // checked below.
        assertEquals(temp(d, d == 0 ? 0 : 4) + "°", text(screen.getWindow().getDecorView(), R.id.current_degree));
        assertEquals(bg, shadowOf(view(R.id.region_layout).getBackground()).getCreatedFromResId());
        for (int i = 0; i < 5; i++) {
            // Only the chosen day's mark is visible; the other four are INVISIBLE, not GONE.
            assertEquals(i == d ? View.VISIBLE : View.INVISIBLE, row(R.id.selectors_layout).getChildAt(i).getVisibility());
        }
    }

    @Test
    public void savedCityShowsSummaryForecastAndDaySelection() throws Exception {
        // commit writes synchronously, so the city is saved before the screen reads it on create.
        prefs.edit().putString("city", "Armagh").commit();
        start();
        Spanned summary = (Spanned) ((TextView) view(R.id.general_weather)).getText();
        List<String> keys = new ArrayList<>();
        for (ForegroundColorSpan span : summary.getSpans(0, summary.length(), ForegroundColorSpan.class)) {
            // Collects the text under each colour span, leading newline included, to check which
            // keys are highlighted and in what order.
            assertEquals(0xFFD64B46, span.getForegroundColor());
            keys.add(summary.subSequence(summary.getSpanStart(span), summary.getSpanEnd(span)).toString());
        }
        assertEquals(List.of("\nToday :", "\nTonight :", "\nTomorrow :", "\nOutlook :"), keys);
        assertTrue(summary.toString().startsWith("\nToday : Bright spells and scattered showers, mostly in the west."
                + " Highs of 8C.\n\nTonight : Clear and cold"));
        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.search);
        assertEquals("Armagh", search.getText().toString());
        ListAdapter names = search.getAdapter();
        search.setText("ne");
        // The adapter's contents change after the text does, so the test waits until Newry is the
        // only name left.
        waitFor(() -> names.getCount() == 1 && names.getItem(0).equals("Newry"));
        assertEquals("Armagh", text(view(R.id.region_layout), R.id.current_region));
        assertEquals(View.VISIBLE, view(R.id.days_layout).getVisibility());
        checkDay(0, R.drawable.rainy_bg);
        for (int i = 0; i < 5; i++) {
            assertEquals(icon(sig(i, i == 0 ? 0 : 4)), res((ImageView) row(R.id.day_selector_layout).getChildAt(i)));
            assertEquals(temp(i, i == 0 ? 0 : 4) + "°", ((TextView) row(R.id.days_temp_layout).getChildAt(i)).getText().toString());
            assertEquals(new SimpleDateFormat("EEE").format(day(i)),
                    ((TextView) row(R.id.days_name_layout).getChildAt(i)).getText().toString());
        }
        // Tapping a weather icon and tapping a day name both select that day.
        row(R.id.day_selector_layout).getChildAt(1).performClick();
        checkDay(1, R.drawable.overcast_bg);
        row(R.id.days_name_layout).getChildAt(2).performClick();
        checkDay(2, R.drawable.day_bg);
    }

    @Test
    public void searchSavesKnownCityAndPutsBackRegionForUnknownNames() throws Exception {
        start();
        // With no saved city, the day strip and region panel stay hidden and only the general
        // outlook shows.
        assertEquals(View.GONE, view(R.id.days_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.region_layout).getVisibility());
        assertTrue(((TextView) view(R.id.general_weather)).getText().toString().contains("Outlook : Unsettled"));
        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.search);
        search.setText("Nowhere");
        // An unknown name with no city saved clears the box, shows no dialog and saves nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", search.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", prefs.getString("city", ""));

        search.setText("ARMAGH");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A known name is saved as typed, in capitals, and the region panel shows it the same way.
        assertEquals("ARMAGH", prefs.getString("city", ""));
        waitFor(() -> view(R.id.days_layout).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.region_layout).getVisibility());
        assertEquals("ARMAGH", text(view(R.id.region_layout), R.id.current_region));
        checkDay(0, R.drawable.rainy_bg);

        search.setText("Atlantis");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An unknown name entered after a saved one puts the saved name back in the box.
        assertEquals("ARMAGH", search.getText().toString());
        assertEquals("ARMAGH", prefs.getString("city", ""));
    }

    @Test
    public void savedCityWithSpaceAndAccentShowsItsForecastOnTheNextStart() throws Exception {
        start();
        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.search);
        search.setText("Dún Pádraig");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> view(R.id.days_layout).getVisibility() == View.VISIBLE);
        // A second start builds a new screen, which must load the saved name with its space and
        // accent intact.
        start();
        assertEquals(View.VISIBLE, view(R.id.days_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.region_layout).getVisibility());
        assertEquals("Dún Pádraig", text(view(R.id.region_layout), R.id.current_region));
        assertEquals("Dún Pádraig", ((TextView) view(R.id.search)).getText().toString());
        assertTrue(row(R.id.day_forecast_layout).getChildCount() > 0);
    }

    @Test
    public void failedSearchKeepsTheShownForecastForTheDays() throws Exception {
        prefs.edit().putString("city", "Armagh").commit();
        start();
        // Stopping the server makes the search fail; the dialog must close, and day 1 still shows
        // the earlier forecast.
        server.stop();
        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.search);
        search.setText("Newry");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        row(R.id.day_selector_layout).getChildAt(1).performClick();
        checkDay(1, R.drawable.overcast_bg);
    }

    @Test
    public void reloadAndSearchPutTheMarkUnderToday() throws Exception {
        prefs.edit().putString("city", "Armagh").commit();
        start();
        row(R.id.day_selector_layout).getChildAt(2).performClick();
        checkDay(2, R.drawable.day_bg);
        // Pausing and resuming reloads the forecast and moves the mark back to today.
        c.pause().resume();
        waitFor(() -> view(R.id.root_weather).getVisibility() == View.VISIBLE);
        checkDay(0, R.drawable.rainy_bg);

        row(R.id.days_name_layout).getChildAt(2).performClick();
        View decor = screen.getWindow().getDecorView();
        String shown = text(decor, R.id.current_date);
        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.search);
        search.setText("Armagh");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Searching the same city leaves most values equal, so a changed date heading is the sign
        // that the reload finished and reset the selection.
        waitFor(() -> !text(decor, R.id.current_date).equals(shown));
        checkDay(0, R.drawable.rainy_bg);
    }
}
