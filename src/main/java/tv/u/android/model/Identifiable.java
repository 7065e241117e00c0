/*
 * Declares one accessor for an int identifier shared by implementing types.
 */
package tv.u.android.model;

public interface Identifiable {
	public int getId();
}
