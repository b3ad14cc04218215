/*
 * Binds the "my e-papers" card into a container view each time it is called. The card's layout is
 * inflated once. The title and the picker links are then set, and the picked volume ids are read
 * from Realm. With no picks, the card shows only the empty prompt and makes no network request.
 * Otherwise it fetches the whole collection and hands the parsed sections, the picked ids and a
 * cover width to EpaperCollectionFeedAdapter. A failed or empty fetch hides the row, leaving just
 * the title and the Edit link.
 */
package com.ralvotor.whitelabel.EpaperCollectionFeed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionsSubsectionsLoader;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "my e-papers" card of the home feed (section type EpaperCategories_Collection): the e-paper
 * titles the user picked in SubscribeEpaperCollection (kept in Realm), as a horizontal row of
 * covers found in the publisher's collection (E30); a cover opens the title. "Edit" goes back to
 * the picker, which returns here. With nothing picked yet the card asks the user to pick.
 */
public class EpaperCollectionWork {

    /**
     * Used for inflating views, reading strings and the screen width, making requests and starting
     * the picker.
     */
    private final Activity activity;

    public EpaperCollectionWork(Activity activity) {
        this.activity = activity;
    }

    /**
     * Expects the card's container as view; the category supplies the title and, when it is an
     * EpaperCollectionCategory, the adapter's config.
     */
    public void EpaperCollectionFunctionality(View view, final Category category, DataModel dataModel) {
        // The card's container gets the section's views the first time it is bound.
        if (view.findViewById(R.id.epaperCollectionRV) == null && view instanceof ViewGroup) {
            LayoutInflater.from(activity).inflate(R.layout.epaper_collection_section, (ViewGroup) view, true);
        }
        TextView titleText = view.findViewById(R.id.epaperCollectionTitleTV);
        TextView editText = view.findViewById(R.id.epaperCollectionEditTV);
        final TextView emptyText = view.findViewById(R.id.epaperCollectionEmptyTV);
        final RecyclerView recyclerView = view.findViewById(R.id.epaperCollectionRV);

        // Uses the category's Name when Helper.isContainValue accepts it, otherwise the default
        // title string.
        titleText.setText(category != null && Helper.isContainValue(category.Name) ? category.Name : activity.getString(R.string.epaper_collection_title));
        // One listener serves both the Edit link and the empty prompt, and both open the picker
        // with the same extras.
        View.OnClickListener openPicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance(activity).trackSectionRenderEvent("epaper_on_home_edit", "E-Paper", 0, "");
                Intent intent = new Intent(activity, SubscribeEpaperCollection.class);
                intent.putExtra("screen_name", "MainActivity");
                activity.startActivity(intent);
            }
        };
        editText.setOnClickListener(openPicker);
        emptyText.setOnClickListener(openPicker);

        // Read synchronously before any request; an empty result shows the prompt and returns
        // without a fetch.
        final ArrayList<String> titleIds = loadSubscribedTitleIds();
        if (titleIds.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        AppConfiguration appConfiguration = AppConfiguration.getInstance(activity);
        // The same collection URL the e-paper home loads.
        String url = appConfiguration.publisherCollectionUrl + appConfiguration.epapercollection + "/order" + "/" + "order";
        NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<Section> sections = null;
                try {
                    sections = new SectionsSubsectionsLoader(response.toString()).getItemList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure or an empty collection hides the row; the empty prompt stays
                // hidden because the user did pick titles.
                if (sections == null || sections.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Three covers fit across the screen.
                int imageWidth = Helper.getScreenDisplay(activity).widthPixels / 3;
                // Any other category passes null to the adapter.
                EpaperCollectionCategory collectionCategory = category instanceof EpaperCollectionCategory ? (EpaperCollectionCategory) category : null;
                recyclerView.setAdapter(new EpaperCollectionFeedAdapter(activity, sections, titleIds, imageWidth, collectionCategory));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the row is hidden and the title and Edit link remain.
                recyclerView.setVisibility(View.GONE);
            }
        }, true, false);
    }

    private ArrayList<String> loadSubscribedTitleIds() {
        ArrayList<String> titleIds = new ArrayList<>();
        // Resets the default configuration on every call; deleteRealmIfMigrationNeeded makes a
        // schema change wipe the stored picks instead of migrating them.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        Realm realm = Realm.getDefaultInstance();
        try {
            // Only rows flagged subscribed are read, and each volume id is kept as a String in
            // query order.
            RealmResults<SubscribedEpaperModelRealm> results = realm.where(SubscribedEpaperModelRealm.class).equalTo("subscribed", true).findAll();
            for (SubscribedEpaperModelRealm subscribed : results) {
                titleIds.add(String.valueOf(subscribed.getVolumeId()));
            }
        } finally {
            // The ids are copied into a plain list before the close, because RealmResults cannot
            // be read once their Realm is closed.
            realm.close();
        }
        return titleIds;
    }
}
