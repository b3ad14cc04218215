/*
 * Supplies one PhotoGallerySubFragment per story to a FragmentStatePagerAdapter. Fragments are
 * built on demand through an LruCache whose create method acts as the factory. destroyItem evicts
 * the position from the cache, and the start offset in initialPosition goes only to the first
 * fragment created.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends FragmentStatePagerAdapter {
    private NewsStory story;
    private final FragmentCache fragmentCache;
    private ArrayList<NewsStory> stories;
    private boolean fromDetailPage = false;
    private int initialPosition = 0;

    /**
     * Single-story form; fromDetailPage stays false and initialPosition stays 0.
     */
    public PhotoGalleryAdapter(FragmentManager fm, NewsStory story) {
        super(fm);
        this.story = story;
        this.stories = new ArrayList<>();
        this.stories.add(story);
        fragmentCache = new FragmentCache(1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Needs stories to be set, which both constructors do.
        if (stories.size() == 0)
            return 0;
        return stories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A cache miss calls FragmentCache.create; the cache holds one entry, so fetching any
        // other position evicts the last cached fragment.
        return fragmentCache.get(position);
    }

    public PhotoGalleryAdapter(FragmentManager fm, ArrayList<NewsStory> stories, boolean fromDetailPage, int initialPosition) {
        super(fm);
        this.stories = stories;
        fragmentCache = new FragmentCache(1);
        this.fromDetailPage = fromDetailPage;
        this.initialPosition = initialPosition;
    }

    private class FragmentCache extends LruCache<Integer, Fragment> {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(Integer position) {
            // the initial position applies only to the first fragment created
            int initialPos = initialPosition;
            // Reset after reading, so later pages, including ones recreated after eviction, start
            // at 0.
            initialPosition = 0;
            return PhotoGallerySubFragment.newInstance(stories.get(position), fromDetailPage, position, initialPos);
        }
    }
}
