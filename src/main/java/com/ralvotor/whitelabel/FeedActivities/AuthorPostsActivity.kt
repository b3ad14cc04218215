/*
 * Shows one author's profile header and a paginated list of that author's stories. onCreate parses
 * the author passed as JSON in the launching intent, then initView fills the header, sets up the
 * list and fetches page 1. loadAuthorPosts is the single fetch path, reached from the first load,
 * from scrolling near the end and from swipe-to-refresh. It shares pageNumber, canLoadMore and the
 * newsStories and dataModels lists with the adapter. A page counts as loaded only after a
 * non-empty response, which both advances pageNumber and re-enables scroll loading.
 */
package com.ralvotor.whitelabel.FeedActivities

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.databinding.AuthorPostsActivityBinding
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.DataModel
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.PostAuthorModel
import com.ralvotor.whitelabel.mvp.MainAdapter
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.squareup.picasso.Picasso
import org.json.JSONObject

class AuthorPostsActivity : BaseActivity() {

    lateinit var binding: AuthorPostsActivityBinding
    var pageNumber = 1
    private lateinit var context: Context
    private var newsStories = ArrayList<NewsStory>()
    private var dataModels = ArrayList<DataModel>()
    private var adapter: MainAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Gate for scroll-triggered loading: it is cleared just before a next-page request and set
     * again only when a page returns stories, so at most one scroll request runs at a time and an
     * empty page ends pagination.
     */
    private var canLoadMore = false
    private var category = Category()
    private lateinit var postAuthor: PostAuthorModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.author_posts_activity) as AuthorPostsActivityBinding
        context = this
        setSupportActionBar(findViewById<View>(com.indiaglobal.zee.R.id.toolbar) as Toolbar)

        Helper.setToolbarColor(this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The "authorDetail" extra must hold a JSON PostAuthorModel; its name is used both as the
        // toolbar title and as a path segment of every request.
        postAuthor = Gson().fromJson(
            intent.getStringExtra("authorDetail"),
            PostAuthorModel::class.java
        )

        supportActionBar!!.title = postAuthor.name
        initView()
    }

    fun initView() {
        val design = AppConfiguration.getInstance().design
        val storyDetailTheme = design.storyDetailTheme
        // The author's own image wins, then the theme placeholder URL; if both are empty, no image
        // load is started.
        if (!TextUtils.isEmpty(postAuthor.imagePath)) {
            Picasso.get().load(postAuthor.imagePath)
                .placeholder(R.drawable.profile_default_image).into(binding.ivAuthor)
        } else if (!TextUtils.isEmpty(storyDetailTheme.authorImagePlaceholder)) {
            Picasso.get().load(storyDetailTheme.authorImagePlaceholder)
                .placeholder(R.drawable.profile_default_image).into(binding.ivAuthor)
        }
        binding.byAndTime.text = postAuthor.name
        binding.tvDescription.text = postAuthor.description
        // authorColor must be a string Color.parseColor accepts, such as "#RRGGBB", or this call
        // throws.
        binding.view.setBackgroundColor(Color.parseColor(storyDetailTheme.authorColor))
        // A single "news" category is shared by the adapter and by every DataModel built in
        // loadAuthorPosts.
        category = Category()
        category.type = "news"
        val categories = ArrayList<Category>()
        categories.add(category)
        layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        // Every position spans both of the two columns, so the grid shows one full-width item per
        // row.
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 2
            }
        }
        adapter = object : MainAdapter(
            dataModels, false,
            categories, context as Activity, true, null
        ) {
            override fun setOnCurrentVideoClick(newsStory: NewsStory?) {}
            override fun setIsLoadingMore(isLoadingMore: Boolean) {}
            override fun setOnViewAllClick(category: Category) {}
        }
        adapter!!.setShareLayout(binding.inflatedLL)
        binding.itemsRecyclerView.layoutManager = layoutManager
        binding.itemsRecyclerView.adapter = adapter
        binding.itemsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger loading.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy)
                    val findLastCompletelyVisibleItemPosition: Int =
                        layoutManager!!.findLastCompletelyVisibleItemPosition()
                    // Prefetch threshold: with 10 items and item 6 the last fully visible, 10 <= 6
                    // + 4 holds, so the next page is requested while four items remain below.
                    if (layoutManager!!.itemCount <= findLastCompletelyVisibleItemPosition + 4 && canLoadMore) {
                        canLoadMore = false
                        loadAuthorPosts(postAuthor.name, false)
                    }
                }
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshPosts()
        }
        // Initial load; pageNumber is 1 here, so the progress bar is shown.
        loadAuthorPosts(postAuthor.name, false)
    }

    private fun refreshPosts() {
        if (Helper.isNetworkAvailable(context)) {
            // A refresh shows the swipe spinner instead of the progress bar; when offline, the
            // spinner is stopped and a toast is shown, and no request is made.
            binding.swipeRefreshLayout.isRefreshing = true
            loadAuthorPosts(postAuthor.name, true)
        } else {
            binding.swipeRefreshLayout.isRefreshing = false
            Toast.makeText(
                context,
                AppConfiguration.NO_NETWORK_TOAST,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Loads the posts of author via endpoint
     *
     * @param authorName
     */
    private fun loadAuthorPosts(authorName: String, isRefreshed: Boolean) {
        // A refresh restarts at page 1 without calling showProgress; a non-refresh load of page 1
        // shows the progress bar, and later pages show no indicator.
        if (isRefreshed) {
            pageNumber = 1
            binding.rlNoData.visibility = View.GONE
        } else if (pageNumber == 1) {
            binding.rlNoData.visibility = View.GONE
            showProgress()
        }
        val storiesUrl = StringBuilder(
            AppConfiguration.STORY_LIST_AUTHOR_FEEDS
                    + AppConfiguration.getInstance(context).websiteKey
        )
        // For example, page 3 gives a URL ending in "/author/<name>/page/3/object/full".
        storiesUrl.append("/author/").append(Uri.encode(authorName)).append("/page/").append(pageNumber)
        storiesUrl.append("/object/full")
        NetworkUtil.getInstance(context).ObjectRequest(storiesUrl.toString(), { response: JSONObject? ->
            hideProgress()
            if (response != null) {
                binding.rlNoData.visibility = View.GONE
                // Page 1 replaces the accumulated stories, which covers refresh; later pages
                // append to the same list.
                if (pageNumber == 1) {
                    newsStories.clear()
                    dataModels.clear()
                    adapter!!.notifyDataSetChanged()
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                val status = response.optBoolean("status")
                // A false status or an empty or missing data array leaves canLoadMore false and
                // pageNumber unchanged, so further scrolling sends no requests.
                if (status) {
                    val data = response.optJSONArray("data")
                    if (data != null && data.length() > 0) {
                        for (i in 0 until data.length()) {
                            newsStories.add(NewsStory(data.getJSONObject(i)))
                        }

                        val dataModel = DataModel(
                            category,
                            newsStories,
                            category.designType,
                            null
                        )
                        if (dataModels.isEmpty()) {
                            dataModels.add(dataModel)
                        }
                        adapter!!.notifyDataSetChanged()
                        canLoadMore = true
                        // This is advanced only after a non-empty page, so a page that failed is
                        // requested again with the same number.
                        pageNumber++
                    }
                }
            }
        }, { _: VolleyError? ->
            hideProgress()
            binding.swipeRefreshLayout.isRefreshing = false
            // The no-data panel appears only when the first page fails; a failed later page keeps
            // the shown list and leaves canLoadMore false.
            if (pageNumber == 1) {
                binding.rlNoData.visibility = View.VISIBLE
            }
        }, false, false)
    }
    /**
     * Hides the progress bar
     */
    private fun hideProgress() {
        // Any exception from setting visibility is swallowed, so hiding the progress bar never
        // interrupts the response handlers.
        try {
            binding.rlProgressBar.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * Displays progress bar
     */
    private fun showProgress() {
        try {
            binding.rlProgressBar.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
