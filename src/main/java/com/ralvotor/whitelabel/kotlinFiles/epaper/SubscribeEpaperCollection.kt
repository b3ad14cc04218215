/*
 * Loads an e-paper collection over the network, flattens its sections, subsections and titles into
 * header and title rows in a grid, and lets the user toggle a subscription on each title.
 * initViews must run first: it sets the self reference, views, adapter and grid, opens Realm, and
 * seeds subscribeModelList and stringHashMap from saved records. loadContent then sends the
 * request, and the onResponse or onErrorResponse callback rebuilds the rows or shows the empty
 * state. Taps change only the in-memory list and map. Done then writes the whole list to Realm in
 * one transaction, and the Realm instance opened in initViews is closed in onDestroy.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionsSubsectionsLoader
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.GridItemSpacing
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.network.NetworkUtil

import io.realm.Realm
import io.realm.RealmConfiguration

import org.json.JSONObject

class SubscribeEpaperCollection : BaseActivity(), Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Self reference assigned as the first step of initViews; every later lookup goes through it,
     * so nothing may use it before initViews runs.
     */
    private lateinit var context: SubscribeEpaperCollection
    private lateinit var subscribeRV: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var rlNoFile: RelativeLayout
    private lateinit var doneTV: TextView
    private lateinit var realm: Realm
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var subscribeEpaperAdapter: SubscribeEpaperCollectionAdapter
    /**
     * Rows the grid shows; the adapter holds this same list instance, so clearing or adding here
     * changes what it displays after a notify.
     */
    var subscriptionModelList = ArrayList<SubscriptionModel>()
    /**
     * Records gathered for persistence, seeded from Realm and appended on each tap; Done writes
     * the whole list, not only the latest changes.
     */
    var subscribeModelList = ArrayList<SubscribedEpaperModelRealm>()
    /**
     * Codes returned by getItemViewType and checked in spanSize, onCreateViewHolder and bindItems.
     */
    val HEADER = 1
    val VALUE = 2
    /**
     * Title id mapped to its subscribed flag; it decides each chip's look and whether Done
     * proceeds, and ids missing from it count as not subscribed.
     */
    internal var stringHashMap = HashMap<Int, Boolean>()
    /**
     * Read from the "screen_name" intent extra; it decides where Done navigates.
     */
    var screenName: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_epaper_collection)
        initViews()
        loadContent()
        try {
            // Analytics failures are caught so they cannot stop the screen from opening.
            AnalyticsHelper.getInstance(context).trackPageView("SubscribeEpaperCollection", context);

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Measures the row's text in dp at 16sp plus 40 of padding, and half the screen width in dp;
     * every branch returns 2, so each row spans the full two-column grid whatever the widths.
     */
    private fun spanSize(position: Int, spanCount: Int): Int {
        val viewType = subscribeEpaperAdapter.getItemViewType(position)
        val width = measureTextWidth(subscriptionModelList.get(position).name)
        val textWidth = Helper.dpFromPx(context, width.toFloat()).toInt() + 40
        var displayMetrics = DisplayMetrics()
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val maxScreenWidth = Helper.dpFromPx(context, screenWidth.toFloat()).toInt() / 2;
        if (viewType == HEADER)
           return 2
        else {
            if (viewType == VALUE && textWidth < maxScreenWidth) {
                return 2
            } else
                return 2
        }
    }

    /**
     * Measures a detached 16sp TextView with unconstrained specs, so the result is the pixel width
     * of the text on a single line.
     */
    private fun measureTextWidth(text: String) : Int{

        val textView =  TextView(context)
        textView.setTextSize(16f)
        textView.setText(text)
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return textView.getMeasuredWidth();
    }

    private fun initViews() {
        context = this
        val toolbar = findViewById<View>(com.indiaglobal.zee.R.id.toolbar) as Toolbar
        // supportActionBar is non-null only after this call, which the !! uses below rely on.
        setSupportActionBar(toolbar)
        com.ralvotor.whitelabel.other.helper.Helper.setToolbarColor(context)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        subscribeRV = findViewById<RecyclerView>(R.id.subscribeRV)
        val decoration = GridItemSpacing(5)
        subscribeRV.addItemDecoration(decoration)
        supportActionBar!!.setTitle("Select Titles")

        rlNoFile = findViewById<RelativeLayout>(R.id.RL_no_file)
        doneTV = findViewById<TextView>(R.id.doneTV)
        // Cleared before the Realm records are added further down, so the seeding starts from an
        // empty list.
        subscribeModelList.clear()
        val extras = intent.extras
        screenName = extras?.getString("screen_name")

        doneTV.setOnClickListener {

            // containsValue(true) already fails on an empty map, so Done proceeds only when at
            // least one title is currently marked subscribed.
            if (stringHashMap.size > 0 && stringHashMap.containsValue(true)) {
                // Writes every collected record, both subscribe and unsubscribe entries, in a
                // single transaction.
                realm.executeTransaction { it.copyToRealmOrUpdate(subscribeModelList) }
                com.ralvotor.whitelabel.other.helper.Helper.saveBooleanShared(context, SubscribeEpaperCollection::class.java.name, "SUBSRIBED_FOR_EPAPPER", true);
                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("epaper_on_home_edit", "E-Paper", 0, "");

                // String?.equals returns false for a null screenName, so a missing extra takes the
                // else branch, which starts HomeActivity and clears the task with finishAffinity.
                if (screenName.equals("MainActivity", ignoreCase = true)) {
                     finish();
                } else {
                    startActivity(Intent(this@SubscribeEpaperCollection, HomeActivity::class.java))
                    finishAffinity()
                }
            } else {
                try {
                    // Falls back to a Toast if the Snackbar cannot be created.
                    Snackbar.make(context.findViewById(android.R.id.content), "Please subscribe to atleast one title", Snackbar.LENGTH_SHORT).show()
                } catch (e: Exception) {

                    Toast.makeText(context, "Please subscribe to atleast one title", Toast.LENGTH_SHORT).show();
                    e.printStackTrace()
                }
            }

        }

        // The list is still empty here; rows appear only after onResponse fills it and calls
        // notifyDataSetChanged.
        subscribeEpaperAdapter = SubscribeEpaperCollectionAdapter(subscriptionModelList)
        subscribeRV.setAdapter(subscribeEpaperAdapter);
        layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        // Delegates every position to spanSize, which needs the adapter assigned just above.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return spanSize(position, 0)
            }
        }
        subscribeRV.setLayoutManager(layoutManager)
        // Realm.init must come before the configuration is built; deleteRealmIfMigrationNeeded
        // discards stored data on a schema change instead of migrating it.
        Realm.init(context)
        val config = RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build()
        Realm.setDefaultConfiguration(config)
        realm = Realm.getDefaultInstance()

        try {
            // Each saved record goes into both the list and the map, so titles saved earlier
            // appear as subscribed; a later record with the same volumeId overwrites the map
            // entry.
            val subscribedTitle = realm.where(SubscribedEpaperModelRealm::class.java).findAll()
            for (g in 0 until subscribedTitle.size) {
                subscribeModelList.add(subscribedTitle.get(g)!!)
                stringHashMap.put(subscribedTitle.get(g)!!.volumeId, subscribedTitle.get(g)!!.subscribed)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The connection message appears only when offline, but the progress bar is always hidden and
     * the empty view always shown, so every failure path ends here.
     */
    private fun showErrorState() {
        if (!com.ralvotor.whitelabel.other.helper.Helper.isNetworkAvailable(context)) {
            try {
                Snackbar.make(context.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show()
            } catch (e: Exception) {

                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace()
            }
        }

        progressBar.setVisibility(View.GONE)
        rlNoFile.setVisibility(View.VISIBLE)
    }

    private fun loadContent() {

        val appConfiguration = AppConfiguration.getInstance(context)
        // URL is the publisher collection base, then the configured collection, then
        // "/order/order".
        val url = appConfiguration.publisherCollectionUrl + appConfiguration.epapercollection + "/order" + "/" + "order"
        // The activity is both listener and error listener, so exactly one of onResponse or
        // onErrorResponse handles the result.
        NetworkUtil.getInstance(context).ObjectRequest(url, context, context, true, false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed color string; the 4px
     * transparent stroke adds spacing without a visible border.
     */
    fun setRoundBackground(sectionTV: TextView, color: String, colorText: Int, radius: Float) {
        val mDrawableBuilder = GradientDrawable()
        sectionTV.setTextColor(colorText)
        mDrawableBuilder.setColor(Color.parseColor(color))
        mDrawableBuilder.cornerRadius = radius
        mDrawableBuilder.setStroke(4, Color.TRANSPARENT)
        sectionTV.background = mDrawableBuilder
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with getDefaultInstance in initViews.
        realm.close()
    }

    override fun onBackPressed() {
        // When this activity is the root of its task, the home screen is opened before the normal
        // back handling finishes this one.
        if (isTaskRoot) {
            Helper.openHomeActivity(this)
        }
        super.onBackPressed()
    }

    /**
     * Hides the progress bar first; any exception while parsing or building rows falls through to
     * showErrorState below.
     */
    override fun onResponse(response: JSONObject?) {
        try {
            progressBar.setVisibility(View.GONE)
            val downloadList = SectionsSubsectionsLoader(response.toString()).itemList
            if (downloadList != null && !downloadList.isEmpty()) {


                subscriptionModelList.clear()

                for (i in 0 until downloadList.size) {
                    // No section header is added for the first section. With sections A and B, the
                    // rows are A's subsection headers and titles, then a "B" header, then B's
                    // rows.
                    if (i != 0) {
                        val mainSectionTitle = downloadList.get(i).section
                        val listData = SubscriptionModel(mainSectionTitle, "header", 0)
                        subscriptionModelList.add(listData)
                    }

                    val subSectionList = downloadList.get(i).getsub_sectionlists()

                    // Sections with subsections get one header per subsection followed by its
                    // titles; sections without them list their titles directly.
                    if (subSectionList != null && subSectionList.size > 0) {
                        for (j in 0 until subSectionList.size) {
                            val subSection = subSectionList.get(j).subSection_name
                            val listData = SubscriptionModel(subSection, "header", 0)
                            subscriptionModelList.add(listData)
                            for (k in 0 until subSectionList.get(j).gettitles().size) {
                                val subValue = subSectionList.get(j).gettitles().get(k).titleName
                                // String.replace removes every occurrence, not only at the ends.
                                // With prefix "X " and suffix " Y", the title "X Daily Y" becomes
                                // "Daily".
                                val preffixString = AppConfiguration.getInstance(context).platFormConfig.prefixStringToRemove;
                                val changedString = subValue.replace(preffixString, "");
                                val suffixString = AppConfiguration.getInstance(context).platFormConfig.sufixStringToRemove;
                                val removeSuffix = changedString.replace(suffixString, "");
                                // If the id cannot be converted, the exception reaches the catch
                                // below and the error state is shown instead of a partial list.
                                val titleId = subSectionList.get(j).gettitles().get(k).titleID.toInt()
                                val listItemData = SubscriptionModel(removeSuffix, "value", titleId)
                                subscriptionModelList.add(listItemData)

                            }
                        }
                    } else {
                        val subSectionList = downloadList.get(i).gettitles()
                        for (k in 0 until subSectionList.size) {

                            val subValue = subSectionList.get(k).titleName
                            val preffixString = AppConfiguration.getInstance(context).platFormConfig.prefixStringToRemove;
                            val changedString = subValue.replace(preffixString, "");
                            val suffixString = AppConfiguration.getInstance(context).platFormConfig.sufixStringToRemove;
                            val removeSuffix = changedString.replace(suffixString, "");
                            val titleId = downloadList.get(i).gettitles().get(k).titleID.toInt()
                            val listItemData = SubscriptionModel(removeSuffix, "value", titleId)
                            subscriptionModelList.add(listItemData)

                        }
                    }
                }
                // Notifies once after the whole list is rebuilt.
                subscribeEpaperAdapter.notifyDataSetChanged()
            } else {
                showErrorState()
            }
        } catch (e: Exception) {
            showErrorState()
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        showErrorState()
    }


    /**
     * type is "header" or "value"; headers are created with id 0.
     */
    class SubscriptionModel(var name: String, var type: String, var id: Int)

    inner class SubscribeEpaperCollectionAdapter(val subSectionList: ArrayList<SubscriptionModel>) : RecyclerView.Adapter<SubscribeEpaperCollectionAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return subSectionList.size;
        }

        /**
         * Any type other than exactly "header" is treated as VALUE.
         */
        override fun getItemViewType(position: Int): Int {
            return if (subSectionList.get(position).type.equals("header")) {
                HEADER
            } else
                VALUE
        }

        /**
         * Both layouts must contain collectionTV, because bindItems looks it up for either type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeEpaperCollectionAdapter.ViewHolder {
            val v = if (viewType == HEADER) {
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_subsription_epaper_header, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_subsription_epaper_layout, parent, false)
            }
            return ViewHolder(v)

        }

        override fun onBindViewHolder(holder: SubscribeEpaperCollectionAdapter.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            holder.bindItems(subSectionList.get(position), viewType, position)
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindItems(subSection: SubscriptionModel, viewType: Int, position: Int) {
                // Views are recycled, so text, colors and the listener are set again on every
                // bind.
                val collectionTV = itemView.findViewById<TextView>(R.id.collectionTV)
                if (viewType == HEADER) {
                    itemView.findViewById<View>(com.indiaglobal.zee.R.id.view)
                    collectionTV.text = subSection.name
                    collectionTV.setTextColor(Color.parseColor("#007AFF"))
                    // Header text size is set here, while title text size comes from the value
                    // layout, because headers and titles share the same TextView id.
                    collectionTV.textSize = 18F

                } else {

                    // State comes from stringHashMap on each bind, so a recycled chip shows its
                    // title's current state, not the previous one's.
                    val isSubscribed = isSubscribed(subSection)
                    bindText(holder = this, textView = collectionTV, subSection = subSection, isSubscribed = isSubscribed)
                    // The listener captures this bind's subSection, so a recycled view toggles the
                    // title it currently shows.
                    collectionTV.setOnClickListener {
                        onSubscriptionClick(this, subSection, this@SubscribeEpaperCollectionAdapter, collectionTV, this@SubscribeEpaperCollection, it)
                    }
                }

                val textWidth = collectionTV.getMeasuredWidth();


            }

            /**
             * Flips the chip's look first, then records the new state in the activity's list and
             * map inside a Realm transaction; Realm data itself is written only when Done is
             * tapped.
             */
            private fun onSubscriptionClick(holder: ViewHolder, subSection: SubscriptionModel, adapter: SubscribeEpaperCollectionAdapter, view: TextView, context: SubscribeEpaperCollection, view1: View) {
                val subscribed = holder.isSubscribed(subSection)
                if (!subscribed) {
                    adapter.bindText(holder, view, subSection, true)
                    context.realm.executeTransaction { subscribeItem(subSection, context, it) }

                } else {
                    adapter.bindText(holder, view, subSection, false)
                    context.realm.executeTransaction { unsubscribeItem(subSection, context, it) }
                }
            }

            /**
             * Builds a record with both flags true and sets the map entry to true, so the next
             * isSubscribed call for this id returns true.
             */
            private fun subscribeItem(subSection: SubscriptionModel, context: SubscribeEpaperCollection, realm: Realm) {
                val subsModel = SubscribedEpaperModelRealm()
                subsModel.volumeName = subSection.name
                subsModel.volumeId = subSection.id
                subsModel.subscribed = true
                subsModel.subscribedAdapter = true
                // Replaces any earlier record with the same volumeId, then appends this one, so
                // the list holds the latest state of each title.
                context.subscribeModelList.removeAll { it.volumeId == subSection.id }
                context.subscribeModelList.add(subsModel)
                context.stringHashMap.put(subSection.id, true)
            }

            /**
             * Same steps as subscribeItem with both flags false, so the map entry set below marks
             * the title as not subscribed.
             */
            private fun unsubscribeItem(subSection: SubscriptionModel, context: SubscribeEpaperCollection, realm: Realm) {
                val subsModel = SubscribedEpaperModelRealm()
                subsModel.volumeName = subSection.name
                subsModel.volumeId = subSection.id
                subsModel.subscribed = false
                subsModel.subscribedAdapter = false
                context.subscribeModelList.removeAll { it.volumeId == subSection.id }
                context.subscribeModelList.add(subsModel)
                context.stringHashMap.put(subSection.id, false)
            }

            /**
             * Returns false for ids that have no map entry.
             */
            private fun isSubscribed(subSection: SubscriptionModel): Boolean {
                var isSubscribe: Boolean = false
                val hashMap = this@SubscribeEpaperCollection.stringHashMap
                if (hashMap.size > 0 && hashMap.containsKey(subSection.id)) {
                    isSubscribe = hashMap.get(subSection.id)!!
                }
                return isSubscribe
            }

        }

        /**
         * Unsubscribed titles show a grey pill prefixed "+ " and subscribed ones a green pill
         * prefixed "- "; the 50f radius rounds the ends.
         */
        private fun bindText(holder: ViewHolder, textView: TextView, subSection: SubscriptionModel, isSubscribed: Boolean) {
            if (!isSubscribed) {
                this@SubscribeEpaperCollection.setRoundBackground(textView, "#eaeaea", Color.parseColor("#5C5E66"), 50f)
                textView.text = "+ " + subSection.name
            } else {
                this@SubscribeEpaperCollection.setRoundBackground(textView, "#7cefbf", Color.parseColor("#5C5E66"), 50f)
                textView.text = "- " + subSection.name
            }

        }
    }
}
