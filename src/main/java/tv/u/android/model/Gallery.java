/*
 * Describes a photo gallery with text fields, a list of images, a separate landing image and a
 * user-generated flag. It satisfies ITitle through getTitle, so code that needs only a title can
 * take a gallery.
 */
package tv.u.android.model;

import java.util.List;

public class Gallery implements ITitle {

	private String description;
	private String guid;
	/**
	 * Stored as given; nothing ties it to the size of images, so the two can differ.
	 */
	private int imageCount;
	private List<ImageDescription> images;
	private ImageDescription landingImage;
	private String shareUrl;
	private String title;
	private boolean userGen;

	public String getDescription() {
		return description;
	}

	public String getGuid() {
		return guid;
	}

	public int getImageCount() {
		return imageCount;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show up in this gallery.
	 */
	public List<ImageDescription> getImages() {
		return images;
	}

	public ImageDescription getLandingImage() {
		return landingImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public boolean isUserGen() {
		return userGen;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setImages(List<ImageDescription> images) {
		this.images = images;
	}

	public void setLandingImage(ImageDescription landingImage) {
		this.landingImage = landingImage;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserGen(boolean userGen) {
		this.userGen = userGen;
	}
}
