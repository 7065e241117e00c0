/*
 * One comment's author, body and location as plain mutable fields; nothing checks or formats them.
 */
package tv.u.android.model;

public class Comment {

	private String author;
	private String body;
	private String location;

	public String getAuthor() {
		return author;
	}

	public String getBody() {
		return body;
	}

	public String getLocation() {
		return location;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
