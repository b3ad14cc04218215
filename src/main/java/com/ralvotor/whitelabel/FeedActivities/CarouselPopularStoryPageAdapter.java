/*
 * Supplies one fragment per story to a paging carousel: a native-ad fragment for stories whose
 * post type is "nativeAds", and a PopularNewsFragment for the rest. Fragments are built lazily
 * through an LRU cache keyed by position. getItem reads from the cache, which calls create on a
 * miss, and destroyItem evicts that position before the superclass tears the page down. The
 * constructor reads the native-ad settings from the app configuration singleton and leaves them
 * null if any step of that lookup fails.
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

import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;

import java.util.ArrayList;

public class CarouselPopularStoryPageAdapter extends FragmentStatePagerAdapter {
   final ArrayList<NewsStory> stories;
    LinearLayout container;
    CardConfig cardConfig;
    Activity activity;
    private AppAdsConfig appAdsConfig;
    private NativeAdConfig nativeAdConfig;
    /**
     * Holds at most two fragments, so older positions are evicted and rebuilt through create when
     * requested again.
     */
    private final FragmentCache fragmentCache = new FragmentCache(2);

    public CarouselPopularStoryPageAdapter(Context context, ArrayList<NewsStory> stories, LinearLayout container, CardConfig cardConfig, int layoutResId, FragmentManager fm) {
        super(fm);
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.container = container;
        activity = (Activity) context;
        int sizee = stories.size();

        // Any exception in this chain, such as a missing config level, is printed and swallowed,
        // and nativeAdConfig can stay null. Native-ad fragments then receive null.
        try {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            boolean nativeAdsStatus = feedsAdsConfig.nativeAdsEnabled;
            nativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
            if (nativeAdConfig != null)
                nativeAdConfig.getNativeAdsCount();
        } catch (Exception e) {
                  e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Evicting first makes a later getItem for this position build a new fragment instead of
        // returning the one being destroyed.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (stories != null && stories.size() > 0) return stories.size();
        return 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // On a cache miss, LruCache calls create and stores its non-null result under this
        // position.
        return fragmentCache.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    public void setAllReadIds(ArrayList<String> allReadIds) {
    }

    private class FragmentCache extends LruCache<Integer, Fragment> {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }
        @Override
        protected Fragment create(Integer position) {
            Fragment fragment=null;
            // Post type is matched case-insensitively; any other type, including null, falls
            // through to the news fragment.
            if (stories.get(position) != null && "nativeAds".equalsIgnoreCase(stories.get(position).getPostType())) {
                fragment = NativeAdFragment.newInstance(position, nativeAdConfig);
                return fragment;
            } else {
                NewsStory str = stories.get(position);
                if (str != null) {
                    fragment = PopularNewsFragment.newInstance(str, stories, cardConfig, position);
                    return fragment;
                }
            }
            return fragment;
        }
    }
}
