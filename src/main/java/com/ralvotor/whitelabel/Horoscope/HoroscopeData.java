/*
 * Holds one horoscope period for one sun sign: the display label of the period, the sign name, an
 * icon URL and six prediction texts. Objects are built from one period entry of the horoscope
 * JSON, and that constructor also records the entry's prediction date in shared preferences. They
 * travel between screens as a Parcelable, and the parcel write and read orders must stay in step.
 * The no-argument constructor gives an object with every field empty.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.other.helper.RwPref;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class HoroscopeData implements Parcelable {

    public String period = "";
    public String icon = "";
    public String sun_sign = "";
    public String health = "";
    public String emotions = "";
    public String personal_life = "";
    public String profession = "";
    public String travel = "";
    public String luck = "";

    public HoroscopeData() {

    }

    /**
     * optString gives an empty string for any missing key, so absent topics come out as "" rather
     * than null.
     */
    private void parsePrediction(JSONObject jPrediction) {
        this.health = jPrediction.optString("health");
        this.emotions = jPrediction.optString("emotions");
        this.personal_life = jPrediction.optString("personal_life");
        this.profession = jPrediction.optString("profession");
        this.travel = jPrediction.optString("travel");
        this.luck = jPrediction.optString("luck");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order; period is not part of the parcel, so a copy read back keeps its empty default.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sun_sign);
        parcel.writeString(icon);
        parcel.writeString(health);
        parcel.writeString(emotions);
        parcel.writeString(personal_life);
        parcel.writeString(profession);
        parcel.writeString(travel);
        parcel.writeString(luck);
    }

    public static final Parcelable.Creator<HoroscopeData> CREATOR = new Parcelable.Creator<HoroscopeData>() {

        @Override
        public HoroscopeData createFromParcel(Parcel in) {
            return new HoroscopeData(in);
        }

        @Override
        public HoroscopeData[] newArray(int size) {
            return new HoroscopeData[size];
        }

    };

    /**
     * Reads must match writeToParcel exactly (sun_sign, icon, then the six topics), or values land
     * in the wrong fields.
     */
    public HoroscopeData(Parcel in){
        sun_sign = in.readString();
        icon = in.readString();
        health = in.readString();
        emotions = in.readString();
        personal_life = in.readString();
        profession = in.readString();
        travel = in.readString();
        luck = in.readString();
    }

    /**
     * A null jsonObject leaves every field at its default.
     */
    public HoroscopeData(Context context, JSONObject jsonObject, String periodKeyValue, LinkedHashMap<String,String> periodMap) {

        if (jsonObject != null) {
            String sun_sign = jsonObject.optString("sun_sign");
           String predictionDate  = jsonObject.optString("prediction_date");
            // Each entry overwrites the same "prediction_date" key, so after a full list is parsed
            // the stored date is that of the last entry built.
            RwPref prefs = RwPref.getInstance(context, HoroscopeDetailsActivity.class.getName());
            if(prefs != null){
                prefs.putString("prediction_date",predictionDate);
                prefs.commit();
            }
            // Title-cases the sign, so "ARIES" or "aries" both become "Aries".
            this.sun_sign = (sun_sign.substring(0, 1).toUpperCase() + sun_sign.substring(1).toLowerCase());
            this.icon = jsonObject.optString("zodiac_icon");

            try {
                // periodMap maps the JSON period key to its label; a key not in the map sets
                // period to null.
                if (periodMap != null) this.period = periodMap.get(periodKeyValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If "prediction" is absent, jPrediction is null and the call below throws; the catch
            // leaves the six topic fields empty.
            JSONObject jPrediction = jsonObject.optJSONObject("prediction");
            try {
                this.parsePrediction(jPrediction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
