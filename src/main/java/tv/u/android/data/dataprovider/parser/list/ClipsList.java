/*
 * Gives Jackson a concrete list type whose Clip elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.Clip;

public class ClipsList extends ArrayList<Clip> {

	private static final long serialVersionUID = -6412652487820106119L;

}
