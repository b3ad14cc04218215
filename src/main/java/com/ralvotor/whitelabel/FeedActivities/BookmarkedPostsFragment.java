/*
 * Shows the user's saved articles in a list where a sideways swipe asks whether to remove the
 * article. onCreateView inflates the layout once, then init looks up the views and loadBookmarked
 * reads the saved stories from FeedWLDBHelper and builds a MainAdapter around a single DataModel.
 * It also attaches a SwipeCallback to the list. The fields have package access because
 * SwipeCallback and its dialog listeners read dbHelper, adapter, stories and noDataLayout
 * directly. Each reload replaces the adapter and the swipe helper.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarkedPostsFragment extends Fragment {


    Context context;
    FeedWLDBHelper dbHelper;
    MainAdapter adapter;
    RelativeLayout noDataLayout;
    RecyclerView recyclerView;
    ArrayList<NewsStory> stories = new ArrayList<>();
    private View rootView;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Must run after rootView is inflated, because every view lookup here goes through it. A
     * failure in page-view tracking is printed and skipped, so the screen still opens.
     */
    private void init() {
        context = getActivity();
        dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.RL_no_data);
        Button exploreNewsButton = (Button) rootView.findViewById(R.id.exploreNewsButton);
        try {
            AnalyticsHelper.getInstance(context).trackPageView("Saved Articles", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        exploreNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.openHomeActivity(context);
            }
        });

    }

    /**
     * Rebuilds the list from the database on each call, with a new adapter and a new swipe helper.
     * The removal listener calls this again with false, so the swipe hint toast appears only on
     * the first load. noDataLayout is only ever made visible here, never hidden again.
     */
    public void loadBookmarked(boolean showSwipeToRemoveMessage) {
        stories = dbHelper.getAllPostsBookmarked();
        if (stories.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            if (showSwipeToRemoveMessage) {
                Toast.makeText(context, "Swipe to remove from saved articles", Toast.LENGTH_LONG).show();
            }
        }
        // Reverses the order the database returns, and openDetailPage indexes this same reversed
        // list, so a tapped row and the opened story line up.
        Collections.reverse(stories);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Category placeholderCategory = new Category();
        placeholderCategory.type = "news";
        placeholderCategory.categoryId = "key_id_for_bookmark";
        ArrayList<Category> categories = new ArrayList<Category>();
        categories.add(placeholderCategory);
        ArrayList<DataModel> dataModelArrayList = new ArrayList<>();
        // The whole list is one section: a single category of type "news" whose DataModel holds
        // all the saved stories.
        dataModelArrayList.add(new DataModel(placeholderCategory, stories, placeholderCategory.designType, null));
        // The loading, video and view-all hooks do nothing on this page, because it shows one
        // fixed list.
        adapter = new MainAdapter(dataModelArrayList, false, categories, (Activity) context) {
            @Override
            public void setIsLoadingMore(boolean isEnable) {

            }

            @Override
            public void setOnCurrentVideoClick(NewsStory video) {
            }

            @Override
            public void setOnViewAllClick(Category category) {
            }
        };

        adapter.setBookMarkedPage(true);

        LinearLayout inflatedLL = (LinearLayout) rootView.findViewById(com.indiaglobal.zee.R.id.inflatedLL);

        adapter.setShareLayout(inflatedLL);

        // Only swiping is enabled (drag directions are 0), and only to the left or right.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new SwipeCallback(this, 0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, dataModelArrayList);

        // Detaches the helper from the previous load first, so that one swipe is not handled by
        // two helpers.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the fragment's view is created
        // again, so init and the first load run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bookmarkedpostsactivity, container, false);
            init();
            loadBookmarked(true);
        }
        return rootView;
    }

    public void openDetailPage(int position) {
        Helper.openDetailPageWithResult((Activity) context, stories, position, 1, null, 1, "Bookmark");
    }

}
