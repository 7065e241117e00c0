/*
 * A lazily created, process-wide singleton: getInstance builds it on first use under the class
 * lock. It keeps one remote service for its whole life, while getLocalService builds a fresh
 * LocalServiceImpl on the given context every call.
 */
package tv.u.android.data.dataprovider;

import android.content.Context;

import tv.u.android.data.dataprovider.service.ILocalService;
import tv.u.android.data.dataprovider.service.IRemoteService;
import tv.u.android.data.dataprovider.service.LocalServiceImpl;
import tv.u.android.data.dataprovider.service.RemoteServiceImpl;

/**
 * Entry point to the data: the local page cache and settings, and the remote JSON API.
 */
public class DataProvider {

	private static DataProvider instance;

	/**
	 * Created with the singleton and handed out unchanged, so every caller shares it.
	 */
	private IRemoteService remoteService = new RemoteServiceImpl();

	public static synchronized DataProvider getInstance() {
		if (instance == null) {
			instance = new DataProvider();
		}
		return instance;
	}

	/**
	 * A new service on the given context's database and preferences.
	 */
	public ILocalService getLocalService(Context context) {
		return new LocalServiceImpl(context);
	}

	public IRemoteService getRemoteService() {
		return remoteService;
	}
}
