/*
 * Gives Jackson a concrete list type whose ClipCategory elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.ClipCategory;

public class ClipCategoriesList extends ArrayList<ClipCategory> {

	private static final long serialVersionUID = -5560823441086362838L;

}
