package tv.u.android.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ImageDescription {

	private String copyright;
	/**
	 * Jackson binds the JSON key desc to this field, while Java code reads and writes it as
	 * description.
	 */
	@JsonProperty("desc")
	private String description;
	/**
	 * A String, not a Gallery object; nothing here links it to Gallery instances.
	 */
	private String gallery;
	private int id;
	private String shareUrl;
	private String source;
	private String thumbnail;

	public String getCopyright() {
		return copyright;
	}

	public String getDescription() {
		return description;
	}

	public String getGallery() {
		return gallery;
	}

	public int getId() {
		return id;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSource() {
		return source;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
