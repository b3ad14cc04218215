/*
 * Builds a swipeable banner of fabricated posts inside a supplied view. fabricUi first binds the
 * child views and category, then requests the first page of 20 records. Each entry in the
 * response's "data" array becomes a FabricationModel. When there is at least one model, the banner
 * is sized from the category's margins and height, shown, and the pager is filled; an empty result
 * or a request error hides it. bindViews must run before fetchFeed, because the callbacks use the
 * views and the image height it resets.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.FabricationCategory;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.CustPagerTransformer;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabricationWork {

    private Context context;
    private Category category;
    private FabricationCategory fabricationCategory;
    private InfiniteViewPager viewPager;
    private RelativeLayout bannerLayout;
    private TextView titleText, editText;
    private ImageView backImageView;
    /**
     * Pixel height passed to the pager adapter. It stays zero unless applyBannerMargins computes
     * it from a fabrication category.
     */
    private int imageHeight;

    public FabricationWork(Context context) {
        this.context = context;
    }

    /**
     * Results are handled in the callbacks. A parse with at least one model shows the banner, and
     * a null or empty parse hides it. An exception while parsing or binding is only printed, which
     * leaves the banner's visibility unchanged. The two trailing flags are passed to NetworkUtil
     * as they are.
     */
    private void fetchFeed(String url) {
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<FabricationModel> models = parseModels(response);
                    if (models != null && models.size() > 0) {
                        // Margins must be applied before setupPager, because this call sets
                        // imageHeight, which the adapter receives.
                        applyBannerMargins();
                        bannerLayout.setVisibility(View.VISIBLE);
                        setupPager(models);
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bannerLayout.setVisibility(View.GONE);
            }
        }, true, false);
    }

    /**
     * fabricationCategory is only overwritten when the new category is a FabricationCategory, so
     * otherwise it keeps whatever value it already held.
     */
    private void bindViews(View view, Category _category) {
        category = _category;
        if (category instanceof FabricationCategory) {
            fabricationCategory = (FabricationCategory) category;
        }
        // Reset here so that a category without banner settings gives the adapter a height of
        // zero.
        imageHeight = 0;
        backImageView = view.findViewById(R.id.backIV);
        viewPager = view.findViewById(R.id.epaperRV);
        bannerLayout = view.findViewById(R.id.relativeLayout);
        titleText = view.findViewById(com.indiaglobal.zee.R.id.titleTV);
        editText = view.findViewById(R.id.editTV);
        Button viewAll = view.findViewById(R.id.viewAllButton);
        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FabricateAllPostActivity.class));
            }
        });
    }

    /**
     * Returns null when the response is null or "data" is missing or empty. Otherwise it returns
     * one model per element that reads as a JSON object. Elements that fail getJSONObject are
     * skipped, so the list can be shorter than the array, or even empty. Missing fields become
     * empty strings through optString.
     */
    private ArrayList<FabricationModel> parseModels(JSONObject response) {
        ArrayList<FabricationModel> fabricationModels = new ArrayList<>();
        if (response != null) {
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = dataArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        FabricationModel model = new FabricationModel(
                                object.optString("video_id"),
                                object.optString("cover_image"),
                                object.optString("title"),
                                object.optString("video_url"),
                                object.optString("created_on"),
                                object.optString("share_url"));
                        fabricationModels.add(model);
                    }
                }
                return fabricationModels;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The title falls back to a fixed label when the category has no usable name. The page count
     * defaults to 5 unless category.postCount is non-zero; for example, a postCount of 8 gives 8
     * pages and 0 gives 5.
     */
    private void setupPager(final ArrayList<FabricationModel> models) {
        if (category != null && Helper.isContainValue(category.Name)) {
            titleText.setText(category.Name);
        } else {
            titleText.setText("Photo Stories");
        }
        viewPager.setPageTransformer(false, new CustPagerTransformer(context));
        viewPager.setPageMargin(40);
        int viewPagerHeight = Helper.getScreenDisplay(context).heightPixels;
        int pageCount = 5;
        if (category != null && category.postCount != 0) {
            pageCount = category.postCount;
        }
        FabricationPagerAdapter pagerAdapter = new FabricationPagerAdapter(context, models,
                imageHeight, pageCount, category);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the pager position back onto a model index. For example,
                // position 7 with 3 models gives index 1.
                int pos = position % models.size();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribeEpaperCollection.class);
                intent.putExtra("screen_name", "MainActivity");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Does nothing without a fabrication category. The margin array is read as left, top, right
     * and bottom, following setMargins' order, so it needs at least four entries. The height is
     * the larger of the category height and the layout's minimum height.
     */
    private void applyBannerMargins() {
        if (fabricationCategory != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
            // This cast requires the fabrication category to also be a BannerCategory. A
            // ClassCastException here is caught by the try in onResponse.
            float[] margins = ((BannerCategory) fabricationCategory).margin;
            layoutParams.setMargins((int) margins[0], (int) margins[1], (int) margins[2], (int) margins[3]);
            int minHeight = bannerLayout.getMinimumHeight();
            int freshHeight = ((BannerCategory) fabricationCategory).height;
            int height = (freshHeight > minHeight) ? freshHeight : minHeight;
            layoutParams.height = height;
            // The image height scales the banner height by 400/628, so 628 gives 400 and 314 gives
            // 200. Multiplying before dividing keeps integer precision.
            imageHeight = height * 400 / 628;
        }
    }

    public void fabricUi(View view, Category category) {
        bindViews(view, category);
        // The address is the base URL followed by the website key and a fixed path that asks for
        // page 1 with 20 records.
        String url = AppConfiguration.FABRICATED_API_URL + AppConfiguration.getInstance().websiteKey + "/page/1/record/20";
        fetchFeed(url);
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. An IOException stops the
     * loop and returns whatever was read before it.
     */
    public String readFile(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toString();

    }

}
