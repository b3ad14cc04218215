/*
 * Specialises MainAdapter for WebSeriesDetailActivity by passing its stories and categories
 * straight through and overriding three item callbacks.
 */
package com.ralvotor.whitelabel.FeedActivities

import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.DataModel
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.mvp.MainAdapter

class WebSeriesDetailAdapter(
    stories: ArrayList<DataModel>,
    private val activity: WebSeriesDetailActivity,
    categories: ArrayList<Category>
) : MainAdapter(
    stories,
    false,
    categories,
    activity,
    true,
    null
) {

    /**
     * A tap on a story's video is forwarded to the owning activity's selectStory.
     */
    override fun setOnCurrentVideoClick(item: NewsStory) {
        activity.selectStory(item)
    }

    /**
     * View-all and load-more notifications are deliberately ignored for this screen.
     */
    override fun setOnViewAllClick(category: Category) {
    }

    override fun setIsLoadingMore(isLoadingMore: Boolean) {
    }
}
