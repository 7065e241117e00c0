/*
 * Models a news story as Jackson fills it from JSON: text fields, counts, attached clips,
 * galleries and a lead image. Phone numbers and links arrive as arrays of small objects, and their
 * annotated setters flatten them into maps keyed by display text. Counts such as clipCount and
 * galleryCount are stored as sent and are not computed from the lists.
 */
package tv.u.android.model;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class Story {

	private String author;
	private String authorTitle;
	private String body;
	private String category;
	private int clipCount;
	private List<Clip> clips;
	private int commentCount;
	private String copyright;
	/**
	 * The JSON key dateISO8601 feeds this Date field; the conversion from the string is left to
	 * the Jackson mapper's date handling.
	 */
	@JsonProperty("dateISO8601")
	private Date date;
	private List<Gallery> galleries;
	private int galleryCount;
	private String guid;
	private ImageDescription image;
	private String intro;
	/**
	 * Built only by setLinks; it is a HashMap, so iteration order does not follow the order of the
	 * incoming array.
	 */
	private HashMap<String, String> links;
	private boolean noComment;
	private HashMap<String, String> phoneNumbers;
	private String score;
	private String shareUrl;
	private String subject;

	/**
	 * Each entry's text becomes the key and its number the value, so [{text: Desk, number: 123}]
	 * gives {Desk=123}. A repeated text keeps the last number, and a missing key stores null.
	 */
	@JsonProperty("phoneNumbers")
	public void setPhoneNumbers(List<Map<String, String>> phonesList) {
		// A fresh map replaces any earlier one, so a second call drops the previous entries; a
		// null list throws NullPointerException at the loop.
		this.phoneNumbers = new HashMap<String, String>();
		for (Map<String, String> phone : phonesList) {
			phoneNumbers.put(phone.get("text"), phone.get("number"));
		}
	}

	@JsonProperty("links")
	public void setLinks(List<Map<String, String>> linksList) {
		// Same flattening as setPhoneNumbers, pairing each link's text with its url.
		this.links = new HashMap<String, String>();
		for (Map<String, String> link : linksList) {
			this.links.put(link.get("text"), link.get("url"));
		}
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorTitle() {
		return authorTitle;
	}

	public String getBody() {
		return body;
	}

	public String getCategory() {
		return category;
	}

	public int getClipCount() {
		return clipCount;
	}

	public List<Clip> getClips() {
		return clips;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getCopyright() {
		return copyright;
	}

	public Date getDate() {
		return date;
	}

	public List<Gallery> getGalleries() {
		return galleries;
	}

	public int getGalleryCount() {
		return galleryCount;
	}

	public String getGuid() {
		return guid;
	}

	public ImageDescription getImage() {
		return image;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Returns the internal map itself, so callers can change the story's links.
	 */
	public HashMap<String, String> getLinks() {
		return links;
	}

	public HashMap<String, String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public String getScore() {
		return score;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSubject() {
		return subject;
	}

	public boolean isNoComment() {
		return noComment;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorTitle(String authorTitle) {
		this.authorTitle = authorTitle;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setClipCount(int clipCount) {
		this.clipCount = clipCount;
	}

	public void setClips(List<Clip> clips) {
		this.clips = clips;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setGalleries(List<Gallery> galleries) {
		this.galleries = galleries;
	}

	public void setGalleryCount(int galleryCount) {
		this.galleryCount = galleryCount;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setImage(ImageDescription image) {
		this.image = image;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setNoComment(boolean noComment) {
		this.noComment = noComment;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
