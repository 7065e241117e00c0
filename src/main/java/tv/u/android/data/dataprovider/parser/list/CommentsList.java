/*
 * Gives Jackson a concrete list type whose Comment elements survive type erasure.
 */
package tv.u.android.data.dataprovider.parser.list;

import java.util.ArrayList;

import tv.u.android.model.Comment;

public class CommentsList extends ArrayList<Comment> {

	private static final long serialVersionUID = -2855582818430765777L;
	
}
