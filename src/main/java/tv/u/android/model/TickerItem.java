/*
 * A ticker entry's guid and title, as a plain mutable bean with no logic.
 */
package tv.u.android.model;

public class TickerItem {

	private String guid;
	private String title;

	public String getGuid() {
		return guid;
	}

	public String getTitle() {
		return title;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
