/*
 * Holds one poll parsed from a JSON object: its id, dates, question, choice settings, status,
 * position, and the list of OptionsModel built from its options array. The same fields travel
 * through a Parcel in a fixed order, with the options written as a typed list and rebuilt through
 * OptionsModel.CREATOR. compareTo orders polls by pollPosition from highest to lowest.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollModel implements Parcelable, Comparable<PollModel> {
    private String pollId;
    private String startDate;
    private String endDate;
    private String question;
    private String quesImage;
    private String multipleChoice;
    /**
     * Kept as text exactly as read from "no_of_choices"; no conversion to a number happens here.
     */
    private String noOfChoices;
    private String resultType;
    private String voteLabel;
    private String pollStatus;
    /**
     * Read with optInt, so a missing or non-numeric poll_position becomes 0. It is the only key
     * used by compareTo.
     */
    private int pollPosition;
    /**
     * Public and starts empty, so both constructors can append to it. It stays empty when the JSON
     * has no options array or the array is empty.
     */
    public ArrayList<OptionsModel> optionsModelAL = new ArrayList<>();

    /**
     * A null object leaves every string field null and pollPosition at 0. Keys are read one at a
     * time with optString, which gives "" for a missing key; if anything throws, the fields set
     * before it are kept and the rest stay unset.
     */
    public PollModel(JSONObject pollJson)
    {
        if(pollJson!=null)
        {
            try {
                setPollId(pollJson.optString("id"));
                setStartDate(pollJson.optString("sdt"));
                setEndDate(pollJson.optString("edt"));
                setQuestion(pollJson.optString("ques"));
                setQuesImage(pollJson.optString("ques_img"));
                // "mc_alwd" is stored as a string and not converted to a boolean here.
                setMultipleChoice(pollJson.optString("mc_alwd"));
                setNo_of_choices(pollJson.optString("no_of_choices"));
                setResultType(pollJson.optString("res_type"));
                setVoteLabel(pollJson.optString("vb_lbl"));
                setPollStatus(pollJson.optString("poll_status"));
                setPollPosition(pollJson.optInt("poll_position"));
                JSONArray optionsJ = pollJson.optJSONArray("options");
                if(optionsJ!=null && optionsJ.length()>0)
                    for(int i=0;i<optionsJ.length();i++)
                        optionsModelAL.add(new OptionsModel(optionsJ.optJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPollId() {
        return pollId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuesImage() {
        return quesImage;
    }

    public String getMultipleChoice() {
        return multipleChoice;
    }

    public String getNo_of_choices() {
        return noOfChoices;
    }

    public String getResultType() {
        return resultType;
    }

    public String getVoteLabel() {
        return voteLabel;
    }

    public String getPollStatus() {
        return pollStatus;
    }

    public int getPollPosition() {
        return pollPosition;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuesImage(String quesImage) {
        this.quesImage = quesImage;
    }

    public void setMultipleChoice(String multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public void setNo_of_choices(String noOfChoices) {
        this.noOfChoices = noOfChoices;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setVoteLabel(String voteLabel) {
        this.voteLabel = voteLabel;
    }

    public void setPollStatus(String pollStatus) {
        this.pollStatus = pollStatus;
    }

    public void setPollPosition(int pollPosition) {
        this.pollPosition = pollPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, with pollPosition written as
     * an int and the options last as a typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pollId);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.question);
        dest.writeString(this.quesImage);
        dest.writeString(this.multipleChoice);
        dest.writeString(this.noOfChoices);
        dest.writeString(this.resultType);
        dest.writeString(this.voteLabel);
        dest.writeString(this.pollStatus);
        dest.writeInt(this.pollPosition);
        dest.writeTypedList(this.optionsModelAL);
    }

    protected PollModel(Parcel in) {
        this.pollId = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.question = in.readString();
        this.quesImage = in.readString();
        this.multipleChoice = in.readString();
        this.noOfChoices = in.readString();
        this.resultType = in.readString();
        this.voteLabel = in.readString();
        this.pollStatus = in.readString();
        this.pollPosition = in.readInt();
        // Appends into the list already created by the field initializer, so the options arrive in
        // the order they were written.
        in.readTypedList(this.optionsModelAL, OptionsModel.CREATOR);
    }

    public static final Parcelable.Creator<PollModel> CREATOR = new Parcelable.Creator<PollModel>() {
        @Override
        public PollModel createFromParcel(Parcel source) {
            return new PollModel(source);
        }

        @Override
        public PollModel[] newArray(int size) {
            return new PollModel[size];
        }
    };

    /**
     * Subtracting this from the argument sorts in descending order. For positions 1 and 3,
     * a.compareTo(b) = 3 - 1 = 2, so the poll at 3 comes first. Equal positions compare as 0, with
     * no second key.
     */
    @Override
    public int compareTo(@NonNull PollModel pollModel) {
        return pollModel.pollPosition - this.pollPosition;
    }

}
