/*
 * Holds one video clip's fields, which are filled either by Jackson from JSON through the setters
 * or rebuilt from an Android Parcel through CREATOR and the Parcel constructor. A Parcel is read
 * back by position, so writeToParcel and readFromParcel must handle the same fields in the same
 * order.
 */
package tv.u.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class Clip implements Parcelable {
	/**
	 * Android uses this static CREATOR to rebuild single clips and clip arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Clip> CREATOR = new Parcelable.Creator<Clip>() {
		@Override
		public Clip createFromParcel(Parcel in) {
			return new Clip(in);
		}

		@Override
		public Clip[] newArray(int size) {
			return new Clip[size];
		}
	};
	private Date date;
	private String desc;
	private String hlsSource;
	private int id;
	private String poster;
	private String source;
	private String tagGuid;
	private String thumbnail;

	public Clip() {
	}

	public Clip(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here is a contract: readFromParcel reads desc, id, poster, source, tagGuid,
		// thumbnail and hlsSource in this sequence, so adding or reordering a field means changing
		// both methods together.
		out.writeString(desc);
		out.writeInt(id);
		out.writeString(poster);
		out.writeString(source);
		out.writeString(tagGuid);
		out.writeString(thumbnail);
		out.writeString(hlsSource);
	}

	private void readFromParcel(Parcel in) {
		desc = in.readString();
		id = in.readInt();
		poster = in.readString();
		source = in.readString();
		tagGuid = in.readString();
		thumbnail = in.readString();
		hlsSource = in.readString();
	}

	// The incoming date string is ignored; the date stays unset.
	@JsonProperty("date")
	public void setDate(final String dateString) {
	}

	public Date getDate() {
		return this.date;
	}

	public String getDesc() {
		return desc;
	}

	public String getHlsSource() {
		return hlsSource;
	}

	public int getId() {
		return id;
	}

	public String getPoster() {
		return poster;
	}

	public String getSource() {
		return source;
	}

	public String getTagGuid() {
		return tagGuid;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHlsSource(String hlsSource) {
		this.hlsSource = hlsSource;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTagGuid(String tagGuid) {
		this.tagGuid = tagGuid;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
