/*
 * Turns a list of FabricationModel videos into playlist rows. Each row shows a title, a thumbnail,
 * a relative upload date and a playing or idle state. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder clears the old thumbnail before the holder binds the new item's data and
 * click handler. The inner holder reads the adapter's context, videos and listener directly. A tap
 * is passed to the listener only for a video that is not already playing.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.FabricationModel

/*
* The video playlist adapter
* */
class VideoPlaylistAdapter(
    private val context: Context,
    private var videos: ArrayList<FabricationModel>
) :
    RecyclerView.Adapter<VideoPlaylistAdapter.VideoPlaylistHolder>() {

    /**
     * Stays null until setListener is called, and the safe call in onItemClicked quietly drops
     * taps made before then.
     */
    private var listener: VideoPlaylistItemClickListener? = null


    override fun getItemCount(): Int {
        return videos.size
    }

    /*
     * Video playlist click event
     * */
    interface VideoPlaylistItemClickListener {
        fun onVideoPlayListItemClicked(position: Int)
    }

    fun setListener(listener: VideoPlaylistItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(
        holder: VideoPlaylistHolder,
        position: Int
    ) {
        // A recycled holder still shows the previous row's bitmap. Clearing it first keeps that
        // old thumbnail from showing until Glide loads the new one.
        holder.clear()
        holder.onBind(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VideoPlaylistHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem: View =
            layoutInflater.inflate(R.layout.item_video_play_list_view, parent, false)
        return VideoPlaylistHolder(listItem)

    }

    /**
     * Declared inner so it can use the adapter's context, videos list and listener without passing
     * them in.
     */
    inner class VideoPlaylistHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /*
        * Bind the Details
        * */
        private fun bindDetails(
            videoTitle: String?,
            coverImageUrl: String?,
            isPlaying: Boolean,
            uploadDateLong: String?
        ) {

            videoTitle?.let {
                itemView.findViewById<TextView>(R.id.video_title_text_view).text =
                    it
            }

            coverImageUrl?.let {
                Glide.with(context).asBitmap().load(it).centerCrop()
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(itemView.findViewById(R.id.video_thumbnail_image_view))
            }


            // createdOn is read as whole seconds since the epoch, so it is multiplied by 1000 to
            // get milliseconds. A value three hours before now shows as "3 hours ago", and nothing
            // finer than minutes is shown.
            uploadDateLong?.let {
                itemView.findViewById<TextView>(R.id.video_upload_date_text_view).text =
                    DateUtils.getRelativeTimeSpanString(
                        it.toLong() * 1000,
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS
                    )
            }

            // The row and its inner ConstraintLayout both get activated and selected, so a
            // state-list background on either one can react. The else branch resets all of these
            // because a recycled holder would otherwise keep another row's highlight.
            if (isPlaying) {
                itemView.isActivated = true
                itemView.isSelected = true

                itemView.findViewById<ConstraintLayout>(R.id.itemConstraintLayout).isActivated = true
                itemView.findViewById<ConstraintLayout>(R.id.itemConstraintLayout).isSelected = true
                // A playing row shows the animated now_playing GIF, and every other row shows the
                // static play icon.
                Glide.with(context).asGif().load(R.drawable.now_playing)
                    .into(itemView.findViewById(R.id.video_play_image_view))

            } else {
                itemView.isActivated = false
                itemView.isSelected = false

                itemView.findViewById<ConstraintLayout>(R.id.itemConstraintLayout).isActivated = false
                itemView.findViewById<ConstraintLayout>(R.id.itemConstraintLayout).isSelected = false
                Glide.with(context).asBitmap().load(R.drawable.youtube_play_icon)
                    .into(itemView.findViewById(R.id.video_play_image_view))

            }

        }


        /*
        * Bind on click
        * */
        private fun bindClick(position: Int) {
            // The handler keeps the bind-time position, and each onBindViewHolder call replaces it
            // with the current one.
            itemView.setOnClickListener { view -> onItemClicked(this@VideoPlaylistAdapter, position, view) }
        }

        /*
        * On video clicked to Play
        * */
        private fun onItemClicked(
            adapter: VideoPlaylistAdapter,
            position: Int,
            view: View
        ) {
            //Only if the video is not already playing, we will run it
            if (!adapter.videos[position].isPlaying!!)
                // isPlaying must be non-null here and in onBind, because both read it with !!.
                listener?.onVideoPlayListItemClicked(position)
        }

        fun clear() {
            itemView.findViewById<ImageView>(R.id.video_thumbnail_image_view)
                .setImageDrawable(null)
        }

        /**
         * Reads the item straight from the adapter's videos list, so position must be within
         * videos.size.
         */
        fun onBind(position: Int) {

            val video = videos[position]

            bindDetails(
                video.title,
                video.coverImage,
                video.isPlaying!!, video.createdOn
            )

            bindClick(position)
        }
    }

}
