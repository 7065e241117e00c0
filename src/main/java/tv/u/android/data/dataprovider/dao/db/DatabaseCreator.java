/*
 * ORMLite open helper for utv.db at version 1. The platform calls onCreate when the file is new
 * and onUpgrade when DATABASE_VERSION is above the stored one; both end by building the table from
 * the AppPage mapping.
 */
package tv.u.android.data.dataprovider.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import tv.u.android.model.AppPage;

/**
 * Opens the app's database and creates the appPages table. An upgrade drops and recreates it, since
 * it only caches what the server sends.
 */
public class DatabaseCreator extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "DatabaseCreator";
	private static final String DATABASE_NAME = "utv.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which drops every stored page.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseCreator(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, AppPage.class);
		} catch (Exception e) {
			// A failure is only logged; the helper still returns the database.
			Log.e(TAG, "onCreate exception", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true flag makes ORMLite ignore the error when the table is missing.
			TableUtils.dropTable(connectionSource, AppPage.class, true);
		} catch (Exception e) {
			Log.e(TAG, "onUpgrade exception", e);
		}
		// Runs even when the drop failed, in which case the create may fail too and is only
		// logged.
		onCreate(database, connectionSource);
	}
}
