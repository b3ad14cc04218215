/*
 * Shows a full-screen list of horoscope entries, one per period, and lets the user pick one. On
 * create it reuses the horoscope JSON cached in preferences when the stored prediction date
 * matches today, and otherwise downloads it, caches it and parses it. Parsing turns each period
 * entry of the response into a HoroscopeData, placed after a blank first item, and refreshes the
 * adapter. Picking an item through the adapter callback reveals the done button, which stores the
 * chosen entry as JSON in preferences and finishes with RESULT_OK.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralvotor.whitelabel.FeedActivities.Adapters.HoroscopeAdapter;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeDetailsActivity extends BaseActivity {

    private HoroscopeDetailsActivity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.anim_out);
    }

    /**
     * initViews must run before anything else below, since it sets activity, the views, the
     * adapter and the prefs field that the fetch callback writes to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_horoscope_details);

        initViews();

        LinkedHashMap<String, String> periodMap = getPeriodMap();

        // The cache is used only if it is non-empty and Helper reports the stored prediction date
        // equal to today's date in dd-MM-yyyy form; otherwise, including when no date has been
        // stored yet, the data is fetched again.
        RwPref prefs = RwPref.getInstance(activity, HoroscopeDetailsActivity.class.getName());
        String horoscopeData = prefs.getString("horoscopedata", "");
        String predictionDate = prefs.getString("prediction_date", "");
        boolean isCurrentDate = Helper.compareDatesEqualOrNot(
                Helper.getCurrentDateTime("dd-MM-yyyy"), predictionDate);
        if (horoscopeData != null && !TextUtils.isEmpty(horoscopeData) && isCurrentDate) {
            // Data exists - populate view
            try {
                // Malformed cached JSON is only logged, so the list stays empty and no fetch is
                // made.
                populateList(new JSONObject(horoscopeData), periodMap);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        } else {
            // No data available or outdated - fetch from API
            fetchHoroscope(periodMap);
        }
    }

    /**
     * Pairs the two string-array resources by index into a map from period key to display label,
     * keeping resource order; extra entries in the longer array are dropped, so 4 keys and 3
     * values give 3 entries.
     */
    private LinkedHashMap<String,String> getPeriodMap() {

        String[] keys_horoscope_period = getResources().getStringArray(R.array.keys_horoscope_period);
        String[] values_horoscope_period = getResources().getStringArray(R.array.values_horoscope_period);

        int len = Math.min(keys_horoscope_period.length, values_horoscope_period.length);
        LinkedHashMap<String,String> periodMap = new LinkedHashMap<>();
        for(int i = 0; i < len;i++){
            periodMap.put(keys_horoscope_period[i],values_horoscope_period[i]);
        }

        return periodMap;
    }

    /**
     * The no-article view is hidden and the spinner shown before the request; both the error
     * callback and the offline branch reverse this through showError.
     */
    private void fetchHoroscope(final LinkedHashMap<String,String> periodMap) {

        String horoscopeUrl = AppConfiguration.horoscopeUrl;

        noArticleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        AppConfiguration configuration = AppConfiguration.getInstance(this);
        if (configuration.isNetworkAvailable()) {
            NetworkUtil.getInstance(activity).ObjectRequest(horoscopeUrl,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            progressBar.setVisibility(View.INVISIBLE);
                            // A null response hides the spinner but shows neither the list nor the
                            // error view.
                            if (response != null) {

                                // The raw response is cached before parsing, and parsing stores
                                // the prediction date, so the next launch on the same day can skip
                                // the network.
                                if(prefs != null){
                                    prefs.putString("horoscopedata", response.toString());
                                    prefs.commit();
                                }
                                populateList(response, periodMap);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showError();
                        }
                    }, true, false);
        } else {
            showError();
        }
    }

    private void showError() {
        progressBar.setVisibility(View.INVISIBLE);
        noArticleView.setVisibility(View.VISIBLE);
    }

    /**
     * Stays null until the adapter reports a selection; the done button only appears after that.
     */
    private HoroscopeData selectedData;
    private ImageView cancelButton;
    private TextView doneButton;
    ProgressBar progressBar;
    private RecyclerView itemsRecyclerView;
    private RwPref prefs;

    /**
     * Besides binding views, sets the entry animation, records the page view and creates the
     * adapter over horoscopeList, which populateList later fills in place.
     */
    private void initViews() {
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_up);
        activity = this;
        // The progress bar is looked up through the Facebook SDK's resource id, so the layout must
        // contain a view with that id.
        progressBar = (ProgressBar) findViewById(com.facebook.R.id.progress_bar);

        try {
            AnalyticsHelper.getInstance(activity).trackPageView("Today's Horoscope", activity);
        } catch (Exception ignored) {
        }
        doneButton = findViewById(R.id.doneTV);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RwPref prefs = RwPref.getInstance(activity, HoroscopeDetailsActivity.class.getName());
                Gson gson = new Gson();
                // Gson serializes the public fields of the chosen entry; the caller reads it back
                // from "horoscope_selected_object" in the same preferences file.
                String jsonString = gson.toJson(selectedData);

                prefs.putString("horoscope_selected_object", jsonString);
                prefs.commit();

                Intent intent = new Intent(activity, MainActivityNewDesign.class);
                activity.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        cancelButton = findViewById(R.id.cancelIV);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        itemsRecyclerView = findViewById(R.id.itemsRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, 1, false);
        itemsRecyclerView.setLayoutManager(gridLayoutManager);

        noArticleView = findViewById(R.id.noArticleFound);
        noArticleView.setVisibility(View.GONE);

        horoscopeAdapter = new HoroscopeAdapter(horoscopeList, activity, new HoroscopeAdapter.SelectedOrNor() {
            @Override
            public void setSelected(boolean isSelected, HoroscopeData mHoroscopeData) {
                // Only a selection turns the done button on; a deselection leaves the previous
                // choice and the visible button in place.
                if (isSelected) {

                    selectedData = mHoroscopeData;
                    doneButton.setVisibility(View.VISIBLE);
                }
            }
        });
        itemsRecyclerView.setAdapter(horoscopeAdapter);

        prefs = RwPref.getInstance(activity, HoroscopeDetailsActivity.class.getName());
    }

    private HoroscopeAdapter horoscopeAdapter;
    TextView noArticleView;

    /**
     * The same list instance is shared with the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    ArrayList<HoroscopeData> horoscopeList = new ArrayList<>();

    /**
     * A response whose "status" is false or missing leaves the current list unchanged.
     */
    private void populateList(JSONObject response, LinkedHashMap<String,String> periodMap) {
        boolean status = response.optBoolean("status");

        if (status) {
            horoscopeList.clear();
            JSONObject data = response.optJSONObject("data");
            // Every key under "data" is treated as a period key and passed to HoroscopeData so it
            // can be looked up in periodMap.
            Iterator<String> periods = data.keys();
            for (; periods.hasNext(); ) {
                String period = periods.next();
                // A period whose value is not a JSON object, or whose parsing throws, is skipped
                // silently. After the loop a blank HoroscopeData is inserted at index 0, so real
                // entries start at index 1.
                try {
                    JSONObject jElement = data.getJSONObject(period);
                    HoroscopeData horoscopeData = new HoroscopeData(this, jElement, period, periodMap);
                    horoscopeList.add(horoscopeData);

                } catch (Exception excp) {

                }
            }
            // Add an empty first item
            horoscopeList.add(0, new HoroscopeData());

            // Notify adapter that data has changed
            horoscopeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar home button goes through onBackPressed so it plays the same exit
            // animation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Sets RESULT_OK with an intent naming MainActivityNewDesign whenever the screen stops,
     * whether or not done was pressed.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Intent intent = new Intent(activity, MainActivityNewDesign.class);
        activity.setResult(Activity.RESULT_OK, intent);
    }
}
