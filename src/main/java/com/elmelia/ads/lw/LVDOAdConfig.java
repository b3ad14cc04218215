/*
 * Carries one parsed ad from the parser to the view: the ad markup and a flag that chooses MRAID
 * rendering. It can be passed through a Parcel.
 */
package com.elmelia.ads.lw;

import android.os.Parcel;
import android.os.Parcelable;

class LVDOAdConfig implements Parcelable {

	private String content;
	private boolean mraid = false;

	public String getContent() {
		return content;
	}

	public boolean isMraid() {
		return mraid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMraid(boolean mraid) {
		this.mraid = mraid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		// The flag is written as one byte after the content string. The Parcel constructor reads
		// the same two values in the same order, so both must change together.
		dest.writeByte((byte) (this.mraid ? 1 : 0));
	}

	public LVDOAdConfig() {
	}

	public LVDOAdConfig(Parcel in) {
		this.content = in.readString();
		mraid = in.readByte() != 0 ? true : false;
	}

	public static Parcelable.Creator<LVDOAdConfig> CREATOR = new Parcelable.Creator<LVDOAdConfig>() {
		public LVDOAdConfig createFromParcel(Parcel in) {
			return new LVDOAdConfig(in);
		}

		public LVDOAdConfig[] newArray(int size) {
			return new LVDOAdConfig[size];
		}
	};
}
