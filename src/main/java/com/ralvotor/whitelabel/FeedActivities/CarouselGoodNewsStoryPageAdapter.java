/*
 * Pages through a list of stories, giving the pager one fragment per position. Fragments come from
 * a small LRU cache: a cache miss builds a native-ad fragment when the story's post type is
 * nativeAds, and a story fragment otherwise. The constructor reads the brief native-ad settings
 * from the global app configuration, and destroyItem evicts a page's entry so it is built again
 * the next time it is shown.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CarouselGoodNewsStoryPageAdapter extends FragmentStatePagerAdapter {
    final ArrayList<NewsStory> stories;
    private AppAdsConfig appAdsConfig;
    private NativeAdConfig nativeAdConfig;
    private boolean useAds;

    CardConfig cardConfig;

    Activity activity;

    private Context context;

    /**
     * Holds at most two fragments, keyed by pager position.
     */
    private final FragmentCache fragmentCache;

    /**
     * Cache container for fragments.
     */
    private class FragmentCache extends LruCache<Integer, Fragment> {
        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        /**
         * LruCache calls this on a miss in get, so getItem only ever builds a fragment here.
         */
        @Override
        protected Fragment create(Integer position) {
            Fragment fragment = null;
            // The post type is compared ignoring case, so NativeAds and nativeads also yield an ad
            // page; the ad config may be null if the constructor failed to read it.
            if (stories.get(position).getPostType().equalsIgnoreCase("nativeAds")) {
                fragment = NativeAdFragment.newInstance(position, nativeAdConfig);

            } else {
                // Create a new fragment.
                NewsStory newsStory = stories.get(position);
                // For a null story, create returns null, so LruCache caches nothing and get
                // returns null.
                if (newsStory != null) {
                    fragment = GoodNewsFragment.newInstance(newsStory, stories,cardConfig,position,useAds);
                }
            }
            return fragment;
        }
    }

    public CarouselGoodNewsStoryPageAdapter(@NotNull GoodNewsActivity activity, @NotNull ArrayList<NewsStory> stories,
                                            @Nullable LinearLayout container,
                                            @NotNull CardConfig cardConfig,int section,
                                            @Nullable FragmentManager fragmentManager, boolean useAds) {
        super(fragmentManager);
        // With size 2, fetching a third position evicts the least recently used one; for example,
        // after positions 0 and 1, fetching 2 drops 0.
        this.fragmentCache =new FragmentCache(2);
        this.context = activity;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.activity = activity;
        this.useAds = useAds;

        // Any missing link in the configuration chain throws, and the exception is caught and
        // printed, leaving appAdsConfig or nativeAdConfig null for the ad pages.
        try {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            boolean nativeAdsEnabled =feedsAdsConfig.nativeAdsEnabled;
            nativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
            WLLog.d("Good Story","brief"+nativeAdConfig);
            if (nativeAdConfig != null) {
                int nativeAdsCount = nativeAdConfig.getNativeAdsCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(final ViewGroup collection, final int position, final Object object) {
        // Evicting before the superclass call means a revisited position gets a new fragment from
        // create instead of the old instance.
        fragmentCache.remove(position);
        super.destroyItem(collection, position, object);
    }

    @Override
    public int getCount() {
        // Returns zero for a null or empty list.
        return stories != null && stories.size() > 0 ? stories.size() : 0;
    }

    /**
     * Does nothing here; the read ids are not used by this adapter.
     */
    public void setAllReadIds(ArrayList<String> newReadIds) {
    }
    @NonNull
    @Override
    public Fragment getItem(final int position) {
        // Served from the cache, which falls through to create on a miss.
        return fragmentCache.get(position);
    }

}
