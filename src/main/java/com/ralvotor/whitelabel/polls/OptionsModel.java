/*
 * Holds one poll option as strings, filled either from a JSON object or from a Parcel. PollModel
 * builds one of these per entry in its options array, and OptionsAdapter reads the id, text, image
 * and vote percentage from it.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OptionsModel implements Parcelable {
    String optionId;
    String value;
    String image;
    String voteCount;
    /**
     * Kept as text such as "42.5". OptionsAdapter uses the part before the dot for the bar and
     * shows the whole string in the label.
     */
    String votePercentage;

     /**
      * A null object leaves every field null. Otherwise each key is read with optString, which
      * gives "" for a missing key, so missing id, val, img, vote_count or vote_percentage become
      * empty strings rather than null.
      */
     OptionsModel(JSONObject optionsJson){
        if(optionsJson!=null)
        {
            try {
                setOptionId(optionsJson.optString("id"));
                setValue(optionsJson.optString("val"));
                setImage(optionsJson.optString("img"));
                setVoteCount(optionsJson.optString("vote_count"));
                setVotePercentage(optionsJson.optString("vote_percentage"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getOptionId() {
        return optionId;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public String getVotePercentage() {
        return votePercentage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setVotePercentage(String votePercentage) {
        this.votePercentage = votePercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in field order. The Parcel constructor reads them back in the same
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.optionId);
        dest.writeString(this.value);
        dest.writeString(this.image);
        dest.writeString(this.voteCount);
        dest.writeString(this.votePercentage);
    }

    protected OptionsModel(Parcel in) {
        this.optionId = in.readString();
        this.value = in.readString();
        this.image = in.readString();
        this.voteCount = in.readString();
        this.votePercentage = in.readString();
    }

    /**
     * Used by PollModel's readTypedList to rebuild each option through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<OptionsModel> CREATOR = new Parcelable.Creator<OptionsModel>() {
        @Override
        public OptionsModel createFromParcel(Parcel source) {
            return new OptionsModel(source);
        }

        @Override
        public OptionsModel[] newArray(int size) {
            return new OptionsModel[size];
        }
    };
}
