/*
 * Binds the generic BaseDao storage to AppPage records in the database supplied by
 * DatabaseCreator.
 */
package tv.u.android.data.dataprovider.dao.impl;

import tv.u.android.data.dataprovider.dao.BaseDao;
import tv.u.android.data.dataprovider.dao.db.DatabaseCreator;
import tv.u.android.model.AppPage;

public class AppPagesDaoOrmImpl extends BaseDao<AppPage> {

	public AppPagesDaoOrmImpl(DatabaseCreator database) {
		super(database);
	}
	
}
