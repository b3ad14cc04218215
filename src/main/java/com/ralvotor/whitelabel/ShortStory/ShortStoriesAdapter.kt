/*
 * Supplies one story page per position to a FragmentStateAdapter, building a ShortsJwFragment with
 * the key when useJwPlayer is set and a ShortsFragment otherwise. createFragment reads through a
 * small LRU cache whose create hook builds the fragment on a miss. A position requested again
 * while it is still cached gets the same instance back.
 */
package com.ralvotor.whitelabel.ShortStory

import androidx.collection.LruCache
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvotor.whitelabel.entity.NewsStory

internal class ShortStoriesAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, storiesPost: ArrayList<NewsStory>, useJwPlayer: Boolean, jwPlayerKey: String) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Holds at most three fragments. Asking for a fourth distinct position evicts the least
     * recently used entry, which is rebuilt if its position is requested again.
     */
    private val fragmentCache = FragmentCache(3)
    private var stories: ArrayList<NewsStory>
    private var useJwPlayer: Boolean = false
    private var jwPlayerKey: String = ""

    private fun buildFragment(i: Int): Fragment {
        val storiesPost = stories[i]
        return  if (useJwPlayer) {
            ShortsJwFragment(storiesPost, jwPlayerKey)
        } else {
            ShortsFragment(storiesPost)
        }
    }


    override fun createFragment(position: Int): Fragment {
        // Never null here: LruCache.get calls create on a miss, and create always returns a newly
        // built fragment.
        return fragmentCache[position]!!
    }

    override fun getItemCount(): Int {
        return stories.size
    }

    private inner class FragmentCache(size: Int) : LruCache<Int, Fragment?>(size) {
        override fun create(key: Int): Fragment {
            return buildFragment(key)
        }
    }

    init {
        stories = storiesPost
        this.useJwPlayer = useJwPlayer
        this.jwPlayerKey = jwPlayerKey
    }
}
