/*
 * Shows the stories recorded as read in a vertical list, reusing the main feed adapter.
 * onCreateView inflates the bookmarked-posts layout, hides its toolbar, captures the hosting
 * activity and database helper, sets the empty-state text, and then calls populateList.
 * populateList loads the read stories and wraps them as a single news-type category section for
 * the adapter. It depends on activity, dbHelper, recyclerView and noDataLayout having been set
 * first, so it must run after those lookups.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.DBHelper;

import java.util.ArrayList;

public class RecentReadStoryFragment extends Fragment {
    RecyclerView recyclerView;
    MainAdapter adapter;
    ArrayList<NewsStory> readStories = new ArrayList<NewsStory>();
    private RelativeLayout noDataLayout;
    private Activity activity;
    private DBHelper dbHelper;

    /**
     * Reads the list fresh from the database on each call and reveals the no-data layout when it
     * comes back empty; the adapter is still built and attached with the empty list in that case.
     */
    private void populateList() {
        readStories = dbHelper.getReadStoryModelList(activity);

        if (readStories.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter takes its data as category sections, so all stories sit under one synthetic
        // category whose type is news; its designType stays at whatever Category sets by default.
        Category category = new Category();
        category.type = "news";

        ArrayList<Category> categoryArrayList = new ArrayList<>();
        categoryArrayList.add(category);

        ArrayList<DataModel> dataModelList = new ArrayList<>();
        DataModel dataModel = new DataModel(category, readStories, category.designType,null);
        dataModelList.add(dataModel);

        // The load-more, view-all and current-video callbacks are overridden with empty bodies, so
        // those actions have no effect on this screen.
        adapter = new MainAdapter(dataModelList, false, categoryArrayList, activity, false, null) {

            @Override
            public void setIsLoadingMore(boolean value) {

            }

            @Override
            public void setOnViewAllClick(Category category) {


            }

            @Override
            public void setOnCurrentVideoClick(NewsStory newsStory) {

            }
        };
        // Set before the adapter is attached, so the flag is already in place when the recycler
        // first asks it for rows.
        adapter.isBookMarkedPage = true;
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmarkedpostsactivity, container, false);

        noDataLayout = view.findViewById(R.id.RL_no_data);

        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        View toolbar1 = view.findViewById(com.indiaglobal.zee.R.id.toolbar);

        toolbar1.setVisibility(View.GONE);


        activity = getActivity();
        dbHelper = DBHelper.getdatabaseHelperInstance(activity);
        // Replaces the empty-state message with the app's no_data string; any exception here is
        // caught so populateList still runs and the list still appears.
        try {
            TextView notext = view.findViewById(R.id.notext);
            notext.setText(activity.getString(R.string.no_data));
        } catch (Exception ex) {
        }
        populateList();

        return view;
    }
}
