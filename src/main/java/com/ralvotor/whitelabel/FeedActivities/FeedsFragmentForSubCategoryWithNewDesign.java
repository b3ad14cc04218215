/*
 * Shows the feed for one category inside a parent pager, choosing the layout in onCreateView: a
 * web view for "webpage" categories, a FragmentListingUI-driven list otherwise, or an error screen
 * that sends the user home when no category was passed. Ads are inserted into the list only once
 * data has loaded and both this fragment's own visible hint and the parent's visibility flag are
 * true. The pause, resume and destroy callbacks walk every story in listingUI.displayedModels to
 * pause, resume or destroy its banner view. The category comes from the fragment arguments, while
 * parentVisible lives only in a field set by newInstance and setUserVisibleHintOfParent.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.VotedPoll;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FeedsFragmentForSubCategoryWithNewDesign extends Fragment {
    protected Category currentCategory;
    View rootView;
    Activity activity;

    public MainAdapter mainAdapter;
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();

    private FragmentListingUI listingUI;
    private boolean showTitle;
    private boolean parentVisible;


    /**
     * Marks the listing as visible so its ad insertion goes ahead, then inserts ads into the
     * displayed models starting at position 0.
     */
    private void insertAds() {
        if (listingUI != null) {
            listingUI.userVisibleHint = true;
            listingUI.insertAds(listingUI.displayedModels, 0, listingUI.isHome, activity);
        }
    }

    /**
     * Opens the database, reads the "VotedPolls" table and closes it again, in that order; the
     * returned list replaces the field.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedWLDBHelper db = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        db.openManually();
        votedPolls = db.getVotedPollList("VotedPolls");
        db.closeManually();
    }

    /**
     * The parent's visibility goes into a plain field rather than the Bundle, so only the category
     * and the category group survive in the arguments.
     */
    static FeedsFragmentForSubCategoryWithNewDesign newInstance(Category category, ArrayList<Category> categoriesGroup, boolean isVisible) {
        FeedsFragmentForSubCategoryWithNewDesign f = new FeedsFragmentForSubCategoryWithNewDesign();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        f.parentVisible = isVisible;
        args.putParcelableArrayList("categoriesGroup", categoriesGroup);
        f.setArguments(args);
        return f;
    }

    /**
     * Measures a throwaway TextView with width capped at deviceWidth (AT_MOST) and unbounded
     * height, so the result is the pixel height of the text once it wraps to that width; textSize
     * is read as dip.
     */
    public static int getHeight(Context context, String text, int textSize, int deviceWidth) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * The listener defers ad insertion until the listing reports its data loaded, and rechecks
     * both visibility flags at that moment, because either may have changed while loading.
     */
    private void setupListing(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        if (listingUI != null) {
            listingUI.setDatloadedInterface(new FragmentListingUI.IsDataLoaded() {
                @Override
                public void dataLoaded() {
                    if (getUserVisibleHint() && parentVisible) {

                        insertAds();
                    }

                }
            });
        }
        // The last argument tells the listing whether it starts out visible to the user, which
        // needs both this page's hint and the parent's flag.
        listingUI.loadResources(rootView, activity, currentCategory, showTitle, parentVisible && getUserVisibleHint());

    }


    /**
     * Hands the adapter the read story ids and redraws every row; any exception is printed and the
     * call otherwise does nothing.
     */
    void applyReadIds(ArrayList<String> arrayList) {
        try {
            mainAdapter.setAllREadIds(arrayList);
            mainAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the home feed, drops polls the user has already voted on from the adapter's poll list; on
     * other feeds, rebuilds the poll stories in the displayed models instead.
     */
    void refreshFeed() {

        if (listingUI.isHome) {
            ArrayList<PollModel> pollHolderList = listingUI.mainAdapter.getPollModelAL();

            loadVotedPolls(activity);
            boolean remove = false;
            // Example: polls [A, B, C] with B voted. At l=0, A has no match. At l=1, B matches, is
            // removed and l drops back so that C, now at index 1, is checked next. The list ends
            // as [A, C].
            for (int l = 0; l < pollHolderList.size(); l++) {
                try {
                    // The flag is reset after every id that doesn't match and the loop breaks on
                    // the first match, so after the inner loop it tells whether this poll was
                    // voted on.
                    for (int m = 0; m < votedPolls.size(); m++) {
                        if (votedPolls.get(m).getPollId().equalsIgnoreCase(pollHolderList.get(l).getPollId())) {
                            remove = true;
                            break;
                        }
                        remove = false;
                    }
                    if (remove) {
                        pollHolderList.remove(l);
                        // stay on this index, the next poll has moved into it
                        l--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            listingUI.mainAdapter.setPollListFromApi(pollHolderList);
            listingUI.mainAdapter.notifyDataSetChanged();
        } else {
            // Clearing both flags lets insertPollStories put the polls into the displayed models
            // again instead of treating them as already inserted.
            listingUI.pollsInserted = false;
            listingUI.pollListSet = false;
            listingUI.insertPollStories(activity, listingUI.displayedModels, true);
            listingUI.mainAdapter.notifyDataSetChanged();
        }
    }

    public FragmentListingUI getFragmentListingUI() {
        return listingUI;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the category from the arguments only if it isn't already set, because
        // setUserVisibleHint can fill it in first.
        if (currentCategory == null)
            if (getArguments() != null) {
                currentCategory = getArguments().getParcelable("category");
            }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        activity = getActivity();
        // The listing helper is created once and kept across view recreations, so its displayed
        // models and ads outlive a single view.
        if (listingUI == null)
            listingUI = new FragmentListingUI();
        if (currentCategory != null)
            if (currentCategory.type.equalsIgnoreCase("webpage")) {
                rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
                if (listingUI != null)
                    listingUI.setupWebView(rootView, currentCategory, activity);

            } else {

                setupListing(inflater, container);
            }
        else {
            // Without a category there is nothing to load: shows an error message and asks the
            // listing helper to open the home screen.
            rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            TextView message = rootView.findViewById(R.id.errorTV);
            message.setText("Some thing went wrong");
            if (listingUI != null)
                listingUI.openHome(activity);
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        try {
            // Destroys each story's banner by its ad type (AdView, POBBannerView or InMobiBanner)
            // before the view goes away; any exception is caught so super.onDestroyView still
            // runs.
            if (listingUI != null && listingUI.displayedModels != null && listingUI.displayedModels.size() > 0) {
                for (int y = 0; y < listingUI.displayedModels.size(); y++) {
                    for (NewsStory storyModel : listingUI.displayedModels.get(y).getNewStories())
                        if (storyModel.getAdView() != null) {


                            if (storyModel.getAdView() instanceof AdView) {
                                ((AdView) storyModel.getAdView()).destroy();
                            } else if (storyModel.getAdView() instanceof POBBannerView) {
                                ((POBBannerView) storyModel.getAdView()).destroy();
                            } else if (storyModel.getAdView() instanceof InMobiBanner) {
                                ((InMobiBanner) storyModel.getAdView()).destroy();
                            }

                            WLLog.d("MyBannerAd-feedsubfragment", "ad-destroy()");

                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroyView();
    }

    @Override
    public void onPause() {
        try {
            // Off the home feed, a running shimmer loading animation is stopped while the fragment
            // is paused.
            if (!listingUI.isHome) {
                if (listingUI.shimmerContainer != null) {
                    if (listingUI.shimmerContainer.isAnimationStarted())
                        listingUI.shimmerContainer.stopShimmerAnimation();
                }
            }
            if (listingUI != null && listingUI.displayedModels != null && listingUI.displayedModels.size() > 0) {
                for (int y = 0; y < listingUI.displayedModels.size(); y++) {
                    ArrayList<NewsStory> newStoryModelArrayList = listingUI.displayedModels.get(y).getNewStories();
                    for (int s = 0; s < newStoryModelArrayList.size(); s++) {
                        NewsStory storyModel = newStoryModelArrayList.get(s);
                        if (storyModel.getAdView() != null) {
                            // Only AdView banners are paused here, although the log line is
                            // written for any story that holds an ad view.
                            if (storyModel.getAdView() instanceof AdView) {
                                ((AdView) storyModel.getAdView()).pause();
                            }
                            WLLog.d("MyBannerAd-feedsubfragment", "ad-pause()");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs after super.onResume and mirrors onPause: only AdView banners are resumed.
        super.onResume();
        if (listingUI != null) {
            if (listingUI.displayedModels != null && listingUI.displayedModels.size() > 0) {
                for (int y = 0; y < listingUI.displayedModels.size(); y++) {
                    ArrayList<NewsStory> newStoryModelArrayList = listingUI.displayedModels.get(y).getNewStories();
                    for (int s = 0; s < newStoryModelArrayList.size(); s++) {
                        NewsStory storyModel = newStoryModelArrayList.get(s);
                        if (storyModel.getAdView() != null) {
                            if (storyModel.getAdView() instanceof AdView) {
                                ((AdView) storyModel.getAdView()).resume();
                            }
                            WLLog.d("MyBannerAd-feedsubfragment", "ad-resume()");
                        }
                    }
                }
            }
        }
    }

    /**
     * The passed listing is not used; ads are re-inserted through the fragment's own listing
     * helper.
     */
    public void refreshADs(FragmentListingUI newFragmentListingUI) {
        insertAds();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the category from the arguments on every call, because a pager can call this
        // before onCreate has run.
        if (getArguments() != null) {
            currentCategory = getArguments().getParcelable("category");
        }
        if (parentVisible && isVisibleToUser && currentCategory != null)
            WLLog.e("setUserVisibleHint", "sub frag currentCategory- " + currentCategory.Name);

    }

    /**
     * Stores the parent page's visibility, which gates both ad insertion after loading and the
     * listing's initial visibility.
     */
    public void setUserVisibleHintOfParent(boolean isVisibleToUser) {
        parentVisible = isVisibleToUser;
    }
}
