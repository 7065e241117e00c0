/*
 * Keeps app pages in a local database through an AppPagesDaoOrmImpl and keeps the chosen city in
 * private SharedPreferences. Both stores are opened once in the constructor from the given Context
 * and reused by every method.
 */
package tv.u.android.data.dataprovider.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import tv.u.android.Constants;
import tv.u.android.data.dataprovider.dao.ObjectDao;
import tv.u.android.data.dataprovider.dao.db.DatabaseCreator;
import tv.u.android.data.dataprovider.dao.impl.AppPagesDaoOrmImpl;
import tv.u.android.model.AppPage;

public class LocalServiceImpl implements ILocalService {
	
	private SharedPreferences prefs;
	private ObjectDao appPagesDao;
	
	public LocalServiceImpl(Context context) {
		DatabaseCreator database = new DatabaseCreator(context);
		appPagesDao = new AppPagesDaoOrmImpl(database);
		
		prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	@Override
	public List<AppPage> getAppPages() {
		return appPagesDao.getAll();
	}
	
	@Override
	public AppPage getAppPageWithTitle(String title) {
		// Matches rows whose title column equals the argument. The first match in DAO order wins,
		// and a null or empty result gives null.
		List<AppPage> pages = appPagesDao.getAll("title", title);
		if (pages == null || pages.size() == 0)
			return null;
		
		return pages.get(0);
	}
	
	@Override
	public void saveAppPages(List<AppPage> appPages) {
		// Inserts the pages one by one and does not delete earlier rows itself; a null list throws
		// NullPointerException.
		for (AppPage appPage : appPages)
			this.appPagesDao.create(appPage);
	}
	
	@Override
	public void clearCache() {
		this.appPagesDao.deleteAll();
	}

	@Override
	public void saveCity(String city) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("city", city);
		// commit writes synchronously, so getCity sees the new value as soon as this returns. With
		// nothing saved, getCity returns an empty string.
		editor.commit();
	}
	
	@Override
	public String getCity() {
		return prefs.getString("city", "");
	}

}
