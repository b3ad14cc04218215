/*
 * Renders playlist videos as rows with a thumbnail, title and upload date, and starts playback
 * from a tapped row. It works on the caller's ArrayList directly, so the caller's list and the
 * rows are one and the same. removeItem and restoreItem edit that list and send per-item
 * notifications so RecyclerView can animate the change. Tapping a row sends that video and every
 * video after it to VideoPlaylistActivity.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity
import com.ralvotor.whitelabel.other.utilities.DateConverter

class PlaylistAdapter(private val context: Context, private val itemsList: ArrayList<PlaylistVideos>) :
    RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * position must be a valid index. Later items shift down by one, so their positions change.
     */
    fun removeItem(position: Int) {
        itemsList.removeAt(position)
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position)
    }

    /**
     * Inserting at position shifts later items up. A position equal to the list size appends the
     * item.
     */
    fun restoreItem(video: PlaylistVideos, position: Int) {
        itemsList.add(position, video)
        // notify item added by position
        notifyItemInserted(position)
    }

    /**
     * clear has no body, so binding comes down to onBind.
     */
    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        holder.clear()
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return PlaylistViewHolder(
            layoutInflater.inflate(
                R.layout.item_video_play_list_view,
                parent,
                false
            )
        )
    }

    inner class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The play overlay is hidden on every bind. Glide is called only when the cover image is
         * non-null, and createdOn is multiplied by 1000 before it is formatted.
         */
        private fun bindVideo(video: PlaylistVideos) {
            itemView.findViewById<ImageView>(R.id.video_play_image_view).visibility = View.GONE
            val validImageUrl = video.fabricate.coverImage
            if (null != validImageUrl) {
                Glide.with(context)
                    .asBitmap()
                    .load(validImageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(itemView.findViewById<ImageView>(R.id.video_thumbnail_image_view))
            }

            val videoTitle = video.fabricate.title
            itemView.findViewById<TextView>(R.id.video_title_text_view).text = videoTitle
            val newsTime = video.fabricate.createdOn
            itemView.findViewById<TextView>(R.id.video_upload_date_text_view).text =
                DateConverter.getDate(newsTime.toLong() * 1000, "dd-MMM-yyyy")
        }

        /**
         * Copies rows from position to the end. With 5 items and a tap on position 2, items 2, 3
         * and 4 are sent, and item 2's URL is the start. Unlike play all, the playlist name is
         * fixed and this screen stays open.
         */
        private fun playFromPosition(position: Int, adapter: PlaylistAdapter, view: View?) {
            val videos = ArrayList<FabricationModel>()
            val size = adapter.itemsList.size
            for (i in position until size) {
                videos.add(adapter.itemsList[i].fabricate)
            }
            val intent = Intent(adapter.context, VideoPlaylistActivity::class.java)
            intent.putParcelableArrayListExtra("videos", videos)
            intent.putExtra("video_url", videos[0].videoUrl)
            intent.putExtra("video_url_type", "native")
            intent.putExtra("PLAYLIST_NAME", "Watch Later")
            adapter.context.startActivity(intent)
        }

        /**
         * The click listener reads the adapter position at the time of the tap.
         */
        fun onBind(position: Int) {
            bindVideo(itemsList[position])
            itemView.setOnClickListener { view ->
                val currentPosition = adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                playFromPosition(
                    currentPosition,
                    this@PlaylistAdapter,
                    view
                )
            }
        }

        fun clear() {}

    }
}
