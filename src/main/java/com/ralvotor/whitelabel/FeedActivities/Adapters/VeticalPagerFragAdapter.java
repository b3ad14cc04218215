/*
 * Supplies one fragment per story in a vertical pager, choosing an ad page or a story page from
 * each story's post type. Fragments are built lazily by a two-entry LruCache keyed by position:
 * getItem asks the cache, a miss runs create, and destroyItem evicts the entry. A refresh flag
 * makes getItemPosition report POSITION_NONE so the pager drops its pages, and the flag is cleared
 * as soon as create builds a new fragment. Native ad settings are read from the app configuration
 * at construction and handed to every ad page.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment;
import com.ralvotor.whitelabel.FeedActivities.NativeAdFragment;
import com.ralvotor.whitelabel.FeedActivities.VerticalPagerFragment;
import com.ralvotor.whitelabel.PersonalisedFeed.UserFeedFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;

import java.util.ArrayList;

public class VeticalPagerFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts as an empty list so getCount and create never see null; the constructors replace it
     * only with a non-empty list.
     */
    ArrayList<NewsStory> stories = new ArrayList<>();
    private OtherConfigModel otherConfig;
    private FragmentActivity activity;
    /**
     * Holds at most two built fragments. For example, after positions 5, 6 and 7 are requested in
     * turn, the entry for 5 is evicted and is rebuilt by create when it is next requested.
     */
    private FragmentCache fragmentCache = new FragmentCache(2);
    private BriefNewsFragment briefNewsFragment;
    private UserFeedFragment userFeedFragment;
    private AppAdsConfig appAdsConfig;
    private NativeAdConfig nativeAdConfig;
    private Category category;

    public VeticalPagerFragAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<NewsStory> stories, OtherConfigModel otherConfig, BriefNewsFragment briefNewsFragment, Category category) {
        super(fm);
        if (stories != null && stories.size() > 0) {
            this.stories = stories;
        }
        this.otherConfig = otherConfig;
        this.activity = activity;

        // If any link in this configuration chain is null, the exception is printed and swallowed,
        // so nativeAdConfig stays null and ad pages receive a null config.
        try {
            this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            boolean adsInFeedsEnabled = this.appAdsConfig.feedsAdsConfig.nativeAdsEnabled;
            this.nativeAdConfig = this.appAdsConfig.feedsAdsConfig.briefNativeAdConfig;
            if (nativeAdConfig != null)
                this.nativeAdConfig.getNativeAdsCount();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With this constructor userFeedFragment stays null, so story pages get the brief fragment
        // and category instead.
        this.briefNewsFragment = briefNewsFragment;
        this.category = category;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Evicting on destroy means a page scrolled back to gets a newly created fragment rather
        // than the cached one.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Set by refresh(true) and cleared in create, so pages report POSITION_NONE only until the
     * first new fragment is built.
     */
    private boolean needsRefresh;

    // return POSITION_NONE to refresh
    @Override
    public int getItemPosition(Object object) {
        if (needsRefresh)
            return POSITION_NONE;
        else
            return super.getItemPosition(object);
    }
    public void refresh(boolean refresh) {
        needsRefresh = refresh;
    }
    @Override
    public int getCount() {

        if (stories != null && stories.size() > 0) {
            return stories.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // On a miss, LruCache.get calls create and stores the result under this position.
        return fragmentCache.get(position);
    }

    private class FragmentCache extends LruCache<Integer, Fragment> {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(Integer position) {
            Fragment frag = null;

            // Clears the refresh request, so later getItemPosition calls return the default
            // position again.
            needsRefresh = false;

            // The post type must be non-null. The match ignores case, so both "nativeAds" and
            // "briefAds" give an ad page that gets the same nativeAdConfig.
            String itemType = stories.get(position).getPostType();
            if (itemType.equalsIgnoreCase("nativeAds")) {
                frag = NativeAdFragment.newInstance(position, nativeAdConfig);
            } else if (itemType.equalsIgnoreCase("briefAds")) {
                frag = NativeAdFragment.newInstance(position, nativeAdConfig);
            } else {
                NewsStory newsStory = stories.get(position);
                if (newsStory != null) {
                    frag = VerticalPagerFragment.newInstance(newsStory, stories, otherConfig, position, briefNewsFragment, userFeedFragment, category);
                }
            }

            return frag;
        }
    }

    /**
     * With this constructor briefNewsFragment and category stay null, and story pages get the user
     * feed fragment instead.
     */
    public VeticalPagerFragAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<NewsStory> stories, OtherConfigModel otherConfig, UserFeedFragment userFeedFragment) {
        super(fm);
        if (stories != null && stories.size() > 0) {
            this.stories = stories;
        }
        this.otherConfig = otherConfig;
        this.activity = activity;

        try {
            this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            boolean adsInFeedsEnabled = this.appAdsConfig.feedsAdsConfig.nativeAdsEnabled;
            this.nativeAdConfig = this.appAdsConfig.feedsAdsConfig.briefNativeAdConfig;
            if (nativeAdConfig != null)
                this.nativeAdConfig.getNativeAdsCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.userFeedFragment = userFeedFragment;

    }
}
