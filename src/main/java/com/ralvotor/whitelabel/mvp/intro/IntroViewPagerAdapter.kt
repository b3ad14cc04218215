/*
 * Supplies one IntroFragment per image URL to the tour ViewPager. Fragments come from a two-entry
 * LruCache that builds them on demand. Because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page is resumed.
 */
package com.ralvotor.whitelabel.mvp.intro

import android.content.Context
import android.view.ViewGroup

import androidx.collection.LruCache
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class IntroViewPagerAdapter : FragmentStatePagerAdapter {
    private val images: ArrayList<String>
    /**
     * Holds at most 2 fragments, and the least recently used one is evicted when a third is
     * created.
     */
    private val cache = MyCache(2)

    constructor(context: Context, images: ArrayList<String>, fragmentManager: FragmentManager) : super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        this.images = images
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Drops the cached fragment first, so a page that comes back into view gets a freshly
        // created fragment.
        cache.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return images.size
    }

    fun getImages(): ArrayList<String> {
        return images
    }

    override fun getItem(position: Int): Fragment {
        // The !! never fails here, because LruCache.get calls create on a miss and create always
        // returns a fragment.
        return cache.get(position)!!
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    inner class MyCache(maxSize: Int) : LruCache<Int, Fragment>(maxSize) {
        /**
         * Runs on a cache miss and builds the fragment for the image at that same position.
         */
        protected override fun create(pos: Int): Fragment {
            return IntroFragment.newInstance(images[pos], pos)
        }
    }
}
