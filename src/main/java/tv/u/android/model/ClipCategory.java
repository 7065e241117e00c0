/*
 * Groups a list of clips under a guid and a title; setClips stores the given list reference
 * without copying it.
 */
package tv.u.android.model;

import java.util.List;

public class ClipCategory {

	private List<Clip> clips;
	private String guid;
	private String title;

	public List<Clip> getClips() {
		return this.clips;
	}

	public String getGuid() {
		return guid;
	}

	public String getTitle() {
		return title;
	}

	public void setClips(List<Clip> clips) {
		this.clips = clips;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
