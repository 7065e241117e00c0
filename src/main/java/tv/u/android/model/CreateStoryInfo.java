/*
 * Mutable holder with no checks: each setter stores its value as given, null or empty included,
 * and each getter returns it unchanged. Because path is a plain string, nothing here confirms that
 * the file exists or can be read.
 */
package tv.u.android.model;

/**
 * What PostStoryScreen collects and RemoteServiceImpl.submitYourStory uploads. path is the image
 * file's path on the device.
 */
public class CreateStoryInfo {

	private String email;
	private String location;
	private String name;
	private String path;
	/**
	 * Kept as text, so leading zeros and spacing survive as entered.
	 */
	private String phone;
	private String story;

	public String getEmail() {
		return email;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getPhone() {
		return phone;
	}

	public String getStory() {
		return story;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStory(String story) {
		this.story = story;
	}
}
