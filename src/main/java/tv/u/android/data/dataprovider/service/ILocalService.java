/*
 * Device-side storage for cached app pages and one saved city name, with lookup and clearing.
 */
package tv.u.android.data.dataprovider.service;

import java.util.List;

import tv.u.android.model.AppPage;

public interface ILocalService {
	List<AppPage> getAppPages();
	AppPage getAppPageWithTitle(String title);
	void saveAppPages(List<AppPage> appPages);
	void clearCache();
	void saveCity(String city);
	String getCity();
}
