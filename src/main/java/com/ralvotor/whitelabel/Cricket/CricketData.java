/*
 * Parses a cricket match feed into a container object whose cricketDataAL holds one CricketData
 * per match, and carries those matches between Android components as a Parcelable. The JSON
 * constructor reads the "data" object and passes its "live", "scheduled" and "completed" arrays to
 * parseMatches in that order, so the list keeps that order. For each match, parseMatches appends
 * one entry to each of the container's four score lists and hands those same list objects to every
 * child. Index i of each score list therefore belongs to the i-th match in cricketDataAL.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricketData implements Parcelable {
    /**
     * These are filled with optString, so a missing key gives an empty string rather than null. On
     * an object built with the no-arg constructor they stay null until a setter runs.
     */
    public String id, series, venue, format, matchNo, status, statusDescription, inning, team1, team2, team1_nick, team2_nick, displayStatus;
    /**
     * Read with optInt, so a missing or non-numeric "date" becomes 0. CricketNewWork turns this
     * value into a date for reminders.
     */
    public int date;
    /**
     * Each list holds the object read from the matching JSON key ("team1_1", "team2_1", "team1_2",
     * "team2_2"), one entry per parsed match, in match order.
     */
    public ArrayList<InningScore> team1_1ScoreAL = new ArrayList<>();
    public ArrayList<InningScore> team1_2ScoreAL = new ArrayList<>();
    public ArrayList<InningScore> team2_1ScoreAL = new ArrayList<>();
    public ArrayList<InningScore> team2_2ScoreAL = new ArrayList<>();
    /**
     * Only the container built by the JSON constructor fills this; the per-match children leave it
     * empty.
     */
    public ArrayList<CricketData> cricketDataAL = new ArrayList<>();

    /**
     * Walks one array of match objects and appends a child for each. A null array adds nothing. An
     * exception stops the rest of this array, but matches already added stay, and the constructor
     * still parses the next array.
     */
    private void parseMatches(JSONArray jsonArray) {
        if (jsonArray == null)
            return;

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject != null) {
                    CricketData cricketData = new CricketData();
                    cricketData.setId(jsonObject.optString("id"));
                    cricketData.setSeries(jsonObject.optString("series"));
                    cricketData.setDate(jsonObject.optInt("date"));
                    cricketData.setVenue(jsonObject.optString("venue"));
                    cricketData.setFormat(jsonObject.optString("format"));
                    cricketData.setMatchNo(jsonObject.optString("match"));
                    cricketData.setStatus(jsonObject.optString("status"));
                    cricketData.setStatusDescription(jsonObject.optString("status_desc"));
                    cricketData.setInning(jsonObject.optString("inning"));
                    cricketData.setTeam1(jsonObject.optString("team1"));
                    cricketData.setTeam2(jsonObject.optString("team2"));
                    cricketData.setTeam1_nick(jsonObject.optString("team1_nick"));
                    cricketData.setTeam2_nick(jsonObject.optString("team2_nick"));
                    cricketData.setDisplayStatus(jsonObject.optString("display_status"));

                    // The value of "inning" decides which score keys are read. With "1", only the
                    // first-innings objects are parsed and the second-innings slots get empty
                    // scores (runs 0, overs null). With "2", all four are parsed. Any other value,
                    // including the empty string for a missing key, fills all four slots with an
                    // empty score.
                    if (jsonObject.optString("inning").equals("1")) {
                        // optJSONObject gives null for a missing key, and InningScore then keeps
                        // its defaults. A slot is still added, so the index alignment with
                        // cricketDataAL holds.
                        team1_1ScoreAL.add(new InningScore(jsonObject.optJSONObject("team1_1")));
                        team2_1ScoreAL.add(new InningScore(jsonObject.optJSONObject("team2_1")));

                        team1_2ScoreAL.add(new InningScore());
                        team2_2ScoreAL.add(new InningScore());
                    } else if (jsonObject.optString("inning").equals("2")) {
                        team1_1ScoreAL.add(new InningScore(jsonObject.optJSONObject("team1_1")));
                        team2_1ScoreAL.add(new InningScore(jsonObject.optJSONObject("team2_1")));

                        team1_2ScoreAL.add(new InningScore(jsonObject.optJSONObject("team1_2")));
                        team2_2ScoreAL.add(new InningScore(jsonObject.optJSONObject("team2_2")));
                    } else {
                        // One shared empty instance goes into all four lists here, so changing it
                        // through one list changes it in the others.
                        InningScore inningScore = new InningScore();

                        team1_1ScoreAL.add(inningScore);
                        team2_1ScoreAL.add(inningScore);

                        team1_2ScoreAL.add(inningScore);
                        team2_2ScoreAL.add(inningScore);
                    }

                    // These setters give the child the container's own lists, not copies. After
                    // three matches, every child sees the same four lists of three entries each
                    // and must find its own scores by its position in cricketDataAL.
                    cricketData.setTeam1_1ScoreAL(team1_1ScoreAL);
                    cricketData.setTeam2_1ScoreAL(team2_1ScoreAL);

                    cricketData.setTeam1_2ScoreAL(team1_2ScoreAL);
                    cricketData.setTeam2_2ScoreAL(team2_2ScoreAL);

                    // Added after the score slots, so the child's index in cricketDataAL equals
                    // the index of its scores.
                    cricketDataAL.add(cricketData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null jsonObject or a missing "data" object leaves cricketDataAL empty.
     */
    public CricketData(Context context, JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        try {
            JSONObject joData = jsonObject.optJSONObject("data");
            if (joData != null) {
                parseMatches(joData.optJSONArray("live"));
                parseMatches(joData.optJSONArray("scheduled"));
                parseMatches(joData.optJSONArray("completed"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for each parsed match; fields start null and lists empty until the parser sets them.
     */
    public CricketData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The score lists are read into
     * the already-initialised fields, and cricketDataAL is rebuilt through CREATOR. After
     * unparcelling, each match has its own copies of the score lists, so the sharing set up by
     * parseMatches is lost.
     */
    protected CricketData(Parcel in) {
        id = in.readString();
        series = in.readString();
        date = in.readInt();
        venue = in.readString();
        format = in.readString();
        matchNo = in.readString();
        status = in.readString();
        statusDescription = in.readString();
        inning = in.readString();
        team1 = in.readString();
        team2 = in.readString();
        team1_nick = in.readString();
        team2_nick = in.readString();
        displayStatus = in.readString();
        in.readTypedList(team1_1ScoreAL, InningScore.CREATOR);
        in.readTypedList(team2_1ScoreAL, InningScore.CREATOR);
        in.readTypedList(team1_2ScoreAL, InningScore.CREATOR);
        in.readTypedList(team2_2ScoreAL, InningScore.CREATOR);
        // Nested matches were written with their own empty cricketDataAL, so this recursion stops
        // after one level.
        cricketDataAL = in.createTypedArrayList(CricketData.CREATOR);
    }

    /**
     * Required by Parcelable; it lets Intent extras rebuild matches, such as the list
     * CricketNewWork sends to CricketActivity.
     */
    public static final Creator<CricketData> CREATOR = new Creator<CricketData>() {
        @Override
        public CricketData createFromParcel(Parcel in) {
            return new CricketData(in);
        }

        @Override
        public CricketData[] newArray(int size) {
            return new CricketData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getInning() {
        return inning;
    }

    public void setInning(String inning) {
        this.inning = inning;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getTeam1_nick() {
        return team1_nick;
    }

    public void setTeam1_nick(String team1_nick) {
        this.team1_nick = team1_nick;
    }

    public String getTeam2_nick() {
        return team2_nick;
    }

    public void setTeam2_nick(String team2_nick) {
        this.team2_nick = team2_nick;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public ArrayList<InningScore> getTeam1_1ScoreAL() {
        return team1_1ScoreAL;
    }

    /**
     * Replaces the list reference rather than copying it; parseMatches relies on this to share one
     * list across matches.
     */
    public void setTeam1_1ScoreAL(ArrayList<InningScore> team1_1ScoreAL) {
        this.team1_1ScoreAL = team1_1ScoreAL;
    }

    public ArrayList<InningScore> getTeam2_1ScoreAL() {
        return team2_1ScoreAL;
    }

    public void setTeam2_1ScoreAL(ArrayList<InningScore> team2_1ScoreAL) {
        this.team2_1ScoreAL = team2_1ScoreAL;
    }

    public ArrayList<InningScore> getTeam1_2ScoreAL() {
        return team1_2ScoreAL;
    }

    public void setTeam1_2ScoreAL(ArrayList<InningScore> team1_2ScoreAL) {
        this.team1_2ScoreAL = team1_2ScoreAL;
    }

    public ArrayList<InningScore> getTeam2_2ScoreAL() {
        return team2_2ScoreAL;
    }

    public void setTeam2_2ScoreAL(ArrayList<InningScore> team2_2ScoreAL) {
        this.team2_2ScoreAL = team2_2ScoreAL;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field by field. A new field must be
        // added at the same place in both.
        dest.writeString(id);
        dest.writeString(series);
        dest.writeInt(date);
        dest.writeString(venue);
        dest.writeString(format);
        dest.writeString(matchNo);
        dest.writeString(status);
        dest.writeString(statusDescription);
        dest.writeString(inning);
        dest.writeString(team1);
        dest.writeString(team2);
        dest.writeString(team1_nick);
        dest.writeString(team2_nick);
        dest.writeString(displayStatus);

        dest.writeTypedList(team1_1ScoreAL);
        dest.writeTypedList(team2_1ScoreAL);

        dest.writeTypedList(team1_2ScoreAL);
        dest.writeTypedList(team2_2ScoreAL);

        dest.writeTypedList(cricketDataAL);
    }
}
