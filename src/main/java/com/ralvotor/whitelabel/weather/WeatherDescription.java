/*
 * Shows a detailed weather screen for one city: current conditions, an hourly strip and a daily
 * forecast list. Current weather comes from a parcelable extra, from a request built by
 * searchCity, or from the JSON last stored in shared preferences under WeatherWork's class name.
 * Each of these sources passes through bindWeather into string fields, which updateViews then
 * writes to the views. updateViews also starts the daily forecast load, either through a lazily
 * built Volley queue or from the stored forecast JSON, and parseForecast turns either into list
 * rows. Tapping the city name opens place autocomplete, whose result returns through
 * onActivityResult to start a fresh search.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDescription extends AppCompatActivity {

    /**
     * Rows for the daily list. The same list object is cleared and refilled by every parseForecast
     * call and handed to each new MyAdapter.
     */
    ArrayList<DataDao> forecastList;
    private RecyclerView forecastRecyclerView;
    private RecyclerView hourlyRecyclerView;
    private List<HourBaseWeatherDataModel> hourlyList;
    private RecyclerView.Adapter adapter;
    private TextView cityText, dateText, tempText, windText, cloudText, humidityText, pressureText, sunriseText, sunsetText, cloudsText;
    private ImageView photoImage;
    private ProgressBar progressBar;
    private LinearLayout noNetworkLayout;
    private Button tryAgainButton;
    /**
     * Display strings copied from the current WeatherData by bindWeather and read by updateViews,
     * so bindWeather must run before updateViews for new data to appear.
     */
    private String cityName, temperature, cityPhoto, humidity, pressure, windSpeed, sunrise, sunset, clouds, description;
    /**
     * Set to this in onCreate before anything else reads it, and used as the Context for helpers,
     * requests and adapters.
     */
    private WeatherDescription activity;
    private HourBaseWeatherAdapter hourlyAdapter;
    private WeatherData weatherData;
    /**
     * Created on the first fetchForecast and reused afterwards, so onDestroy only stops it when a
     * forecast was requested at least once.
     */
    private RequestQueue forecastQueue;
    /**
     * True only while showCachedForecast is parsing stored JSON. parseForecast checks it so that a
     * failure in the cached copy does not call showCachedForecast again and loop.
     */
    private boolean parsingCachedForecast;

    /**
     * Prefers the "weatherData" extra and binds it at once. Only when no extra is present does it
     * fall back to the cached JSON, which is bound the same way.
     */
    private void loadWeather() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            weatherData = data.getParcelable("weatherData");
            bindWeather(weatherData);
        }
        // Also reached when extras exist but carry no "weatherData" entry, since getParcelable
        // then yields null.
        if (weatherData == null) {
            String jsonString = Helper.getStringShared(activity, WeatherWork.class.getName(), "WEATHER_DATA");
            try {
                // An empty or absent cache leaves weatherData null, and updateViews then draws
                // nothing.
                if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
                    weatherData = new WeatherData(activity, new JSONObject(jsonString));
                    bindWeather(weatherData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchForecast(String cityName) {
        // Units are metric and cnt asks for five days. Because parseForecast drops the first
        // entry, at most four rows are shown.
        String url = "http://api.openweathermap.org/data/2.5/forecast/daily?q=" + Uri.encode(cityName) + "&units=metric&cnt=5&appid=YOUR_OPENWEATHERMAP_API_KEY";
        JsonObjectRequest forecastRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stores the raw response before parsing, so showCachedForecast can later replay
                // the most recent successful forecast.
                Helper.saveStringShared(activity, WeatherWork.class.getName(), "FORECAST_DATA", response.toString());
                parseForecast(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showCachedForecast();
            }
        });
        if (forecastQueue == null) {
            forecastQueue = Volley.newRequestQueue(this);
        }
        forecastQueue.add(forecastRequest);
    }

    private void bindWeather(WeatherData weatherData) {
        cityName = weatherData.getCity_name();
        temperature = weatherData.getTemp();
        cityPhoto = weatherData.getCity_photo();
        humidity = weatherData.getHumidity();
        pressure = weatherData.getPressure();
        windSpeed = weatherData.getWind_speed();
        sunrise = weatherData.getSunrise();
        sunset = weatherData.getSunset();
        description = weatherData.getDescription();
        // Capitalize the first letter, lower-case the rest
        String firstLetter = description.substring(0, 1).toUpperCase();
        String remaining = description.substring(1, description.length()).toLowerCase();
        description = firstLetter + remaining;
        clouds = weatherData.getClouds();
    }

    private void fetchWeather(String url, final String cityName) {
        progressBar.setVisibility(View.VISIBLE);
        // The offline path skips the request entirely and shows the stored weather plus a toast.
        boolean isConnected = AppConfiguration.getInstance(activity).isNetworkAvailable();
        if (isConnected) {
            NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optBoolean yields false when "status" is missing, so a response without it
                    // is treated as a failure and falls back to the cache.
                    if (response != null && response.optBoolean("status")) {
                        try {
                            weatherData = new WeatherData(activity, response);
                            // Only a result with a city name replaces the cache. The city saved
                            // here is the one passed in, not the name from the response.
                            if (weatherData != null && weatherData.getCity_name() != null) {
                                Helper.saveStringShared(activity, WeatherWork.class.getName(), "WEATHER_DATA", response.toString());
                                Helper.saveStringShared(activity, WeatherWork.class.getName(), "CITY", cityName);
                                bindWeather(weatherData);
                                updateViews();
                            } else {
                                showCachedWeather();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showCachedWeather();
                    }

                    // Hidden here on every response path. The error and offline paths hide it
                    // inside showCachedWeather instead.
                    progressBar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showCachedWeather();
                }
            }, true, false);
        } else {
            showCachedWeather();
            Toast.makeText(activity, "No Network Found", Toast.LENGTH_SHORT).show();
        }

    }

    private void searchCity(String cityName) {
        // A null or empty name falls back to a fixed default city so the request always has a
        // query.
        if (cityName == null || TextUtils.isEmpty(cityName)) {
            cityName = "Delhi";
        }
        // Saved before the request, so the stored city changes even if the fetch later fails.
        Helper.saveStringShared(activity, WeatherWork.class.getName(), "CITY", cityName);
        // Uri.encode leaves spaces unescaped here, and then each run of whitespace becomes one
        // %20. Example: "New  York" becomes "New%20York".
        String url = AppConfiguration.WEATHER + Uri.encode(cityName, " ");
        url = url.replaceAll("\\s+", "%20");
        fetchWeather(url, cityName);
    }

    private void initViews() {
        cityText = (TextView) findViewById(R.id.cityTV);
        dateText = (TextView) findViewById(R.id.dater);
        tempText = (TextView) findViewById(R.id.temp);
        photoImage = (ImageView) findViewById(R.id.image);
        cloudText = (TextView) findViewById(R.id.cloud);
        windText = (TextView) findViewById(R.id.wind);
        humidityText = (TextView) findViewById(R.id.humid);
        pressureText = (TextView) findViewById(R.id.pressure);
        cloudsText = (TextView) findViewById(R.id.clouds);
        sunriseText = (TextView) findViewById(R.id.rise);
        sunsetText = (TextView) findViewById(R.id.set);
        forecastRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        hourlyRecyclerView = (RecyclerView) findViewById(R.id.hourBaseRV);

        Helper.getScreenDisplayHeight(activity);
        Helper.isTabletNew(activity);

        RecyclerView.LayoutManager forecastLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        forecastRecyclerView.setLayoutManager(forecastLayoutManager);
        // The daily list scrolls vertically and the hourly list horizontally.
        setHorizontalLayout(hourlyRecyclerView);
        forecastList = new ArrayList<DataDao>();
        progressBar = (ProgressBar) findViewById(R.id.weatherPB);
        progressBar.setVisibility(View.GONE);
        tryAgainButton = (Button) findViewById(R.id.tryAgainBT);
        noNetworkLayout = (LinearLayout) findViewById(R.id.noNetworkLayout);
        // A styling failure is caught so it cannot stop the screen from starting.
        try {
            applyStatusBarColor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the spinner and restores the last stored weather JSON through bindWeather and
     * updateViews. With nothing stored, it shows the no-network layout instead.
     */
    private void showCachedWeather() {
        progressBar.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        String jsonString = Helper.getStringShared(activity, WeatherWork.class.getName(), "WEATHER_DATA");
        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Errors from building or binding WeatherData are caught here, leaving the previous
            // views as they were.
            try {
                weatherData = new WeatherData(activity, json);
                bindWeather(weatherData);

                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replays the stored forecast. With none stored, the forecast list and the view with id vw are
     * hidden.
     */
    private void showCachedForecast() {
        String jsonString = Helper.getStringShared(activity, WeatherWork.class.getName(), "FORECAST_DATA");
        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            try {
                parsingCachedForecast = true;
                parseForecast(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Reset in finally so that a later live response that fails can still fall back to
                // the cache.
                parsingCachedForecast = false;
            }
        } else {
            forecastRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.vw).setVisibility(View.GONE);
        }
    }

    private void setHorizontalLayout(RecyclerView rListRecyclerView) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rListRecyclerView.setLayoutManager(horizontalLayoutManager);
    }

    private void applyStatusBarColor() {
        // setStatusBarColor exists from API 21, and the window must draw system bar backgrounds
        // for the colour to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#A9AEAA"));
        }
    }

    private void updateViews() {
        // weatherData stays null when no extra or cache was found, so nothing is drawn until a
        // fetch succeeds.
        if (weatherData != null) {
            try {
                tempText.setText(temperature);
                if (cityPhoto != null && !TextUtils.isEmpty(cityPhoto)) {
                    Picasso.get().load(cityPhoto).into(photoImage);
                }
                cityText.setText(cityName);
                humidityText.setText(humidity + " %");
                // Each call starts a forecast load, so every successful or cached weather bind
                // also refreshes the daily list.
                boolean isConnected = Helper.isNetworkAvailable(activity);
                if (isConnected) {
                    fetchForecast(cityName);
                } else {
                    showCachedForecast();
                }
                pressureText.setText(pressure + " mBar");
                windText.setText(windSpeed + " km/h");
                sunriseText.setText(sunrise);
                sunsetText.setText(sunset);
                cloudsText.setText(clouds);
                cloudText.setText(description);

                // The hourly adapter is rebuilt on each call rather than updated in place.
                hourlyList = weatherData.getHourBaseWeatherList();
                hourlyAdapter = new HourBaseWeatherAdapter(hourlyList, activity, "WeatherDescription");
                hourlyRecyclerView.setAdapter(hourlyAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseForecast(JSONObject wholeData) {
        // Cleared first so that replaying cached data after a failed live parse does not append to
        // rows already added.
        forecastList.clear();
        try {
            JSONArray list = wholeData.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject dataList = list.getJSONObject(i);
                // getLong, getJSONObject and getString throw on missing keys, so one malformed day
                // aborts the whole parse and drops to the catch. optInt yields 0 for a missing min
                // or max.
                Long date = dataList.getLong("dt");
                JSONObject temp = dataList.getJSONObject("temp");
                int min = temp.optInt("min");
                int max = temp.optInt("max");
                JSONArray weatherList = dataList.getJSONArray("weather");
                // Only the first weather entry of each day supplies the label and icon.
                JSONObject weatherValue = weatherList.getJSONObject(0);
                String dDescription = weatherValue.getString("main");
                String icon = weatherValue.getString("icon");
                DataDao object = new DataDao();
                object.setDate(date);
                object.setTempMin(min);
                object.setTempMax(max);
                object.setDescription(dDescription);
                object.setIcon(icon);
                forecastList.add(object);
            }
            if (forecastList != null && forecastList.size() > 0) {
                // The first entry is dropped, so with five days returned the list shows the
                // following four.
                forecastList.remove(0);
                adapter = new MyAdapter(forecastList, this);
                forecastRecyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // A failed live parse tries the cached forecast once, while a failed cached parse
            // stops here.
            if (!parsingCachedForecast) {
                showCachedForecast();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so that pending forecast callbacks are not delivered after the activity
        // is gone.
        if (forecastQueue != null) {
            forecastQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same request code the click listener in onCreate uses to launch autocomplete.
        if (requestCode == MainActivityNewDesign.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                Place place = Autocomplete.getPlaceFromIntent(data);
                try {
                    // The chosen place's name drives a full weather search, which also updates the
                    // stored city.
                    searchCity(place.getName().toString());
                } catch (Exception ex) {
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Returns RESULT_OK to the caller before the default back handling finishes the
            // activity.
            setResult(RESULT_OK, new Intent(activity, MainActivityNewDesign.class));
        } catch (Exception ex) {
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views. loadWeather only fills string
        // fields, so it can run before initViews.
        setContentView(R.layout.description_main);
        activity = WeatherDescription.this;
        loadWeather();
        initViews();
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentActivity activity = WeatherDescription.this.activity;
                // The key is empty by default. Autocomplete opens only when Helper.isContainValue
                // accepts the configured key, so otherwise a tap does nothing.
                String apiKey = "";
                if (AppConfiguration.getInstance(WeatherDescription.this.activity).platFormConfig != null) {
                    apiKey = AppConfiguration.getInstance(WeatherDescription.this.activity).platFormConfig.getGooglePlaceApiKey();
                }
                if (Helper.isContainValue(apiKey)) {
                    // Places is initialised once per process with the application context and
                    // reused on later taps.
                    if (!Places.isInitialized()) {
                        Places.initialize(WeatherDescription.this.activity.getApplicationContext(), apiKey);
                    }
                    // Only ID and NAME are requested, matching the name read back in
                    // onActivityResult.
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME);
                    Intent intent = new Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.OVERLAY, fields)
                            .build(WeatherDescription.this.activity);
                    activity.startActivityForResult(intent, MainActivityNewDesign.PLACE_AUTOCOMPLETE_REQUEST_CODE);
                }
            }
        });

        // Draws whatever loadWeather bound, now that initViews has found the views.
        updateViews();

        try {
            // Tracking failures are swallowed so they cannot break the screen.
            AnalyticsHelper.getInstance(activity).trackPageView("Weather Detail Screen", activity);
        } catch (Exception ex) {
        }
    }
}
