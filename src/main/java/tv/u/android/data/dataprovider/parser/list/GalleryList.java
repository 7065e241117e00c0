/*
 * Gives Jackson a concrete list type whose Gallery elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.Gallery;

public class GalleryList extends ArrayList<Gallery> {

	private static final long serialVersionUID = -2208994078324881873L;

}
