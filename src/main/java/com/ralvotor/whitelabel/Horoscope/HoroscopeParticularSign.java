/*
 * Shows one horoscope entry in detail: the six topic predictions as a single-column list, the sign
 * name as the toolbar title and the sign icon in the menu. The entry arrives as a Parcelable extra
 * under "HoroscopeData", and loadSignData turns it into display models before setUpViews builds
 * the toolbar and list. The icon URL is loaded asynchronously by Picasso into a Target that swaps
 * the menu item's icon once the bitmap arrives.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.Adapters.HoroscopeParticularSignAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class HoroscopeParticularSign extends BaseActivity {


    private HoroscopeData horoscopeData;
    private MenuItem iconMenuItem;

    /**
     * Filled once by loadSignData before the adapter is created, so the adapter sees a complete
     * list.
     */
    ArrayList<HoroscopeParticularSignModel> models = new ArrayList<>();
    private HoroscopeParticularSign activity;

    private RecyclerView recyclerView;
    private HoroscopeParticularSignAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRequestedOrientation();
        setContentView(R.layout.activity_horoscope_particular_sign);

        loadSignData();
        setUpViews();
    }

    /**
     * Without the extra, horoscopeData stays null and models stays empty.
     */
    private void loadSignData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            horoscopeData = bundle.getParcelable("HoroscopeData");
        }

        if (horoscopeData == null) {
            return;
        }

        // Rows appear in this fixed order: health, emotions, personal life, profession, travel,
        // luck, each with its own drawable.
        HoroscopeParticularSignModel particularSignModel = buildModel(horoscopeData.health, "Health", R.drawable.health);
        models.add(particularSignModel);

        HoroscopeParticularSignModel emotionModel = buildModel(horoscopeData.emotions, "Emotions", R.drawable.emotion);
        models.add(emotionModel);

        HoroscopeParticularSignModel personalLifeModel = buildModel(horoscopeData.personal_life, "Personal Life", R.drawable.personal_life);
        models.add(personalLifeModel);

        HoroscopeParticularSignModel professionModel = buildModel(horoscopeData.profession, "Profession", R.drawable.profession);
        models.add(professionModel);

        HoroscopeParticularSignModel travelModel = buildModel(horoscopeData.travel, "Travel", R.drawable.travel);
        models.add(travelModel);

        HoroscopeParticularSignModel luckModel = buildModel(horoscopeData.luck, "Luck", R.drawable.luck);
        models.add(luckModel);
    }

    @NonNull
    private HoroscopeParticularSignModel buildModel(String description, String title, int drawable) {
        HoroscopeParticularSignModel particularSignModel = new HoroscopeParticularSignModel();
        particularSignModel.setDescription(description);
        particularSignModel.setTitle(title);
        particularSignModel.setIconId(drawable);
        return particularSignModel;
    }

    /**
     * Runs after loadSignData and reads horoscopeData.sun_sign for the title.
     */
    private void setUpViews() {
        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);
        // The toolbar id comes from another package's R class, so this layout must provide a view
        // with that id.
        Toolbar toolbar = (Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar);
        this.setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        // Appending "" turns a null sun_sign into the text "null".
        if (horoscopeData != null) {
            getSupportActionBar().setTitle(horoscopeData.sun_sign+"");
        }
        activity = this;
        try {
            AnalyticsHelper.getInstance(this).trackPageView("Today's Horoscope", activity);
        } catch (Exception e) {
        }
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HoroscopeParticularSignAdapter(models,activity);
        recyclerView.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Uses the full-user orientation when the app configuration enables landscape, and locks to
     * portrait otherwise.
     */
    private void initRequestedOrientation() {
        if (AppConfiguration.getInstance(this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_horoscope, menu);
        iconMenuItem = menu.findItem(R.id.horoscope_icon);
        // The icon is fetched only when an entry was received and its URL is non-empty; otherwise
        // the menu item keeps the icon from the menu resource.
        if (horoscopeData != null) {

            String iconUrl = horoscopeData.icon;
            if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
                try {
                    // iconTarget is held in a field because Picasso keeps only a weak reference to
                    // targets, and a target created inline could be collected before the load
                    // completes.
                    Picasso.get().load(iconUrl).into(iconTarget);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Target for loading horoscope icons into the menu.
     */
    final Target iconTarget = new Target() {

        // Runs after onCreateOptionsMenu, which set iconMenuItem before starting the load.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);
            iconMenuItem.setIcon(icon);
        }

        // On failure nothing changes, so the menu resource's icon stays in place.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Home in the toolbar acts the same as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
