/*
 * Gives Jackson a concrete list type whose AppPage elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.AppPage;

public class AppPagesList extends ArrayList<AppPage> {

	private static final long serialVersionUID = -4808481637195285543L;

}
