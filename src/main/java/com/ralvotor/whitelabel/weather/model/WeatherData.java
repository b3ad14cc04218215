/*
 * Fills fifteen string fields from the answer's data object through a helper that keeps missing
 * and JSON-null values as null. It then builds one HourBaseWeatherDataModel per object in "hourly"
 * and one PollutionDataModel per object in "pollution". The same strings and both lists go into a
 * Parcel and come back out in one fixed order: strings first, then hourly, then pollution. The
 * default constructor and a response without "data" give the same empty result, with null strings
 * and empty lists.
 */
package com.ralvotor.whitelabel.weather.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The current weather of a city as the weather API answers it:
 * {@code {status, data:{city_name, city_photo, temp, temp_min, temp_max, pressure, humidity,
 * wind_speed, sunrise, sunset, description, clouds, icon, weather_provider, aqi_provider,
 * hourly:[{time, temp, icon, description}], pollution:[{aqi, air_pollution_level,
 * health_implications}]}}}. The whole answer is handed in, as it is cached. Without a "data"
 * object every field stays null, which callers read as "no weather" (getCity_name() == null).
 * Parcelable, so the main screen can hand it to the weather page.
 */
public class WeatherData implements Parcelable {

    private String city_name;
    private String city_photo;
    private String temp;
    private String temp_min;
    private String temp_max;
    private String pressure;
    private String humidity;
    private String wind_speed;
    private String sunrise;
    private String sunset;
    private String description;
    private String clouds;
    private String icon;
    private String weather_provider;
    private String aqi_provider;
    /**
     * These lists start empty, so a response without "hourly" or "pollution" leaves empty lists
     * rather than null.
     */
    private ArrayList<HourBaseWeatherDataModel> hourBaseWeatherList = new ArrayList<>();
    private ArrayList<PollutionDataModel> pollutionList = new ArrayList<>();

    /**
     * Gives the "no weather" state: every string null and both lists empty.
     */
    public WeatherData() {
    }

    /**
     * A null response is treated like one without "data" and leaves the empty state.
     */
    public WeatherData(Context context, JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Values are copied as text, so a number such as 21.5 becomes "21.5"; a key that is absent
        // or null stays null.
        city_name = optString(data, "city_name");
        city_photo = optString(data, "city_photo");
        temp = optString(data, "temp");
        temp_min = optString(data, "temp_min");
        temp_max = optString(data, "temp_max");
        pressure = optString(data, "pressure");
        humidity = optString(data, "humidity");
        wind_speed = optString(data, "wind_speed");
        sunrise = optString(data, "sunrise");
        sunset = optString(data, "sunset");
        description = optString(data, "description");
        clouds = optString(data, "clouds");
        icon = optString(data, "icon");
        weather_provider = optString(data, "weather_provider");
        aqi_provider = optString(data, "aqi_provider");

        JSONArray hourly = data.optJSONArray("hourly");
        if (hourly != null) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array; order is kept.
            for (int i = 0; i < hourly.length(); i++) {
                JSONObject hour = hourly.optJSONObject(i);
                if (hour != null) {
                    hourBaseWeatherList.add(new HourBaseWeatherDataModel(hour));
                }
            }
        }
        JSONArray pollution = data.optJSONArray("pollution");
        if (pollution != null) {
            for (int i = 0; i < pollution.length(); i++) {
                JSONObject item = pollution.optJSONObject(i);
                if (item != null) {
                    pollutionList.add(new PollutionDataModel(item));
                }
            }
        }
    }

    /**
     * A missing key or a JSON null gives null rather than "null".
     */
    private static String optString(JSONObject json, String key) {
        // has() alone would let an explicit null through, and optString would then return the text
        // "null"; isNull covers that case. Example: {"clouds":null} gives null, while
        // {"clouds":40} gives "40".
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must be
     * added at the same place in the other, or every later field is read into the wrong slot.
     */
    protected WeatherData(Parcel in) {
        city_name = in.readString();
        city_photo = in.readString();
        temp = in.readString();
        temp_min = in.readString();
        temp_max = in.readString();
        pressure = in.readString();
        humidity = in.readString();
        wind_speed = in.readString();
        sunrise = in.readString();
        sunset = in.readString();
        description = in.readString();
        clouds = in.readString();
        icon = in.readString();
        weather_provider = in.readString();
        aqi_provider = in.readString();
        // The typed lists are rebuilt with each model's CREATOR, after the fifteen strings.
        hourBaseWeatherList = in.createTypedArrayList(HourBaseWeatherDataModel.CREATOR);
        pollutionList = in.createTypedArrayList(PollutionDataModel.CREATOR);
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_photo() {
        return city_photo;
    }

    public String getTemp() {
        return temp;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public String getPressure() {
        return pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getDescription() {
        return description;
    }

    public String getClouds() {
        return clouds;
    }

    public String getIcon() {
        return icon;
    }

    public String getWeather_provider() {
        return weather_provider;
    }

    public String getAqi_provider() {
        return aqi_provider;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show in this object.
     */
    public ArrayList<HourBaseWeatherDataModel> getHourBaseWeatherList() {
        return hourBaseWeatherList;
    }

    public ArrayList<PollutionDataModel> getPollutionList() {
        return pollutionList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city_name);
        dest.writeString(city_photo);
        dest.writeString(temp);
        dest.writeString(temp_min);
        dest.writeString(temp_max);
        dest.writeString(pressure);
        dest.writeString(humidity);
        dest.writeString(wind_speed);
        dest.writeString(sunrise);
        dest.writeString(sunset);
        dest.writeString(description);
        dest.writeString(clouds);
        dest.writeString(icon);
        dest.writeString(weather_provider);
        dest.writeString(aqi_provider);
        // writeTypedList writes the size and then each model through its own writeToParcel.
        dest.writeTypedList(hourBaseWeatherList);
        dest.writeTypedList(pollutionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the system rebuild a WeatherData from an intent extra through the Parcel constructor.
     */
    public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel in) {
            return new WeatherData(in);
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };
}
