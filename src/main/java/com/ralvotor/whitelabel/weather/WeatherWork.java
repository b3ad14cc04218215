/*
 * Drives a weather card inside a given layout: it binds the card's views, requests weather JSON
 * for a city, shows the result and draws an air-quality marker along a colored bar.
 * WeatherFunctionality is the entry point and must run first. bindViews fills the view fields that
 * every later step uses, and it reads resources through the Context passed to the constructor.
 * Data flows from loadWeather to fetchWeatherForCity, requestWeather, displayWeather, updateAqi
 * and positionAqiPoint. Each usable response is saved in shared preferences under "WEATHER_DATA",
 * and showCachedWeather replays that copy when the request fails, the reply is unusable or there
 * is no network. The card can also be shared as a bitmap, and the change-city button opens a place
 * search.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel;
import com.ralvotor.whitelabel.weather.model.PollutionDataModel;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherWork {
    private LinearLayout noNetworkLayout;
    private LinearLayout contentLayout;
    private Context context;
    private TextView providerText, cityText, temperatureText, aqiText, aqiDescText;
    private TextView maxTempText, minTempText, dateText,  windText, pressureText, sunriseText, sunsetText, aqiQualityText;
    private TextView humidityText, minMaxTempText;
    RelativeLayout changeCityLayout, headerLayout;
    private CardView cardView;
    private ImageView weatherIcon, shareImage, brandingImage;
    private ProgressBar progressBar;
    /**
     * Last WeatherData shown, from the network or the cache; the layout listener reads it to
     * redraw the AQI marker once the bar has been measured.
     */
    private WeatherData weatherData;
    private Button tryAgainButton;

    public static final int WEATHER = 111;
    private WeatherCategory weatherCategory;
    private LinearLayout aqiLayout;

    private FrameLayout aqiFrameLayout;
    private View aqiGoodPoint, aqiModeratePoint, aqiUnhealthyPoint, aqiVeryUnhealthyPoint, aqiHazardousPoint, aqiSeverePoint;
    private TextView cloudsText, weatherTypeText;
    private View aqiBar1, aqiBar2, aqiBar3, aqiBar4, aqiBar5;
    /**
     * Pixel width of aqiFrameLayout, used to scale the marker offset; it stays 0 until the view
     * has been laid out.
     */
    private int aqiBarWidth;
    private LinearLayout rootLayout;

    private RecyclerView hourlyRecycler;

    private HourBaseWeatherAdapter hourlyAdapter;

    /**
     * Starts empty and is replaced by the model's hourly list on each displayWeather.
     */
    private List<HourBaseWeatherDataModel> hourlyList = new ArrayList<>();

    public WeatherWork() {
        new WeatherData();
    }

    /**
     * Shows the first pollution entry of argData and moves the matching AQI marker. A null
     * argData, an empty pollution list or an AQI value that Helper.isContainValue rejects leaves
     * the AQI views unchanged. Band choice: below 100 is good (green), below 200 moderate
     * (yellow), below 300 unhealthy (orange), below 400 very unhealthy (red), and anything higher
     * hazardous (red). For "250", the unhealthy marker is shown with an orange ring.
     */
    private void updateAqi(WeatherData argData) {
        if (argData != null) {
            String aqi = null;
            PollutionDataModel pollutionDataModel = null;
            if (argData.getPollutionList().size() > 0) {
                pollutionDataModel = (PollutionDataModel) argData.getPollutionList().get(0);
                aqi = pollutionDataModel.getAqiValue();
            }
            if(pollutionDataModel == null || !Helper.isContainValue(aqi)){
                return;
            }
            aqiText.setText("AQI- " + aqi);
            aqiDescText.setText( pollutionDataModel.getHealthImplications() + "");
            aqiQualityText.setText("Air Quality: " + pollutionDataModel.getAirPollutionLevelDescription());
            // The marker is a 10 dp square; the same params object is handed to positionAqiPoint,
            // which adds the left margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) Helper.pxFromDp(context, 10), (int) Helper.pxFromDp(context, 10));

            int aqiInt = 0;
            try {
                aqiInt = Integer.parseInt(aqi);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (aqiInt < 100) {
                // Every marker is hidden before one is shown, so after a refresh only the current
                // band's marker remains visible.
                hideAqiPoints();
                aqiGoodPoint.setVisibility(View.VISIBLE);
                positionAqiPoint(params, aqiInt, aqiGoodPoint, context.getResources().getColor(R.color.aqi_green));
            } else if (aqiInt < 200) {
                hideAqiPoints();
                aqiModeratePoint.setVisibility(View.VISIBLE);
                positionAqiPoint(params, aqiInt, aqiModeratePoint, context.getResources().getColor(R.color.aqi_yellow));
            } else if (aqiInt < 300) {
                hideAqiPoints();
                aqiUnhealthyPoint.setVisibility(View.VISIBLE);
                positionAqiPoint(params, aqiInt, aqiUnhealthyPoint, context.getResources().getColor(R.color.aqi_orange));
            } else if (aqiInt < 400) {
                hideAqiPoints();
                aqiVeryUnhealthyPoint.setVisibility(View.VISIBLE);
                positionAqiPoint(params, aqiInt, aqiVeryUnhealthyPoint, context.getResources().getColor(R.color.aqi_red));
            } else {
                hideAqiPoints();
                aqiHazardousPoint.setVisibility(View.VISIBLE);
                positionAqiPoint(params, aqiInt, aqiHazardousPoint, context.getResources().getColor(R.color.aqi_red));
            }

        }
    }

    public WeatherWork(Context ctx) {
        new WeatherData();
        context = ctx;
    }

    /**
     * Fills argView with a horizontal gradient from startColor at the left edge to endColor at the
     * right edge. The ShaderFactory is asked for a shader whenever the drawable's size changes. It
     * reads argView.getWidth() at that time, so the gradient stretches to the view's laid-out
     * width. Passing the same color twice, as bindViews does for three bars, gives a flat fill.
     */
    private void setGradientBackground(View argView, int startColor, int endColor) {
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(0, 0, argView.getWidth(), 0,
                        new int[]{startColor, endColor},
                        new float[]{0, 1},
                        Shader.TileMode.REPEAT);
                return linearGradient;
            }
        };

        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        paint.setShaderFactory(sf);
        argView.setBackground(paint);
    }

    /**
     * Copies the view's drawing cache into a new Bitmap before turning the cache off again, since
     * disabling the cache destroys the view's cached bitmap. On any exception while copying, the
     * branding image is hidden, the share icon is restored and null is returned.
     */
    private Bitmap captureView( View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            return bitmap;
        }

        return bitmap;
    }

    /**
     * Shrinks the last lengthTobeSmall characters of str to 80% size and colors them dark gray;
     * for "Wind: 12 km/h" with 4, the styled part is "km/h". lengthTobeSmall must not exceed
     * str.length(), or the span start becomes negative and setSpan throws.
     */
    @NonNull
    private SpannableString buildSmallSpan(String str, int lengthTobeSmall) {
        int len = str.length();
        SpannableString ssb = new SpannableString(str);
        ssb.setSpan(new RelativeSizeSpan(0.8f), len - lengthTobeSmall, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.DKGRAY), len - lengthTobeSmall, len, 0);
        return ssb;
    }

    public void renderWeatherData(String city, String id) {



    }
    /**
     * Sets up one card: binds views, starts the first load for argCity and wires the change-city,
     * retry and share buttons. argCategory is kept only if it is a WeatherCategory. bindViews uses
     * its margins on the card, so it must be stored before bindViews runs.
     */
    public void WeatherFunctionality(View argContentView, final String argCity, final Category argCategory) {
        if (argCategory instanceof WeatherCategory) {
            try {
                weatherCategory = (WeatherCategory) argCategory;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bindViews(argContentView);
        // Before the first layout, aqiBarWidth is 0 and a marker would be placed at offset 0. This
        // listener waits for layout, removes itself the first time it sees the width still at 0,
        // stores the measured width and redraws the AQI marker if data has already arrived. Data
        // that arrives later is drawn with the stored width directly.
        aqiFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (aqiBarWidth == 0) {
                    aqiFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    aqiBarWidth = aqiFrameLayout.getMeasuredWidth();
                    if (weatherData!=null) {
                        updateAqi(weatherData);
                    }
                }
            }
        });
        loadWeather(argCity);
        changeCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context must be an Activity here, because the autocomplete screen is started for
                // a result. The chosen place comes back through that Activity's onActivityResult
                // with PLACE_AUTOCOMPLETE_REQUEST_CODE.
                Activity activity = (Activity) context;
                String googlePlaceKey = "";
                if (AppConfiguration.getInstance(context).platFormConfig != null) {
                    googlePlaceKey = AppConfiguration.getInstance(context).platFormConfig.getGooglePlaceApiKey();
                }
                // Without a configured Places API key, the click does nothing. Places is
                // initialized once per process with the application context, and the search asks
                // only for the place ID and name.
                if (Helper.isContainValue(googlePlaceKey)) {
                    if (!Places.isInitialized()) {
                        Places.initialize(context.getApplicationContext(), googlePlaceKey);
                    }

                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME);
                    Intent intent = new Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.OVERLAY, fields)
                            .build(context);
                    activity.startActivityForResult(intent, MainActivityNewDesign.PLACE_AUTOCOMPLETE_REQUEST_CODE);
                }
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry uses the city saved in preferences under "CITY", falling back to "Delhi",
                // not the city passed to WeatherFunctionality.
                String city = Helper.getStringShared(context, WeatherWork.class.getName(), "CITY");
                if (Helper.isContainValue(city)) {
                    loadWeather(city);
                } else {
                    loadWeather("Delhi");
                }
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeatherImage();
            }
        });
    }

    /**
     * Sends one JSON request when AppConfiguration reports a network. A reply is used only when
     * its "status" field is true and parsing yields a city name. In that case the raw JSON is
     * cached under "WEATHER_DATA" before display, so the cache holds the last usable reply. Every
     * other outcome, including Volley errors and parse exceptions, falls back to
     * showCachedWeather.
     */
    private void requestWeather(String url) {
        if (AppConfiguration.getInstance(context).isNetworkAvailable()) {
            NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null && response.optBoolean("status")) {
                        contentLayout.setVisibility(View.VISIBLE);
                        try {
                            weatherData = new WeatherData(context, response);
                            if (weatherData != null && weatherData.getCity_name() != null) {
                                Helper.saveStringShared(context, WeatherWork.class.getName(), "WEATHER_DATA", response.toString());
                                displayWeather(weatherData);
                            } else {
                                showCachedWeather();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showCachedWeather();
                        }
                    } else {
                        showCachedWeather();
                    }
                    // The spinner is hidden after every response here; the error paths hide it
                    // inside showCachedWeather.
                    progressBar.setVisibility(View.GONE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showCachedWeather();
                }
            }, true, false);
        }else{
            showCachedWeather();
            // Cached data is shown first, then the toast reports that no network was found.
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * City resolution order is the argument, then the city saved under "CITY", then "Delhi"; a
     * value that Helper.isContainValue rejects counts as missing.
     */
    private void loadWeather(String city) {
        if (!Helper.isContainValue(city)) {
            city = Helper.getStringShared(context, WeatherWork.class.getName(), "CITY");
            if (!Helper.isContainValue(city)) {
                city = "Delhi";
            }
        }
        fetchWeatherForCity (city);
    }
    private void fetchWeatherForCity (String city) {
        // The encoded city is appended directly to AppConfiguration.WEATHER. Spaces pass through
        // Uri.encode untouched, so the next step can collapse them.
        String url = AppConfiguration.WEATHER + Uri.encode(city, " ");
        // Runs of whitespace become a single %20, so "New  Delhi" is requested as "New%20Delhi".
        // Other reserved and non-ASCII characters in the city are percent-encoded.
        url = url.replaceAll("\\s+", "%20");
        // The spinner is shown and the no-network panel hidden before the request, so a retry from
        // the error state shows loading instead of the old message.
        progressBar.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        requestWeather(url);
    }
    /**
     * Looks up every view of the card from argView and sets the initial state: the spinner is
     * visible and the content is INVISIBLE, which keeps its space while loading. It also paints
     * the five AQI bar segments, gives the hourly list a horizontal layout manager and sets the
     * share icon.
     */
    private void bindViews(View argView) {
        cardView = argView.findViewById(R.id.card_view);
        // Card margins come from the category's margin array in left, top, right, bottom order.
        // weatherCategory must also be a BannerCategory with at least four entries, and the floats
        // are truncated to int pixels.
        if (weatherCategory != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)cardView.getLayoutParams();
            float[] margins = ((BannerCategory) weatherCategory).margin;
            layoutParams.setMargins((int)margins[0], (int)margins[1], (int)margins[2], (int)margins[3]);
            cardView.requestLayout();
        }
        weatherIcon = (ImageView) argView.findViewById(R.id.image);
        brandingImage = (ImageView)argView.findViewById(R.id.rwBrandingIV);
        changeCityLayout = (RelativeLayout) argView.findViewById(R.id.changeCityRL);
        shareImage = (ImageView) argView.findViewById(R.id.shareIV);
        noNetworkLayout = (LinearLayout) argView.findViewById(R.id.noNetworkLayout);
        contentLayout = (LinearLayout) argView.findViewById(R.id.parentLL);
        providerText = (TextView) argView.findViewById(R.id.providerTV);
        cityText = (TextView) argView.findViewById(R.id.city);
        maxTempText = (TextView) argView.findViewById(R.id.maxTV);
        minTempText = (TextView) argView.findViewById(R.id.minTV);
        dateText = (TextView) argView.findViewById(R.id.dateTV);
        humidityText = (TextView) argView.findViewById(R.id.humidTV);
        pressureText = (TextView) argView.findViewById(R.id.pressureTV);
        sunsetText = (TextView) argView.findViewById(R.id.sunsetTV);
        sunriseText = (TextView) argView.findViewById(R.id.sunriseTV);
        windText = (TextView) argView.findViewById(R.id.windspeedTV);
        cloudsText = (TextView) argView.findViewById(R.id.cloudsTV);
        temperatureText = (TextView) argView.findViewById(R.id.tempTV);
        weatherTypeText = (TextView) argView.findViewById(R.id.weatherTypeTV);
        progressBar = argView.findViewById(R.id.weatherPB);
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        tryAgainButton = argView.findViewById(R.id.tryAgainBT);
        hourlyRecycler = argView.findViewById(R.id.hourBaseRV);
        aqiLayout = argView.findViewById(R.id.aqiLL);
        aqiText = (TextView) argView.findViewById(R.id.aqiTV);
        aqiDescText = (TextView) argView.findViewById(R.id.aqiDescTV);
        minMaxTempText = argView.findViewById(R.id.minMaxTempTv);
        aqiQualityText = (TextView) argView.findViewById(R.id.aqiQualityTV);
        aqiFrameLayout = (FrameLayout) argView.findViewById(R.id.aqiFL1);
        // Usually 0 at this point because the view is not yet laid out; the global layout listener
        // in WeatherFunctionality fills in the real width.
        aqiBarWidth = aqiFrameLayout.getWidth();
        aqiGoodPoint = (View) argView.findViewById(R.id.pointAqiIV);
        aqiModeratePoint = (View) argView.findViewById(R.id.pointAqiIV2);
        aqiUnhealthyPoint = (View) argView.findViewById(R.id.pointAqiIV3);
        aqiVeryUnhealthyPoint = (View) argView.findViewById(R.id.pointAqiIV4);
        aqiHazardousPoint = (View) argView.findViewById(R.id.pointAqiIV5);
        aqiSeverePoint = (View) argView.findViewById(R.id.pointAqiIV5);
        aqiBar1 = argView.findViewById(R.id.view1);
        // Bar colors run light green, light green to yellow, orange to red, then red and red;
        // equal start and end colors give a solid segment.
        setGradientBackground(aqiBar1, context.getResources().getColor(R.color.aqi_lgt_green), context.getResources().getColor(R.color.aqi_lgt_green));
        aqiBar2 = argView.findViewById(R.id.view2);
        setGradientBackground(aqiBar2, context.getResources().getColor(R.color.aqi_lgt_green), context.getResources().getColor(R.color.aqi_yellow));
        aqiBar3 = argView.findViewById(R.id.view3);
        setGradientBackground(aqiBar3, context.getResources().getColor(R.color.aqi_orange), context.getResources().getColor(R.color.aqi_red));
        aqiBar4 = argView.findViewById(R.id.view4);
        setGradientBackground(aqiBar4, context.getResources().getColor(R.color.aqi_red), context.getResources().getColor(R.color.aqi_red));
        aqiBar5 = argView.findViewById(R.id.view5);
        setGradientBackground(aqiBar5, context.getResources().getColor(R.color.aqi_red), context.getResources().getColor(R.color.aqi_red));
            // On tablets the hourly list is 200 tall, in raw pixels rather than dp.
            if (Helper.isTabletNew(context)) {
            try {
                ViewGroup.LayoutParams params = hourlyRecycler.getLayoutParams();
                params.height = 200;
                hourlyRecycler.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        hourlyRecycler.setLayoutManager(horizontalLayoutManager);

        headerLayout = (RelativeLayout) argView.findViewById(R.id.headerLL);
        rootLayout = (LinearLayout) argView.findViewById(R.id.ll);
        IconDrawable draEye = new IconDrawable(context, Iconify.IconValue.fa_share)
                .color(Color.parseColor("#4D4D4D"))
                .sizeDp(20);

        shareImage.setImageDrawable(draEye);
    }

    /**
     * Hides all marker views so that updateAqi can show just the one for the current band.
     */
    private void hideAqiPoints(){
        aqiGoodPoint.setVisibility(View.GONE);
        aqiModeratePoint.setVisibility(View.GONE);
        aqiUnhealthyPoint.setVisibility(View.GONE);
        aqiVeryUnhealthyPoint.setVisibility(View.GONE);
        aqiHazardousPoint.setVisibility(View.GONE);
        aqiSeverePoint.setVisibility(View.GONE);
    }
    /**
     * Shows the last reply saved under "WEATHER_DATA". When nothing is saved, the no-network panel
     * with the retry button is shown and the content hidden. If the saved text is not valid JSON,
     * jObject stays null and is still passed to WeatherData. Any exception from building or
     * showing it is caught, and the content stays visible as set above.
     */
    private void showCachedWeather() {
        progressBar.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        String data = Helper.getStringShared(context, WeatherWork.class.getName(), "WEATHER_DATA");
        if (data != null && !TextUtils.isEmpty(data)) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                weatherData = new WeatherData(context, jObject);
                displayWeather(weatherData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Offsets argView from the left of the bar by aqiBarWidth × (aqi mod 100) / 100 pixels, so the
     * marker tracks the value within its hundred; values of 500 and above are pinned at 100. With
     * aqiBarWidth 600, AQI 250 gives 50, which becomes 300 px, and AQI 520 gives 100, which
     * becomes 600 px. The view's background must be a GradientDrawable; it is filled white with a
     * 5-pixel ring in argColorCode.
     */
    private   void positionAqiPoint(FrameLayout.LayoutParams params, int aqi, View argView, int argColorCode) {
        int aqiToDisplay = aqi % 100;
        if(aqi >= 500){
            aqiToDisplay = 100;
        }else if(aqi >= 400){
            aqiToDisplay = aqi % 100;
        }else if(aqi >= 300){
            aqiToDisplay = aqi % 100;
        }else if(aqi >= 200){
            aqiToDisplay = aqi % 100;
        }else if (aqi >= 100){
            aqiToDisplay = aqi % 100;
        }

        double multiplyer = ((double) aqiBarWidth / 100);
        params.setMargins(((int) (multiplyer * aqiToDisplay)), 0, 0, 0);
        argView.setLayoutParams(params);
        GradientDrawable dragOverView =  (GradientDrawable)argView.getBackground();
        dragOverView.setColor(Color.WHITE);
        dragOverView.setStroke(5, argColorCode);
    }

    /**
     * Fills the card's text fields from result, reloads the icon, replaces the hourly adapter and
     * finally redraws the AQI marker. The credit line reads "© A & B" when both providers are
     * present, "© A" when only one is, and is hidden when neither is.
     */
    private void displayWeather(WeatherData result) {
        String aqiprovider = result.getAqi_provider();
        String weatherprovider = result.getWeather_provider();
        providerText.setVisibility(View.VISIBLE);
        if(Helper.isContainValue(weatherprovider) && Helper.isContainValue(aqiprovider)){
            providerText.setText("© " + weatherprovider + " & " +aqiprovider);
        }else if(Helper.isContainValue(weatherprovider)){
            providerText.setText("© " + weatherprovider);
        }else if(Helper.isContainValue(aqiprovider)){
            providerText.setText("© " + aqiprovider);
        }else{
            providerText.setVisibility(View.GONE);
        }

        cityText.setText(result.getCity_name());
        maxTempText.setText("Max: " + result.getTemp_max());
        minTempText.setText("Min:  " + result.getTemp_min());
        pressureText.setText("Pressure: " + result.getPressure() + " mBar");
        String windSpeed = result.getWind_speed();
        cloudsText.setText("Clouds: " + result.getClouds());
        temperatureText.setText(result.getTemp());
        humidityText.setText(result.getHumidity() + "% of Humidity");
        // The date is the device's current date, not a time taken from result.
        dateText.setText(Helper.getCurrentDateTime("dd MMM yyyy"));
        String time = Helper.getCurrentDateTime("hh:mm aaa");

        // More span examples: "Sunrise: 06:10 AM" with 2 shrinks "AM", and "Pressure: 1012 hpa"
        // with 3 shrinks "hpa".
        SpannableString spanString = buildSmallSpan("Wind: " + windSpeed + " km/h", 4);
        windText.setText(spanString);
        SpannableString spanString1 = buildSmallSpan("Sunrise: " + result.getSunrise(), 2);
        sunriseText.setText(spanString1);
        SpannableString spanString2 = buildSmallSpan("Sunset : " + result.getSunset(), 2);
        sunsetText.setText(spanString2);
        // This span replaces the pressure text set above, so the label shown ends in "hpa".
        SpannableString spanString3 = buildSmallSpan("Pressure: " + result.getPressure() + " hpa", 3);
        pressureText.setText(spanString3);
        String weatherType = result.getDescription();
        if (weatherType !=  null && !TextUtils.isEmpty(weatherType)) {
            // Capitalizes the first letter and lowercases the rest, so "light RAIN" becomes "Light
            // rain".
            weatherType = weatherType.substring(0, 1).toUpperCase() + weatherType.substring(1, weatherType.length()).toLowerCase();
        }
        weatherTypeText.setText(weatherType);
        minMaxTempText.setText(result.getTemp_max() + "/" + result.getTemp_min());

        // Without an icon URL the previous image stays; while a URL is loading, Picasso shows the
        // cloud drawable.
        if (result.getIcon() != null && !TextUtils.isEmpty(result.getIcon())) {
            Picasso.get().load(result.getIcon()).placeholder(R.drawable.cloud).into(weatherIcon);
        }

        RelativeLayout.LayoutParams hourlyLayoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        this.hourlyList = result.getHourBaseWeatherList();
        // A new adapter is built on every display instead of updating the old one.
        this.hourlyAdapter = new HourBaseWeatherAdapter(this.hourlyList, context, "");
        this.hourlyRecycler.setAdapter(this.hourlyAdapter);

        // Runs last; if aqiBarWidth is still 0, the marker sits at the left until the layout
        // listener redraws it.
        updateAqi(result);
    }

    /**
     * Shows the branding image and hides the share icon just before the card is captured, then
     * reverses both whatever the outcome. Only a non-null bitmap is handed to ShareImageIntent.
     */
    private void shareWeatherImage(){
        brandingImage.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.GONE);
        Bitmap bitmap = captureView(cardView);
        if (bitmap != null) {
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            new ShareImageIntent(context, bitmap);
        } else {
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
        }
    }
}
