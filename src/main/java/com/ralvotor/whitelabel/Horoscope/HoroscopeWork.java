/*
 * Builds the home-screen horoscope card. HoroscopeFunctionality stores the section config, binds
 * the card's views and logs an analytics event. bindViews parses horoscope JSON cached in
 * preferences when the stored prediction date matches today; otherwise it requests the data over
 * the network and caches the response before parsing it. parseHoroscopes turns each sign into a
 * HoroscopeData and refreshes the saved selected sign from the new list. renderViews then shows
 * either that sign's summaries in a looping pager or the initial prompt. The Context constructor
 * is the one to use, because binding reads resources and preferences through context.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;
import com.loopeer.shadow.ShadowView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class HoroscopeWork {

    private Context context;
    LinearLayout initialLayout, afterSelectedLayout;
    private SectionConfig sectionConfig;
    private RwPref prefs;
    ImageView iconView;
    ImageView horoscopeIcon, horoscopeImage;
    /**
     * Rebuilt on every successful parse, with an entry from the no-arg HoroscopeData constructor
     * placed at index 0 ahead of the parsed signs.
     */
    ArrayList<HoroscopeData> horoscopeList = new ArrayList<>();
    ShadowView shadowCard;
    TextView sunSignName, periodText;
    RelativeLayout changeHoroscopeLayout;
    LoopingViewPager summaryPager;
    ScrollingPagerIndicator pageIndicator;

    public HoroscopeWork() {
        new Handler();
    }

    private void bindViews(View view) {
        horoscopeIcon = view.findViewById(R.id.horoscopeIV);
        horoscopeImage = view.findViewById(R.id.horoscopeImage);
        pageIndicator = view.findViewById(R.id.pageIndicatorView);
        shadowCard = view.findViewById(R.id.horoscopeLL);
        initialLayout = view.findViewById(R.id.intialLayoutLL);
        afterSelectedLayout = view.findViewById(R.id.afterSelectedLL);
        sunSignName = view.findViewById(R.id.horoNameTV);
        summaryPager = view.findViewById(R.id.textSummaryVP);
        periodText = view.findViewById(R.id.periodTV);
        changeHoroscopeLayout = view.findViewById(R.id.changeHoroscopeRL);
        iconView = view.findViewById(R.id.iconIV);
        // The period map is built before the cache check because both the cache path and the
        // network path pass it into each HoroscopeData.
        LinkedHashMap<String, String> horoPeriodMap = loadPeriodMap();
        // Kept in a field because parseHoroscopes, renderViews and the network callback read and
        // write the horoscopedata, prediction_date and horoscope_selected_object keys through it
        // later.
        prefs = RwPref.getInstance(context, HoroscopeDetailsActivity.class.getName());
        String jsonString = prefs.getString("horoscopedata", "");
        String predictionDate = prefs.getString("prediction_date", "");
        // Cached JSON is used only when it is non-empty and the stored prediction_date matches
        // today's date in dd-MM-yyyy form; any other case goes to the network fetch.
        boolean isDateEqual = Helper.compareDatesEqualOrNot(Helper.getCurrentDateTime("dd-MM-yyyy"), predictionDate);
        if (jsonString != null && !TextUtils.isEmpty(jsonString) && isDateEqual) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                parseHoroscopes(jsonObject, horoPeriodMap);
            } catch (JSONException e) {
                // Malformed cached JSON is only logged, and no fetch follows, so nothing is
                // rendered on this bind.
                e.printStackTrace();
            }
        } else {
            fetchHoroscope(horoPeriodMap);
        }
    }

    /**
     * Pairs the two string arrays by index and stops at the shorter one. For example, 5 keys and 4
     * values give 4 entries, and the fifth key is dropped. LinkedHashMap keeps resource order, and
     * a repeated key keeps the later value.
     */
    private LinkedHashMap<String, String> loadPeriodMap() {
        String[] keys_horo = context.getResources().getStringArray(R.array.keys_horoscope_period);
        String[] values_horo = context.getResources().getStringArray(R.array.values_horoscope_period);
        LinkedHashMap<String, String> periodMap = new LinkedHashMap<>();
        for (int i = 0; i < Math.min(keys_horo.length, values_horo.length); i++) {
            periodMap.put(keys_horo[i], values_horo[i]);
        }
        return periodMap;
    }

    /**
     * Does nothing when no network is available: no request is made and the card stays in its
     * inflated state.
     */
    private void fetchHoroscope(LinkedHashMap<String, String> periodMap) {
        String url = AppConfiguration.horoscopeUrl;
        if (AppConfiguration.getInstance(context).isNetworkAvailable()) {
            NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        if (prefs != null) {
                            // The raw response is cached before parsing, so a later bind can take
                            // the cache path instead of refetching.
                            prefs.putString("horoscopedata", response.toString());
                            prefs.commit();
                        }
                        parseHoroscopes(response, periodMap);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request failures are only logged; the card is not rendered.
                    error.printStackTrace();
                }
            }, true, false);
        }
    }

    /**
     * Acts only when the top-level status flag is true. Each key under data is taken as a sign
     * name. A sign whose object fails to build is logged and skipped, and the remaining signs
     * still load.
     */
    private void parseHoroscopes(JSONObject jsonObject, LinkedHashMap<String, String> periodMap) {
        if (jsonObject.optBoolean("status")) {
            horoscopeList.clear();
            JSONObject dataObject = jsonObject.optJSONObject("data");
            Iterator<String> keys = dataObject.keys();
            while (keys.hasNext()) {
                String signName = keys.next();
                try {
                    JSONObject signObject = dataObject.getJSONObject(signName);
                    HoroscopeData horoscopeData = new HoroscopeData(context, signObject, signName, periodMap);
                    horoscopeList.add(horoscopeData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Inserted after the loop, so the parsed signs shift to index 1 onward. For example,
            // 12 signs give 13 entries.
            horoscopeList.add(0, new HoroscopeData());
            Gson gson = new Gson();
            // The saved selection is matched by sun_sign against the fresh list, and the first
            // match overwrites it. This way the selected sign's texts come from the newly parsed
            // data rather than the old copy.
            String horoscopeSelectedObject = prefs.getString("horoscope_selected_object", "");
            if (Helper.isContainValue(horoscopeSelectedObject)) {
                HoroscopeData selectedObject = gson.fromJson(horoscopeSelectedObject, HoroscopeData.class);
                if (selectedObject != null) {
                    for (HoroscopeData horoscope : horoscopeList) {
                        if (horoscope.sun_sign.equals(selectedObject.sun_sign)) {
                            String selectedObjectStr = gson.toJson(horoscope);
                            prefs.putString("horoscope_selected_object", selectedObjectStr);
                            prefs.commit();
                            break;
                        }
                    }
                }
            }
            // Rendering happens only after a parse with status true, from both the cache and
            // network paths.
            renderViews();
        }

    }

    /**
     * Reads the selection back from preferences. Gson returns null for the empty default, so with
     * no saved sign the else branch shows the initial layout.
     */
    private void renderViews() {
        Gson gson = new Gson();
        String selectedObjectStr = prefs.getString("horoscope_selected_object", "");
        HoroscopeData selectedObject = gson.fromJson(selectedObjectStr, HoroscopeData.class);
        CardConfig cardConfig = null;
        if (sectionConfig != null && sectionConfig.featuredCardConfig != null)
            cardConfig = sectionConfig.featuredCardConfig;
        // Corner radii and shadow margins come from four-entry arrays of the featured card config,
        // in the order the ShadowView setters take them.
        shadowCard.setCornerRadius(cardConfig.imageDetailCardRadius[0], cardConfig.imageDetailCardRadius[1], cardConfig.imageDetailCardRadius[2], cardConfig.imageDetailCardRadius[3]);
        shadowCard.setShadowMargin((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);
        if (selectedObject != null) {
            initialLayout.setVisibility(View.GONE);
            afterSelectedLayout.setVisibility(View.VISIBLE);
            horoscopeImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
            sunSignName.setText(selectedObject.sun_sign);
            String periodTextString = prefs.getString("prediction_date", "");
            periodText.setText(periodTextString);
            // Summaries and headers are filled in the same order, so page i shows header i above
            // summary i. For example, index 3 is Profession with the profession text.
            ArrayList<String> summaries = new ArrayList<>();
            summaries.add(selectedObject.health);
            summaries.add(selectedObject.emotions);
            summaries.add(selectedObject.personal_life);
            summaries.add(selectedObject.profession);
            summaries.add(selectedObject.travel);
            summaries.add(selectedObject.luck);
            ArrayList<String> headerList = new ArrayList<>();
            headerList.add("Health");
            headerList.add("Emotions");
            headerList.add("Personal Life");
            headerList.add("Profession");
            headerList.add("Travel");
            headerList.add("Luck");
            if (selectedObject.icon != null && !TextUtils.isEmpty(selectedObject.icon)) {
                Picasso.get().load(selectedObject.icon).into(iconView);
            }
            // byLineMaxLine becomes the adapter's maxLines, where 0 leaves the summary's line
            // limit at the layout default.
            CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(context, summaries, selectedObject, headerList, cardConfig.byLineMaxLine);
            summaryPager.setAdapter(pagerAdapter);
            // The dot count is set from the six headers before attaching, so there is one dot per
            // summary page.
            pageIndicator.setDotCount(headerList.size());
            pageIndicator.attachToPager(summaryPager);

        } else {
            horoscopeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
            initialLayout.setVisibility(View.VISIBLE);
            afterSelectedLayout.setVisibility(View.GONE);
        }
        // Starts the sign picker with request code 103. The result is delivered to the host
        // Activity's onActivityResult, which is why context is cast to Activity.
        changeHoroscopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                ((Activity) context).startActivityForResult(intent, 103);
            }
        });
        // selectedObject is captured at render time. A tap opens that sign's detail screen, or the
        // picker when no sign was saved.
        shadowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedObject != null) {
                    Intent horoscopeParticularSign = new Intent(context, HoroscopeParticularSign.class);
                    horoscopeParticularSign.putExtra("HoroscopeData", selectedObject);
                    context.startActivity(horoscopeParticularSign);
                } else {
                    Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                    ((Activity) context).startActivityForResult(intent, 103);
                }
            }
        });

    }

    /**
     * Creates one page per summary; headers must be at least as long as summaries. As an inner
     * class, it uses the outer HoroscopeWork context to start the detail screen on tap.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> summaries;
        private HoroscopeData horoscopeData;
        private ArrayList<String> headers;
        private int maxLines = 0;

        public CustomPagerAdapter(Context context, ArrayList<String> summaries, HoroscopeData horoscopeData, ArrayList<String> headers, int maxLines) {
            this.context = context;
            this.summaries = summaries;
            this.headers = headers;
            this.horoscopeData = horoscopeData;
            this.maxLines = maxLines;

        }

        @Override
        public int getCount() {
            return summaries.size();
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            // Each page's key is the inflated layout itself, since instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.text_summary_layout, container, false);
            TextView summaryTV = layout.findViewById(R.id.horoSummaryTV);
            TextView headerTV = layout.findViewById(R.id.horoHeaderTV);
            // A limit is applied only when maxLines is non-zero; otherwise the layout's own
            // setting stays.
            if (maxLines != 0) summaryTV.setMaxLines(maxLines);
            summaryTV.setText(summaries.get(position));
            headerTV.setText(headers.get(position));
            // PagerAdapter requires the page to be added to the container here; destroyItem
            // removes the same view.
            container.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Page taps do nothing when no HoroscopeData was given.
                    if (horoscopeData != null) {
                        Intent horoscopeParticularSign = new Intent(HoroscopeWork.this.context, HoroscopeParticularSign.class);
                        horoscopeParticularSign.putExtra("HoroscopeData", horoscopeData);
                        HoroscopeWork.this.context.startActivity(horoscopeParticularSign);
                    }
                }
            });
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

    /**
     * Entry point for the card. sectionConfig must be set before bindViews, because the cache path
     * reaches renderViews synchronously and reads it there. The analytics event is logged whether
     * or not data loaded.
     */
    public void HoroscopeFunctionality(View view, SectionConfig sectionConfig) {

        this.sectionConfig = sectionConfig;
        bindViews(view);
        AnalyticsHelper.getInstance(context).trackHomeScreenWork("horoscope_card");
    }

    public HoroscopeWork(Context context) {
        new Handler();
        this.context = context;


    }
}
