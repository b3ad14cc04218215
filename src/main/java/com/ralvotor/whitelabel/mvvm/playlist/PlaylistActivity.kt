/*
 * Shows one video playlist screen: a header with the playlist's name and creation date, and a list
 * of its videos that can be played from the start or removed by swiping. PlaylistViewModel
 * supplies two LiveData streams, which refill playlistItems and the header views. playlistItems is
 * the same ArrayList handed to PlaylistAdapter, so this screen and the adapter's removeItem and
 * restoreItem all edit one list. A left swipe opens a confirmation dialog: confirming asks the
 * view model to delete the video, and cancelling redraws the swiped row. Play all sends every
 * video to VideoPlaylistActivity and closes this screen.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.utilities.DateConverter
import com.ralvotor.whitelabel.other.utilities.DividerItem
import com.ralvotor.whitelabel.other.utilities.ViewModelFactory

class PlaylistActivity : BaseActivity() {
    private val tag = PlaylistActivity::class.java.simpleName
    /**
     * Backing list shared by reference with playlistAdapter; the swipe callback reads it by
     * adapter position, so it must stay in step with the rows shown.
     */
    private val playlistItems: ArrayList<PlaylistVideos> = ArrayList()
    private lateinit var playlistAdapter: PlaylistAdapter
    /**
     * Holds the latest playlists received; the header always reads index 0.
     */
    private val playlists: ArrayList<VideoPlaylists> = ArrayList()
    private val activity = this
    private lateinit var playlistViewModel: PlaylistViewModel

    /**
     * These observers are tied to this activity's lifecycle and deliver only once it is started,
     * which is after onCreate has run setupViews and initialized playlistAdapter.
     */
    private fun observeViewModel() {
        playlistViewModel.playlistVideos.observe(this, Observer { videos ->
            updateVideoList(activity, videos)
        })
        playlistViewModel.allPlaylists.observe(this, Observer { playlist ->
            updatePlaylistHeader(activity, playlist)
        })
    }

    /**
     * A null or empty emission clears the rows and hides the play button. A
     * non-empty one replaces the whole list: with 3 rows showing, an emission of 2 leaves 2 rows,
     * and the play button is shown.
     */
    private fun updateVideoList(ac: PlaylistActivity, videos: List<PlaylistVideos>?) {
        if (videos != null && videos.isNotEmpty()) {
            WLLog.d(tag, videos.size.toString())
            ac.playlistItems.clear()
            ac.playlistItems.addAll(videos)
            ac.playlistAdapter.notifyDataSetChanged()
            ac.findViewById<ImageView>(R.id.playlistPlayImageView).visibility = View.VISIBLE
        } else {
            ac.playlistItems.clear()
            ac.playlistAdapter.notifyDataSetChanged()
            ac.findViewById<ImageView>(R.id.playlistPlayImageView).visibility = View.GONE
        }
    }

    /**
     * Uses the first playlist for the title and formats its createdOn as the creation date; a null
     * or empty emission leaves the header unchanged.
     */
    private fun updatePlaylistHeader(ac: PlaylistActivity, playlist: List<VideoPlaylists>?) {
        if (playlist != null && playlist.isNotEmpty()) {
            ac.playlists.clear()
            ac.playlists.addAll(playlist)
            val item = ac.playlists[0]
            ac.findViewById<TextView>(R.id.playlistTitleTextView).text = item.name
            ac.findViewById<TextView>(R.id.playlistCreatedOnTextView).text =
                DateConverter.getDate(item.createdOn.toLong(), "dd-MMM-yyyy")
        }
    }

    /**
     * position is the swiped row's adapter position, and only the cancel path uses it to put the
     * row back.
     */
    private fun showRemoveDialog(videos: PlaylistVideos, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.remove_from_playlist))
        builder.setMessage("Are you sure you want to remove from playlist?")
            .setCancelable(true)
            .setPositiveButton("Yes, Remove It") { dialog, id ->
                removeVideoFromPlaylist(activity, videos, dialog, id)
            }
            .setNegativeButton("No, Keep It") { dialog, id ->
                undoRemoveVideo(activity, position, videos, dialog, id)
            }
            .setOnCancelListener { dialog ->
                undoRemoveVideo(activity, position, videos, dialog, DialogInterface.BUTTON_NEGATIVE)
            }
        builder.create()
        builder.show()
    }

    private fun removeVideoFromPlaylist(
        activity: PlaylistActivity,
        videos: PlaylistVideos,
        dialog: DialogInterface,
        id: Int
    ) {
        AnalyticsHelper.getInstance(activity).trackPlaylistEvent(
            "video_playlist_remove_from_playlist_watch_later",
            "watch_later",
            videos.fabricate.videoUrl,
            videos.fabricate.postId
        )
        // Only the stored video is deleted here and the adapter is left untouched; the rows change
        // when updateVideoList receives the next playlistVideos emission.
        activity.playlistViewModel.deleteVideo(videos)
        dialog.dismiss()
    }

    private fun undoRemoveVideo(
        activity: PlaylistActivity,
        position: Int,
        videos: PlaylistVideos,
        dialog: DialogInterface,
        id: Int
    ) {
        // remove and re-insert so the swiped row is shown again
        activity.playlistAdapter.removeItem(position)
        // The item goes back at its old index, so playlistItems ends with the same contents it had
        // before the swipe.
        activity.playlistAdapter.restoreItem(videos, position)
        AnalyticsHelper.getInstance(activity).trackPlaylistEvent(
            "video_playlist_remove_cancel",
            "watch_later",
            videos.fabricate.videoUrl,
            videos.fabricate.postId
        )
        dialog.dismiss()
    }

    private fun setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        Helper.setToolbarColor(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.playlist)
        // Passing playlistItems itself lets updateVideoList refresh the rows with
        // notifyDataSetChanged after refilling the list.
        playlistAdapter = PlaylistAdapter(this, playlistItems)
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.playlistVideosRecyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.playlistVideosRecyclerView).adapter = playlistAdapter
        findViewById<RecyclerView>(R.id.playlistVideosRecyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.playlistVideosRecyclerView).addItemDecoration(
            DividerItem(
                findViewById<RecyclerView>(R.id.playlistVideosRecyclerView).context,
                mLayoutManager.orientation
            )
        )

        findViewById<ConstraintLayout>(R.id.constraintLayout)?.let {
            Snackbar.make(it, "Swipe left to remove videos from playlist", Snackbar.LENGTH_SHORT).show()
        }
        findViewById<ImageView>(R.id.playlistPlayImageView).setOnClickListener { playAll(activity, it) }

        // Drag directions are 0 and swipe directions are LEFT, so rows cannot be dragged and only
        // a left swipe reaches onSwiped.
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Nothing is removed at swipe time; the dialog's buttons decide whether the video
                // is deleted or the row is restored.
                val position = viewHolder.adapterPosition
                val videos: PlaylistVideos = playlistItems[position]
                AnalyticsHelper.getInstance(activity).trackPlaylistEvent(
                    "playlist_item_left_swipe",
                    "watch_later",
                    videos.fabricate.videoUrl,
                    videos.fabricate.postId
                )
                showRemoveDialog(videos, position)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Reordering is not supported.
                return false
            }
        }

        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.playlistVideosRecyclerView))
    }

    /**
     * Reads playlistItems[0], so the list must not be empty; updateVideoList hides the play button
     * whenever an emission is null or empty. All videos are sent in list order, with the first
     * one's URL as the starting video and the header title as the playlist name.
     */
    private fun playAll(activity: PlaylistActivity, view: View?) {
        AnalyticsHelper.getInstance(activity)
            .trackPlaylistEvent(
                "playlist_play",
                "watch_later",
                "",
                ""
            )
        val videos = ArrayList<FabricationModel>()
        val intent = Intent(activity, VideoPlaylistActivity::class.java)
        for (item in activity.playlistItems) {
            videos.add(item.fabricate)
        }
        intent.putParcelableArrayListExtra("videos", videos)
        intent.putExtra("video_url", activity.playlistItems[0].fabricate.videoUrl)
        intent.putExtra("video_url_type", "native")
        intent.putExtra("PLAYLIST_NAME", activity.findViewById<TextView>(R.id.playlistTitleTextView).text.toString())
        activity.startActivity(intent)
        // Because this screen is finished, Back from the player does not return here.
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the observers and setupViews call findViewById.
        setContentView(R.layout.activity_playlist)
        AnalyticsHelper.getInstance(activity).trackPageView("PlaylistActivity", this)
        playlistViewModel = ViewModelProvider(this, ViewModelFactory(this, ArrayList()))
            .get(PlaylistViewModel::class.java)
        observeViewModel()
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts like Back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
