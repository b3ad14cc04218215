/*
 * Shows e-paper stories in a single-column list, alongside the volumes the user has subscribed to.
 * onCreate opens Realm and reads the subscribed volume IDs, then collects the matching volumes
 * from the sections passed to newInstance, so it must run before onCreateView hands that list to
 * the adapter. onCreateView calls setupViews, which wires the list, pull-to-refresh and
 * scroll-driven paging, and then calls loadStories. Each DataManager response is merged into
 * dataModels without duplicates, and the adapter is notified. The adapter displays the story list
 * held by dataModels.get(0), so changes to that list show up directly.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HomeFragmentEpaper extends Fragment implements DataManager.RefreshListener {
    private Realm realm;
    private FragmentActivity activity;
    private View rootView;

    private RecyclerView recyclerView;
    private CustomEpaperAdapter adapter;
    /**
     * Used to delay refresh and load-more requests by 500 ms, so the loader row can appear first.
     */
    private Handler handler = new Handler();



    /**
     * Set only through newInstance, and read throughout: it switches between slicing stories per
     * category and plain appending, and decides whether the shimmer is used.
     */
    private boolean categoryMode;
    private ArrayList<Category> categories = new ArrayList<>();
    ArrayList<DataModel> dataModels;

    /**
     * With one column, the GridLayoutManager behaves like a vertical list, so the load-more check
     * below can compare item positions directly with the item count.
     */
    private static final int NUMBER_OF_COLUMN = 1;

    private int visibleChildCount;
    private int totalItemCount;
    private int firstVisiblePosition;
    private boolean isLoadingMore;
    /**
     * Holds the end position that last started a load-more request, so the same scroll end cannot
     * start a second request; scrolling up resets it to 0.
     */
    private int lastLoadMorePosition = 0;
    /**
     * Page requested next from DataManager: it is reset to 1 on first setup and on refresh, and
     * goes up by one for each load-more.
     */
    private int pageNumber;
    private LinearLayout loadMoreLayout, loadFreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isRefreshing;

    private ShimmerFrameLayout shimmerContainer;
    private LinearLayout shareLayout;
    private ArrayList<Section> sections ;
    ArrayList<Volume> volumes = new ArrayList<>();

    public HomeFragmentEpaper() {
    }


    /**
     * Builds one DataModel per category, each starting with an empty story list. With no
     * categories the result is empty, but setupAdapter reads index 0.
     */
    private void buildDataModels() {
        dataModels = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            DataModel model = new DataModel(categories.get(i), new ArrayList<NewsStory>(), categories.get(i).designType, null);
            dataModels.add(model);
        }
    }

    private void setupViews() {
        WLLog.d("LOG_TAG","inui() HomeFragment E-Paper");
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.homeEpaperRV);
        shareLayout = rootView.findViewById(com.indiaglobal.zee.R.id.inflatedLL);
        loadMoreLayout = rootView.findViewById(R.id.ll_load_more);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);
        loadFreshLayout = rootView.findViewById(R.id.ll_load_fresh);

        // NUMBER_OF_COLUMN is 1, so this vertical grid shows one item per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, NUMBER_OF_COLUMN, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes ahead only when the network is available; otherwise the loaders are
                // hidden and the no-network toast is shown.
                if (Helper.isNetworkAvailable(activity))
                {
                    isRefreshing = true;
                    pageNumber = 1;

                    // The swipe spinner is stopped straight away, and the load-fresh row is shown
                    // as the progress cue instead.
                    swipeRefreshLayout.setRefreshing(false);
                    loadFreshLayout.setVisibility(View.VISIBLE);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            loadStories();
                        }
                    }, 500);
                } else {
                    hideLoaders();

                    Toast.makeText(activity, AppConfiguration.getInstance(activity).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        TwinAppConfig twinAppConfig = null;

        // Any exception while reading the platform config leaves twinAppConfig null, so the
        // default categories are kept.
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A twin app replaces every category with one category that requests 20 posts.
        if (twinAppConfig != null && twinAppConfig.isTwinApp()) {
            categories.clear();

            Category category = new Category();
            category.categoryId = twinAppConfig.getTwinAppCatId();
            category.postCount = 20;
            categories.add(category);
        }

        // The order matters here: setupAdapter needs dataModels, and buildDataModels needs the
        // final categories.
        buildDataModels();

        setupAdapter();

        pageNumber = 1;

        // Paging by scroll is only attached outside category mode.
        if(!categoryMode){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls can start a load. For example, with 20 items, the
                    // first visible at 16 and 4 children attached, 16 + 4 equals 20, so page 2 is
                    // requested, as long as no load-more row is showing and 20 did not already
                    // start one.
                    if (dy > 0) {
                        super.onScrolled(recyclerView, dx, dy);

                        visibleChildCount = recyclerView.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                        int newLastLoadMorePos = firstVisiblePosition + visibleChildCount;
                        if (!isLoadingMore && (totalItemCount == newLastLoadMorePos) && loadMoreLayout.getVisibility() != View.VISIBLE && lastLoadMorePosition != newLastLoadMorePos) {
                            lastLoadMorePosition = newLastLoadMorePos;

                            if (Helper.isNetworkAvailable(activity)) {
                                adapter.notifyDataSetChanged();
                                pageNumber++;

                                loadMoreLayout.setVisibility(View.VISIBLE);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadStories();
                                    }
                                }, 500);
                            } else {
                                Toast.makeText(activity, AppConfiguration.getInstance(activity).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Scrolling up clears the last start position, so reaching the same end again
                    // can request another page.
                    if (dy < 0)
                        lastLoadMorePosition = 0;
                }
            });
        }
    }

    private void loadStories() {
        // Asks DataManager for the current page of stories for the categories and passes this
        // fragment as its refresh listener. Both the response and the error path hide the loaders.
        DataManager.getInstance(getActivity()).getStoryForHome(false, pageNumber, categories, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<DataModel> responseDataModels, int pageNumber, boolean clearFilterImage) {
                hideLoaders();

                // Inside this callback, pageNumber is the parameter passed back by DataManager,
                // not the field. It is used as an index into dataModels.
                if (clearFilterImage && dataModels.size() > pageNumber) {
                    dataModels.get(pageNumber).getNewStories().clear();
                }

                // When a model already exists at that index, the new stories are merged into it.
                // Otherwise, category mode fills a slice, and the other mode inserts the first
                // response model at that index.
                if (dataModels.size() > pageNumber && dataModels.get(pageNumber) != null) {
                    mergeStories(responseDataModels.get(0).getNewStories(), pageNumber);
                } else {
                    if (categoryMode) {
                        fillCategoryStories(responseDataModels.get(0).getNewStories(), pageNumber);
                    } else {
                        dataModels.add(pageNumber, responseDataModels.get(0));
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                hideLoaders();
            }
        }, this, false, false);
    }



    private void setupAdapter() {
        // The adapter shares the story list of the first data model and also gets the subscribed
        // volumes collected in onCreate.
        adapter = new CustomEpaperAdapter(activity,dataModels.get(0).getNewStories(),volumes, categoryMode,false);
        recyclerView.setAdapter(adapter);

        adapter.setShareLayout(shareLayout);
    }

    /**
     * sections and categoryMode are set as fields, not put in the arguments Bundle. They are
     * therefore only present on an instance created through this method.
     */
    public static HomeFragmentEpaper newInstance(ArrayList<Section> sections,boolean categoryMode) {
        HomeFragmentEpaper fragment = new HomeFragmentEpaper();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.sections = sections;
        fragment.categoryMode = categoryMode;
        return fragment;
    }

    private void hideLoaders() {
        // The shimmer is only shown outside category mode (see onCreateView), so it is only
        // stopped there.
        if (!categoryMode) {
            if (shimmerContainer != null) {
                shimmerContainer.setVisibility(View.GONE);

                if (shimmerContainer.isAnimationStarted())
                    shimmerContainer.stopShimmerAnimation();
            }
        }

        swipeRefreshLayout.setRefreshing(false);

        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the stories at position with the slice of postStories from the category's
     * baseIndex, taking postCount items. For example, with baseIndex 5 and postCount 3 the code
     * copies indexes 5 to 7. If the list has only 6 items, only index 5 is copied, because each
     * failed get is caught and skipped.
     */
    private void fillCategoryStories(ArrayList<NewsStory> postStories, int position) {
        dataModels.get(position).getNewStories().clear();

        Category category = categories.get(position);
        int startIndex = category.baseIndex;
        int cartCount = category.postCount;

        for (int i = startIndex; i < startIndex + cartCount; i++) {
            try {
                dataModels.get(position).getNewStories().add(postStories.get(i));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds new stories that are not already present. A story counts as present when a non-null
     * existing story has a postId or guid equal to it, ignoring case. Accepted stories are
     * appended at once, so a repeat within the same batch is also dropped.
     */
    private void mergeStories(ArrayList<NewsStory> newPostStories, int position) {
        if (newPostStories != null && newPostStories.size() > 0 && dataModels.get(position).getNewStories().size() > 0) {
            boolean isValueExist = false;

            // In category mode, only the category's slice (baseIndex onward, postCount items) of
            // the new list is checked and added.
            if (categoryMode) {
                Category category = categories.get(position);
                int startIndex = category.baseIndex;
                int cartCount = category.postCount;

                for (int i = startIndex; i < startIndex + cartCount; i++) {
                    NewsStory newsStory = newPostStories.get(i);
                    isValueExist = false;

                    for (NewsStory newsStory1 : dataModels.get(position).getNewStories()) {
                        if (newsStory1 != null && (newsStory1.postId != null && newsStory1.postId.equalsIgnoreCase(newsStory.postId) || (newsStory1.guid != null
                                && newsStory1.guid.equalsIgnoreCase(newsStory.guid)))) {
                            isValueExist = true;
                        }
                    }

                    if (!isValueExist)
                        dataModels.get(position).getNewStories().add(newsStory);
                }
            } else {
                for (NewsStory newsStory : newPostStories) {
                    isValueExist = false;

                    for (int j = 0; j < dataModels.get(position).getNewStories().size(); j++) {
                        NewsStory newsStory1 = dataModels.get(position).getNewStories().get(j);

                        if (newsStory1 != null && (newsStory1.postId != null && newsStory1.postId.equalsIgnoreCase(newsStory.postId) || (newsStory1.guid != null
                                && newsStory1.guid.equalsIgnoreCase(newsStory.guid)))) {
                            isValueExist = true;
                        }
                    }

                    if (!isValueExist)
                        dataModels.get(position).getNewStories().add(newsStory);
                }
            }
        } else {
            // When either list is empty, nothing needs de-duplicating: category mode fills a fresh
            // slice, and the other mode appends everything.
            if (categoryMode) {
                fillCategoryStories(newPostStories, position);
            } else {
                dataModels.get(position).getNewStories().addAll(newPostStories);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A schema change deletes the stored Realm data instead of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());


        realm = Realm.getDefaultInstance();


        // Only records flagged as subscribed are read; their volume IDs decide which volumes are
        // collected below.
        RealmResults<SubscribedEpaperModelRealm> results = realm.where(SubscribedEpaperModelRealm.class).equalTo("subscribed",true).findAll();

        if (results != null) {
            if (results.size() > 0) {
                ArrayList<Integer> subscribedIds = new ArrayList<>();
                subscribedIds.clear();
                for (SubscribedEpaperModelRealm value : results){
                    subscribedIds.add(value.getVolumeId());
                }


                // Scans the volumes of each section and of its direct sub-sections, keeping those
                // whose numeric title ID is subscribed. A volume is added only if no volume with
                // the same title ID is already in volumes, so a volume listed in several sections
                // appears once.
                if (sections != null) {
                    for (int s = 0; s < sections.size(); s++) {
                        ArrayList<Volume> volumeList = sections.get(s).gettitles();
                        if (volumeList != null) {
                            for (int j = 0; j < volumeList.size(); j++) {
                                // Title IDs are parsed with Integer.parseInt, so they must be
                                // numeric strings for this comparison.
                                if (subscribedIds.contains(Integer.parseInt(volumeList.get(j).getTitleID()))) {
                                    boolean isFound = false;
                                    for (Volume volume1 : volumes){
                                        if(volume1.getTitleID().equals(volumeList.get(j).getTitleID())){
                                            isFound = true;
                                            break;
                                        }
                                    }

                                    if (!isFound)
                                        volumes.add(volumeList.get(j));
                                }
                            }
                        }

                        ArrayList<Section> section_sublist = sections.get(s).getsub_sectionlists();
                        if (section_sublist != null) {
                            for (int i = 0; i < section_sublist.size(); i++) {
                                ArrayList<Volume> volumeList1 = section_sublist.get(i).gettitles();
                                if (volumeList1 != null) {
                                    for (int j = 0; j < volumeList1.size(); j++) {
                                        if (subscribedIds.contains(Integer.parseInt(volumeList1.get(j).getTitleID()))) {
                                            boolean isFound = false;
                                            for (Volume volume1 : volumes){
                                                if(volume1.getTitleID().equals(volumeList1.get(j).getTitleID())){
                                                    isFound = true;
                                                    break;
                                                }
                                            }

                                            if (!isFound)
                                                volumes.add(volumeList1.get(j));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_home_epaper, container, false);

        // setupViews must run before the shimmer is used and before loadStories, because both rely
        // on the views and adapter it sets up.
        setupViews();
        if(!categoryMode) {
            shimmerContainer.setVisibility(View.VISIBLE);

            //Start ShimmerEffect
            shimmerContainer.startShimmerAnimation();
        }

        loadStories();
        WLLog.d("LOG_TAG","ShelfFragment");
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(realm!=null){
            realm.close();
        }
    }

    @Override
    public void onRefresh(boolean isRefresh) {

    }
}
