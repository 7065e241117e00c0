/*
 * Static helpers used across the app, in groups that share no state: resource and layout lookups,
 * dialogs and share intents, stream copying and asset reading, URI and package queries, and date
 * arithmetic on the default Calendar, time zone and locale. copy is the piece other code builds
 * on: readFileFromAssets here, and ImageManager and HttpManager, all move bytes through it.
 */
package tv.u.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	private static final String TAG = "Utils";

	public static int getDrawableIdByName(Context context, String name) {
		// getIdentifier returns 0 when the package has no drawable of that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Stretches the image view to the screen width, with a height of 9/16 of it.
	 */
	public static void improveImageSize(Activity activity, ImageView image) {
		// Width in pixels of the default display, whatever the view's parent allows.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.width = width;
		// Integer arithmetic rounds down: a 1080px width gives 1080*9/16 = 607.5, stored as 607.
		params.height = width * 9 / 16;
		image.setLayoutParams(params);
		// CENTER_CROP fills the 16:9 box and trims the overflow, so images of other shapes are
		// cropped, not stretched.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public static void showSimpleDialog(Context context, String message) {
		// A null listener makes OK just dismiss the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A chooser is shown every time, so no app becomes the default target.
		context.startActivity(Intent.createChooser(intent, "Share via"));
	}

	/**
	 * The asset's text as UTF-8, or null when it can't be read.
	 */
	public static String readFileFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "Unable to read asset " + fileName);
			return null;
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 4096-byte chunks until read returns -1; neither stream is closed here, so
		// callers close both.
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The file path of a file:// Uri, or of a content:// Uri through the media store's data
	 * column; null when there is none.
	 */
	public static String getPathByUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			// A file Uri already carries the path, so no query is needed.
			return uri.getPath();
		}
		String path = null;
		// Asks only for the media store's DATA column and takes the first row.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the provider has no such column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String formatDate(Date date, String pattern) {
		// A new formatter on each call, in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static boolean isSameDay(Date first, Date second) {
		Calendar firstCalendar = Calendar.getInstance();
		firstCalendar.setTime(first);
		Calendar secondCalendar = Calendar.getInstance();
		secondCalendar.setTime(second);
		// Compares year and day of year in the default time zone, so 31 Dec and 1 Jan of the next
		// year are different days.
		return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
				&& firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR);
	}

	public static int getDayFromDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The day of month with its English suffix: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st.
	 */
	public static String getDayWithSuffix(Date date) {
		int day = getDayFromDate(date);
		// Checked first because 11, 12 and 13 end in 1, 2 and 3 but take th.
		if (day >= 11 && day <= 13) {
			return day + "th";
		}
		// The last digit chooses the suffix: 22 % 10 = 2 gives 22nd, 30 % 10 = 0 gives 30th.
		switch (day % 10) {
		case 1:
			return day + "st";
		case 2:
			return day + "nd";
		case 3:
			return day + "rd";
		default:
			return day + "th";
		}
	}

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// add rolls months and years over: 30 January plus 3 days is 2 February, and negative days
		// count back.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
