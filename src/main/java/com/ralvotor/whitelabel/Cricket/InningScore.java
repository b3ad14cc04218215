/*
 * Holds one team's innings score (runs, wickets, balls and overs text), built from a JSON object
 * or left empty, and passed between components as a Parcelable.
 */
package com.ralvotor.whitelabel.Cricket;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class InningScore implements Parcelable {
    public int runs, wickets, balls;
    /**
     * Kept as the text received, so its format comes straight from the feed.
     */
    public String overs;

    public InningScore() {

    }

    /**
     * A null object keeps the defaults: zeros and null overs. Missing keys give 0 for the numbers
     * and an empty string for overs.
     */
    public InningScore(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        try{
            setRuns(jsonObject.optInt("runs"));
            setWickets(jsonObject.optInt("wickets"));
            setOvers(jsonObject.optString("overs"));
            setBalls(jsonObject.optInt("balls"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads in the same order writeToParcel writes: runs, wickets, balls, then overs. Both must
     * change together.
     */
    protected InningScore(Parcel in) {
        runs = in.readInt();
        wickets = in.readInt();
        balls = in.readInt();
        overs = in.readString();
    }

    public static final Creator<InningScore> CREATOR = new Creator<InningScore>() {
        @Override
        public InningScore createFromParcel(Parcel in) {
            return new InningScore(in);
        }

        @Override
        public InningScore[] newArray(int size) {
            return new InningScore[size];
        }
    };

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runs);
        dest.writeInt(wickets);
        dest.writeInt(balls);
        dest.writeString(overs);
    }
}
