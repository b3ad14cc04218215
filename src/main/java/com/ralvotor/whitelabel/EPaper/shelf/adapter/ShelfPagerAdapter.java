/*
 * Pages a fixed number of tabs, each showing a ShelfNewspaperFragment built from that tab's title.
 * getItem goes through a two-entry LruCache whose create hook calls createFragment. A fragment is
 * therefore built only when a position is first requested or after its entry was evicted.
 * destroyItem drops the entry for a page the pager tears down.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfNewspaperFragment;

import org.jetbrains.annotations.NotNull;

public class ShelfPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab count given by the caller; getPageTitle and createFragment index titles with positions
     * below it, so it must not exceed titles.length.
     */
    int count = 0;
    CharSequence titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    Context context;
    private FragmentCache fragmentCache = null;

    public ShelfPagerAdapter(Context context, FragmentManager fragmentManager, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fragmentManager);
        this.context = context;
        this.titles = mTitles;
        this.count = mNumbOfTabsumb;
        // Holds at most two fragments; asking for a third position evicts the least recently used
        // one, which is rebuilt through create on its next request.
        fragmentCache = new FragmentCache(2);
    }

    @NonNull
    private Fragment createFragment(Integer position) {
        String titleName = this.titles[position].toString();
        titleName = stripTrailingS(titleName);

        return ShelfNewspaperFragment.newInstance(this.context, titleName);
    }

    /**
     * Drops one trailing lowercase 's' only: "Magazines" becomes "Magazine" and "News" becomes
     * "New", while "NEWS", null or an empty string is returned unchanged.
     */
    private String stripTrailingS(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == 's') {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }
    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        // Evicting the cached fragment makes the next getItem for this position build a new one
        // rather than return the destroyed instance.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    // Ignores a NullPointerException thrown by the superclass while finishing an update
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // On a miss, LruCache.get calls FragmentCache.create and stores the result, so fragments
        // are built lazily per position.
        return fragmentCache.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    private class FragmentCache extends LruCache<Integer, Fragment> {
        FragmentCache(int size) {
            super(size);
        }

        @Override
        protected Fragment create(@NotNull Integer position) {
            return createFragment(position);
        }
    }
}
