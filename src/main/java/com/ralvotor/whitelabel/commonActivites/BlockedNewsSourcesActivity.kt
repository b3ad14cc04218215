/*
 * Shows a settings screen that lists news sources, each with a switch whose state marks the source
 * as blocked. setupUi sets up the toolbar and a one-column list with dividers. It then hands the
 * source list and the blocked-state map from NewsSourceDataParser to BlockedNewsSourcesAdapter,
 * which edits and saves that map as switches change.
 */
package com.ralvotor.whitelabel.commonActivites

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.other.helper.Helper

class BlockedNewsSourcesActivity : BaseActivity() {
    private lateinit var activity: BlockedNewsSourcesActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_news_sources)
        setupUi()
    }


    private fun setupUi() {
        activity = this
        setSupportActionBar(findViewById(R.id.toolbar))
        Helper.setToolbarColor(activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Blocked News Group"
        val blockedNewsRV: RecyclerView = findViewById(R.id.blockedNewsRV)
        // A GridLayoutManager with a span count of one lays the rows out as a single vertical
        // column.
        blockedNewsRV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(activity, R.drawable.divider_recyler)

        // The custom divider is applied only when the resource resolves; otherwise the decoration
        // keeps its default divider.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        blockedNewsRV.addItemDecoration(dividerItemDecoration)
        val newsSourceDataParser = NewsSourceDataParser(activity)
        // A null map is replaced with an empty one, so the adapter always gets a map it can add
        // entries to. The adapter writes back into this same instance.
        val blockedSourceHashMap = newsSourceDataParser.blockedSourceHashMap ?: HashMap()
        val listNewsSourceModel = newsSourceDataParser.listNewsSourceModel
        blockedNewsRV.adapter = BlockedNewsSourcesAdapter(activity, listNewsSourceModel, blockedSourceHashMap)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // android.R.id.home is the toolbar's up arrow, which setupUi enables.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
