/*
 * Gives Jackson a concrete list type whose Category elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.Category;

public class CategoriesList extends ArrayList<Category> {

	private static final long serialVersionUID = 7306428373795258200L;
	
}
