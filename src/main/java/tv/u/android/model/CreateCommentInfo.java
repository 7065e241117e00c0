/*
 * Mutable holder with no checks: each setter stores its value as given, null included, and each
 * getter returns it unchanged. Any validation of the name, email or body has to happen before
 * these setters are called.
 */
package tv.u.android.model;

/**
 * What PostCommentScreen collects and RemoteServiceImpl.postComment sends.
 */
public class CreateCommentInfo {

	private String body;
	private String email;
	private String guid;
	private String location;
	private String name;

	public String getBody() {
		return body;
	}

	public String getEmail() {
		return email;
	}

	public String getGuid() {
		return guid;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}
}
