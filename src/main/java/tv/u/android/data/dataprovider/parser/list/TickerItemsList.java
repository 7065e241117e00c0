/*
 * Gives Jackson a concrete list type whose TickerItem elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.TickerItem;

public class TickerItemsList extends ArrayList<TickerItem> {

	private static final long serialVersionUID = 6054458426926272942L;

}
