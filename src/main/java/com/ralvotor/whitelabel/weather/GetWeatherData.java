/*
 * Fetches weather for a city as soon as it is constructed and reports a WeatherData to the
 * OnWeather listener. A response whose "status" is true and that carries a city name is cached in
 * shared preferences and reported. A false status, a missing city, a parse failure, a network
 * error or no network all fall back to the last cached response, and with no cache the listener is
 * not called.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherData {

    private OnWeather listener;
    private Context context;
    private WeatherData weatherData;

    public GetWeatherData(Context context, OnWeather listener, String cityName) {
        this.context = context;
        this.listener = listener;
        if (cityName == null || TextUtils.isEmpty(cityName)) {
            // A null or empty city is replaced by "Delhi".
            cityName = "Delhi";
        }
        // Uri.encode is told to leave spaces alone, and replaceAll then turns each run of
        // whitespace into one "%20", so "New  York" becomes "New%20York".
        String url = AppConfiguration.WEATHER + Uri.encode(cityName, " ");
        url = url.replaceAll("\\s+", "%20");
        requestWeather(url);
    }

    private void requestWeather(String URL) {
        if (AppConfiguration.getInstance(context).isNetworkAvailable()) {
            NetworkUtil.getInstance(context).ObjectRequest(URL, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // optBoolean yields false when "status" is absent or not a boolean, which
                    // sends the response to the cache fallback.
                    if (response != null && response.optBoolean("status")) {
                        try {
                            weatherData = new WeatherData(context, response);
                            if (weatherData != null && weatherData.getCity_name() != null) {
                                // Only successful responses are cached, under the key
                                // "WEATHER_DATA" in the preferences named after WeatherWork, and
                                // that is where loadCachedWeather reads.
                                Helper.saveStringShared(context, WeatherWork.class.getName(), "WEATHER_DATA", response.toString());
                                listener.onWeatherResult(weatherData);
                            } else {
                                loadCachedWeather();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadCachedWeather();
                        }
                    } else {
                        loadCachedWeather();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    loadCachedWeather();
                }
            }, true, false);
        } else {
            // With no network, the last saved response is reported instead.
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
            loadCachedWeather();
        }
    }

    private void loadCachedWeather() {
        String response = Helper.getStringShared(context, WeatherWork.class.getName(),
                "WEATHER_DATA");
        if (response != null && !TextUtils.isEmpty(response)) {
            // If the cached text isn't valid JSON, the object stays null and is passed to
            // WeatherData as null; any exception from building or reporting is printed, so the
            // listener may get no call.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                weatherData = new WeatherData(context, jsonObject);
                listener.onWeatherResult(weatherData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called on the thread that delivers the network response or, on the no-network path, on the
     * caller's thread.
     */
    public interface OnWeather {
        void onWeatherResult(WeatherData weatherData);
    }
}
