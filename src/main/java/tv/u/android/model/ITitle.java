/*
 * Declares one accessor so that different types can be shown by their title.
 */
package tv.u.android.model;

public interface ITitle {

	public String getTitle();

}
