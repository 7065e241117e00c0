/*
 * Gives Jackson a concrete list type whose Story elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.Story;

public class StoriesList extends ArrayList<Story> {

	private static final long serialVersionUID = -3116632471639337904L;
	
}
